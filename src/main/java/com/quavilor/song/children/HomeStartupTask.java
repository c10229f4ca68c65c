package com.quavilor.song.children;

import com.quavilor.song.children.adpopup.AdvDialog;

/**
 *  启动任务。
 */
final class HomeStartupTask implements Runnable {
    private HomeAct activity;

    /**
     * constructor
     * @param activity host activity for this object
     */
    HomeStartupTask(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run creates a new AdvDialog shown over the home activity.
        new AdvDialog().show(activity);
    }
}
