package com.quavilor.song.children.i;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that keeps only a weak reference to its owner.
 */
public class WeakHandler extends Handler {
    protected WeakReference target;

    /**
     * The owner can be garbage collected while messages for it are still queued.
     */
    public WeakHandler(Object owner) {
        target = new WeakReference<Object>(owner);
    }
}
