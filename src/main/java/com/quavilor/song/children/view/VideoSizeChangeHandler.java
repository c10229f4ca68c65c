/*
 * Records new video dimensions on the video view and, when the view is not in full-size mode and
 * the surface size is known, recomputes the video size and requests a layout.
 */
package com.quavilor.song.children.view;

import android.util.Log;

import com.quavilor.song.children.player.VideoSizeListener;

/**
 * 视频大小改变监听器
 * 重新计算SurfaceView的大小
 */
final class VideoSizeChangeHandler implements VideoSizeListener {
    
    private final CustomerVideoView videoView;
    
    VideoSizeChangeHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    
    @Override
    public final void onVideoSizeChanged(int width, int height) {
        Log.i(CustomerVideoView.TAG, "onVideoSizeChanged ......width = "+width+", height ="+ height);
        // A zero width or height is ignored, so the previous dimensions stay in place.
        if (width != 0 && height != 0) {
                videoView.mVideoWidth = width;
                videoView.mVideoHeight = height;
                // Without a recorded surface size, no resize is attempted.
                if (!videoView.fullSize && videoView.mSurfaceWidth != 0
                        && videoView.mSurfaceHeight != 0) {
                    Log.i(CustomerVideoView.TAG, "onVideoSizeChanged ......isFullSize = false");
                    videoView.changeVideoSize(false);
                    videoView.requestLayout();
                }
        }
    }
    
}
