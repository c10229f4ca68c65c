/*
 * Forwards fling gestures from a GestureDetector to VideoVPageView.handleFling, whose result tells
 * the detector whether the fling was consumed.
 */
package com.quavilor.song.children.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    private VideoVPageView pageView;

    FlingListener(VideoVPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return pageView.handleFling(e1, e2);
    }

}
