/*
 * Manages the collection screen's page view during scrolls. At scroll start it sets touchLocked
 * and suspends image work on the current and next pages. At scroll end it clears the flag and
 * resumes both pages. When the pages change, it moves focus into the new page at a spot that lines
 * up with the old focus, according to the switch mode.
 */
package com.quavilor.song.children;

import android.view.View;

import com.quavilor.song.children.view.CollectionPage;
import com.quavilor.song.children.widget.PageScrollListener;

final class CollectionPageListener implements PageScrollListener {

    private CollectionAct activity;

    CollectionPageListener(CollectionAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStart() {
        // touchLocked is raised before images are suspended, so input is blocked for the whole
        // change.
        activity.touchLocked = true;
        View view = activity.pageView.getCurrentView();
        // The outgoing and incoming pages are both suspended here and both resumed again in
        // onScrollEnd.
        if (view != null && view instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) view;
            collectionPage.suspendImages();
        }

        view = activity.pageView.getNextView();
        if (view != null && view instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) view;
            collectionPage.suspendImages();
        }
    }

    @Override
    public final void onScrollEnd() {
        activity.touchLocked = false;
        View view = activity.pageView.getCurrentView();
        if (view != null && view instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) view;
            collectionPage.resumeImages();
        }

        view = activity.pageView.getNextView();
        if (view != null && view instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) view;
            collectionPage.resumeImages();
        }
    }

    @Override
    public final void onPagesChanged(View current, View next) {
        int position = 0;
        // position stays 0, the first item, when the old focus was not in the edge row facing the
        // switch.
        if (current != null && current instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) current;
            int cur = collectionPage.getCurrentFocusPosition();
            // In switch mode 1, focus in the top row maps to the same column in the new page's
            // last row. With 4 columns and 3 rows, cur 2 becomes 4 * 2 + 2 = 10.
            if (activity.pageView.getCurrentSwitchMode() == 1) {
                if (cur < collectionPage.getNumColumn()) {
                    position = collectionPage.getNumColumn() * (collectionPage
                            .getNumRow() - 1) + cur;
                }
            } else {
                // In other modes, focus in the last row maps to the same column in the first row,
                // capped at the visible item count. With 4 columns and 3 rows, lastRowStart is 8,
                // so cur 10 becomes 2.
                int lastRowStart = collectionPage.getNumColumn() *
                        (collectionPage.getNumRow() - 1);
                if (cur >= lastRowStart) {
                    position = Math.min(collectionPage.getVisibleItemCount(),
                            cur - lastRowStart);
                }
            }
        }

        // Focus is requested only when the new page is a CollectionPage.
        if (next != null && next instanceof CollectionPage) {
            CollectionPage collectionPage = (CollectionPage) next;
            collectionPage.requestFocusAt(position);
        }
    }
}
