package com.quavilor.song.children;

import android.view.KeyEvent;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.adapter.TabKeyListener;

/**
 * listener used for key down event on tab
 * 1. forward key down to page view
 * 2. set success to stop dispatching further
 */
final class ClassicPanelKeyListener implements TabKeyListener {

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this listener
     */
    ClassicPanelKeyListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTabKey(TabHolder tabHolder, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        // Only key-down is consumed, and the matching key-up is left alone.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Right on a tab moves focus to the first item of the page view. With no page
                // view, the key is left unhandled and false is returned.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (activity.pageView != null) {
                        activity.pageView.focusPageItem(0);
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

}
