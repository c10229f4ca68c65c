/*
 * On playback completion, a looping view gets its source set again; otherwise the player is
 * released and notifyPlayerEvent reports code 0 if an error was flagged or code 1 if not.
 */
package com.quavilor.song.children.view;

import android.util.Log;

import com.quavilor.song.children.player.CompletionListener;

final class VideoCompletionHandler implements CompletionListener {
    
    private CustomerVideoView videoView;
    
    VideoCompletionHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    @Override
    public final void onComplete() {
        // Completion callbacks that arrive after release are ignored.
        if (videoView.released)
        {
            return;
        }
        
        Log.i(CustomerVideoView.TAG, "mCompletionListener ... in");
        // 循环播放时重新设置数据源，否则释放播放器
        if (videoView.isLooping())
        {
            // Looping passes the stored path, user agent and fullSize flag back to setDataSource.
            videoView.setDataSource(videoView.videoPath, videoView.userAgent,
                videoView.fullSize);
        }
        else
        {
            // The player is released before the outcome is reported.
            videoView.release();
            if (videoView.errorOccurred)
            {
                // 播放错误
                videoView.notifyPlayerEvent(0, 0);
                Log.i(CustomerVideoView.TAG, "onCompletion .. in, isErrorOccur = true");
            }
            else
            {
                // 播放完成
                videoView.notifyPlayerEvent(1, 0);
                Log.i(CustomerVideoView.TAG, "onCompletion .. in, isErrorOccur = false");
            }
        }
        
    }
    
}
