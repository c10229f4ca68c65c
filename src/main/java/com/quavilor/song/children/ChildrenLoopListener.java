/*
 * Copies the loop toggle onto the activity's video view, which decides on completion whether the
 * same song replays or the next one starts.
 */
package com.quavilor.song.children;

import com.quavilor.song.children.view.LoopChangeListener;

final class ChildrenLoopListener implements LoopChangeListener {
    private ChildrenSongPlayAct activity;

    ChildrenLoopListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoopChanged(boolean on) {
        if (on) {
            activity.videoView.setLooping(true);
        } else {
            activity.videoView.setLooping(false);
        }
    }

}
