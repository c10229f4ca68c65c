/*
 * Runs on its Looper's thread, unpacking each ResultHolder posted by HttpTask and calling
 * onSuccess or onFailure according to the message's what code.
 */
package com.quavilor.song.children.j;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 结果回调handler，http请求的结果都在这里回调到监听器。
 */
public final class ResultHandler extends Handler {


    public static final int WHAT_SUCCESS = 1; // 成功
    public static final int WHAT_FAIL = 2; // 失败


    ResultHandler() {

        Log.i("HandlerTaskRunnable::MyHandler", "构造");
    }

    public final void handleMessage(Message msg) {
        ResultHolder holder = (ResultHolder) msg.obj;

        // A missing holder or listener only logs a warning, and an unknown what code is ignored,
        // so no callback happens then.
        if (holder != null && holder.listener != null) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    holder.listener.onSuccess(holder.result);
                    break;

                case WHAT_FAIL:
                    // A failure result must be a String; any other type would throw
                    // ClassCastException here.
                    holder.listener.onFailure((String) holder.result);
                    break;
                default:
                    break;
            }
        } else {
            Log.w("HandlerTaskRunnable::handleMessage", "holder is null or runable.cb is null; owner = " + holder);
        }
    }


}
