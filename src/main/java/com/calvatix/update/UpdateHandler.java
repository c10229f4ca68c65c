/*
 * Runs on the thread that created it and routes update messages: 0 hands the UpdateInfo to the
 * manager, 1 is dropped, and 2 shows a short toast saying the package failed to parse and should
 * be downloaded again.
 */
package com.calvatix.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvatix.update.model.UpdateInfo;

public final class UpdateHandler extends Handler {

    private UpdateManager manager;

    public UpdateHandler(UpdateManager manager) {
        // The no-argument super constructor binds this handler to the calling thread's Looper.
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (manager == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                UpdateInfo info = (UpdateInfo) msg.obj;
                manager.handleUpdateInfo(info);
                break;
            case 1:
                break;
            case 2:
                if (manager.context != null)
                    Toast.makeText(manager.context, "安装包解析失败，请稍后尝试重新下载", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
