package com.quavilor.song.children;

import com.android.volley.toolbox.k;
import com.calvatix.update.UpdateChecker;

/**
 *  检查更新任务
 */
final class HomeUpdateTask implements Runnable {

    private HomeAct activity;

    /**
     * constructor
     * @param host host activity
     */
    HomeUpdateTask(HomeAct host) {
        this.activity = host;
    }

    @Override
    public final void run() {
        // The static UpdateChecker is configured again on every run before check is called, with
        // the dialog enabled.
        UpdateChecker.setUpdateUrl("http://updates.example/api/version/250");
        UpdateChecker.setChannel(k.c);
        UpdateChecker.enableDialog(true);
        UpdateChecker.check(activity);
    }
}
