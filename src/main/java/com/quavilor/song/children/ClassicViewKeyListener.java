/*
 * On a key-down of D-pad center or Enter, moves focus back to the remembered left tab view and
 * reloads the selected tab's videos, consuming the key. Other keys, and key-up events, pass
 * through.
 */
package com.quavilor.song.children;

import android.view.KeyEvent;
import android.view.View;

/**
 *  handle center and enter keys for page view
 */
final class ClassicViewKeyListener implements View.OnKeyListener{

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this object
     */
    ClassicViewKeyListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (activity.leftTabView != null) {
                        activity.leftTabView.requestFocus();
                    }

                    // The load runs at once rather than through the delayed tab-switch message,
                    // and it runs even when leftTabView is null.
                    activity.loadTabVideos(activity.selectedTab);
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
