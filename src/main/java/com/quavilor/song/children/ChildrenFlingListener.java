/*
 * Turns touch gestures on the song player into playback actions. A horizontal fling is sent to the
 * activity's onKeyDown as a made-up D-pad down or up key, and a single tap opens or closes the
 * pause panel while pausing or resuming the video view. The listener writes the activity's
 * panelShown flag and panel visibility directly, so both must stay in step with the other code
 * that sets them.
 */
package com.quavilor.song.children;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

final class ChildrenFlingListener extends GestureDetector.SimpleOnGestureListener {

    private ChildrenSongPlayAct activity;

    ChildrenFlingListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    /**
     * A swipe counts only if it travels more than minSwipeDistance pixels and its horizontal speed
     * exceeds the fling threshold. While the panel is visible, no key is sent and false is returned.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float
            velocityX, float velocityY) {
        // deltaX is positive for a right-to-left swipe: e1 at x=500 and e2 at x=200 give 300,
        // which maps to DPAD_DOWN. A left-to-right swipe can only match the else branch, which
        // sends DPAD_UP.
        float deltaX = e1.getX() - e2.getX();
        if (deltaX > activity.minSwipeDistance && Math.abs(velocityX) > activity
                .getFlingThreshold()) {
            if (!activity.isPanelVisible()) {
                activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_DOWN));
                return true;
            }
        } else if (e2.getX() - e1.getX() > activity.minSwipeDistance && Math.abs(velocityX)
                > activity.getFlingThreshold() && !activity.isPanelVisible()) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DPAD_UP));
            return true;
        }

        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        boolean result = false;
        // A tap opens the panel only once songList has loaded; with no list and no panel showing,
        // the tap is not consumed.
        if (activity.songList != null && !activity.isPanelVisible()) {
            // panelShown is set together with the visibility call because the player event
            // listener reads it to keep a newly prepared video paused.
            activity.panelShown = true;
            activity.setPanelVisible(true);
            activity.videoView.pause();
            // Focus moves to the panel so its items receive key input.
            activity.pausePanel.requestFocus();
            result = true;
        } else if (activity.isPanelVisible()) {
            activity.panelShown = false;
            activity.setPanelVisible(false);
            activity.videoView.start();
            result = true;
        }
        return result;
    }
}
