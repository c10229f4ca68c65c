/*
 * Turns the network result into handler messages: success posts message 0 carrying the result,
 * which the handler casts to UpdateInfo; failure logs in debug mode and posts message 1, which the
 * handler ignores.
 */
package com.calvatix.update;

import android.util.Log;

import com.quavilor.song.children.j.ResultListener;
import com.calvatix.update.config.Config;

final class UpdateCallback implements ResultListener {

    private UpdateManager manager;

    UpdateCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object result) {
        manager.handler.sendMessage(manager.handler.obtainMessage(0, result));
    }

    @Override
    public final void onFailure(String reason) {
        if (Config.debugEnabled)
            Log.e("calvatix_udapte CalvatixUpdateImpl", reason);
        manager.handler.sendEmptyMessage(1);
    }
}
