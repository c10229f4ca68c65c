package com.quavilor.song.children.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.quavilor.song.children.player.InfoListener;

/**
 * Forwards player info events to the video view as event code 3 with what as the extra value,
 * except buffering start and end, which it skips. It returns true whenever the view is unreleased
 * and has a handler.
 */
final class VideoInfoHandler implements InfoListener {
    
    private CustomerVideoView videoView;
    
    VideoInfoHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    @Override
    public final boolean onInfo(int what, int extra) {
        Log.i(CustomerVideoView.TAG, "onInfo .. what = " + what + " , extra = " + extra);
        // 回调时可能已经释放了资源
        boolean handled = false;
        // A released view or a missing handler returns false without notifying anyone.
        if (!videoView.released && videoView.handler != null) {
            switch (what) {
                // 缓冲开始/结束由ON_MEDIA_PLAYING中的定时检测上报
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    break;
                default:
                    videoView.notifyPlayerEvent(3, what);
                    break;
            }
            handled = true;
        }

        return handled;
    }
    
}
