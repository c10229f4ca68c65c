/*
 * Tracks the video view's surface lifecycle: it records the first nonzero surface size, sets
 * surfaceReady when the surface is created and clears it when the surface is destroyed. On
 * creation it also wakes threads waiting on the view's lock, which lets PreparedWaitThread send
 * the start message when preparation finished before the surface existed.
 */
package com.quavilor.song.children.view;

import android.util.Log;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    private CustomerVideoView videoView;
    
    VideoSurfaceCallback(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 只在尚未记录surface尺寸时保存
        if (videoView.mSurfaceWidth == 0
                || videoView.mSurfaceHeight == 0) {
            // Once both dimensions are nonzero, later size changes are not stored, so the first
            // size is kept.
            videoView.mSurfaceWidth = width;
            videoView.mSurfaceHeight = height;
        }
        Log.i(CustomerVideoView.TAG, "SurfaceHolder.Callback ... surfaceChanged  in,w=" + width
                + ",h=" + height);
        
    }
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i(CustomerVideoView.TAG, "SurfaceHolder.Callback ... surfaceCreated  in");
        // The flag is set before notifyAll, so a woken waiter sees it as true and leaves its wait
        // loop.
        videoView.surfaceReady = true;
        // 唤醒等待surface创建的线程
        if (videoView.lock != null) {
            synchronized (videoView.lock) {
                videoView.lock.notifyAll();
            }
        }
        
    }
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(CustomerVideoView.TAG, "SurfaceHolder.Callback ... surfaceDestroyed  in");
        
        videoView.surfaceReady = false;
    }
    
}
