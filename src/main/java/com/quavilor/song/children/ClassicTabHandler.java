/*
 * Debounces tab switches on the classic screen. scheduleTabSwitch cancels any pending switch and
 * posts message 1 carrying the tab holder 300 ms later. handleMessage then asks the activity,
 * reached through WeakHandler's weak reference, to load that tab's videos.
 */
package com.quavilor.song.children;

import android.os.Message;
import android.util.Log;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.i.WeakHandler;

/**
 *  Handler for classic activity
 */
final class ClassicTabHandler extends WeakHandler {

    /**
     * constructor
     * @param activity activity held by weak reference
     */
    public ClassicTabHandler(ClassicAct activity) {
        super(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        ClassicAct activity = (ClassicAct)target.get();
        // If the activity has been collected, the message is logged and dropped.
        if (activity == null) {
            Log.e("ClassicAct::handleMessage", "act is null");
            return;
        }

        switch (msg.what) {
            case 1:
                activity.loadTabVideos((TabHolder) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * trigger tab switch event
     * @param holder the tab selected
     */
    public final void scheduleTabSwitch(TabHolder holder) {
        if (holder == null) {
            Log.e("ClassicAct::sendMsgSwitchTab", "hold is null");
            return;
        }

        // Removing pending what=1 messages means quick focus moves load only the last tab:
        // focusing A and then B within 300 ms loads B alone.
        removeMessages(1);
        sendMessageDelayed(obtainMessage(1, holder), 300);
    }
}
