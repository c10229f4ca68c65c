package com.quavilor.song.children;

import com.android.volley.toolbox.AppFolders;
import com.calvatix.update.CalvatixUpdate;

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
        // The static CalvatixUpdate is configured again on every run before check is called, with
        // the dialog enabled.
        CalvatixUpdate.setUpdateUrl("http://updates.example/api/version/250");
        CalvatixUpdate.setChannel(AppFolders.downloadDir);
        CalvatixUpdate.enableDialog(true);
        CalvatixUpdate.check(activity);
    }
}
