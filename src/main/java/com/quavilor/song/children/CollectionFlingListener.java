/*
 * Maps vertical flings on the collection screen to paging; the activity's result tells whether the
 * fling was consumed.
 */
package com.quavilor.song.children;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CollectionFlingListener extends GestureDetector
        .SimpleOnGestureListener {

    private CollectionAct activity;

    CollectionFlingListener(CollectionAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
                           float vY) {
        float y = e2.getY() - e1.getY();
        boolean result = false;
        // A drag down of more than 50 pixels (y 100 to 200 gives 100) goes to the previous page; a
        // change within ±50 returns false.
        if (y > 50) {
            result = activity.prevPage();
        } else if (y < -50) {
            result = activity.nextPage();
        }
        return result;
    }
}
