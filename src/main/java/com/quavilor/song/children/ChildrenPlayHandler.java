/*
 * Handler bound to the song player activity through the weak reference in WeakHandler;
 * handleMessage gets the activity back from target and returns when it has been collected.
 */
package com.quavilor.song.children;

import android.os.Message;

import com.quavilor.song.children.i.WeakHandler;

final class ChildrenPlayHandler extends WeakHandler {
    /**
     * constructor
     *
     * @param activity activity held by weak reference
     */
    public ChildrenPlayHandler(ChildrenSongPlayAct activity) {
        super(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        ChildrenSongPlayAct activity = (ChildrenSongPlayAct)target.get();
        if (activity == null) {
            return;
        }
    }
}
