package com.quavilor.song.children.view;

import android.util.Log;

import com.quavilor.song.children.player.PreparedListener;

final class VideoPreparedHandler implements PreparedListener {
    
    final CustomerVideoView videoView;
    
    VideoPreparedHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    

    @Override
    public final void onPrepared() {
        Log.i(CustomerVideoView.TAG, "onPrepared ... finish");
        // surfaceReady is set by surfaceCreated. If the surface is not there yet, the start is
        // handed to a thread that waits on the lock.
        if (!videoView.surfaceReady) {
            // surface还未创建，等待创建完成后再开始播放
            new PreparedWaitThread(this).start();
        } else {
            // ON_MEDIA_START
            videoView.handler.sendEmptyMessage(3);
        }

    }
    
}
