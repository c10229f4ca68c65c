package com.quavilor.song.children.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.quavilor.song.children.player.ErrorListener;
import com.quavilor.song.children.player.PlayerStateProvider;

/**
 * Flags the video view through setErrorOccur for unknown or server-died errors, and for any error
 * raised while the player is not in state 7. It returns true only when the player state is 7, and
 * false for every other state.
 */
final class VideoErrorHandler implements ErrorListener {
    
    private CustomerVideoView videoView;
    
    VideoErrorHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    @Override
    public final boolean onError(PlayerStateProvider player, int what, int extra) {
        boolean handled = true;
        Log.e(CustomerVideoView.TAG, "Error: what=" + player + ",extra=" + extra);
        
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e(CustomerVideoView.TAG, "onVideoSizeChanged ......MEDIA_ERROR_UNKNOWN || MEDIA_ERROR_SERVER_DIED");
                videoView.setErrorOccur(true);
                break;
            default:
                break;
        }
        
        int currentState = player.getState();
        // STATE_RESET
        if (currentState == 7) {
            Log.e(CustomerVideoView.TAG,
                    "onError ......default: what = MediaPlayerEngine.STATE_RESET");
        } else {
            Log.e(CustomerVideoView.TAG,
                    "onError ......default: isErrorOccur = true");
            videoView.setErrorOccur(true);
            handled = false;
        }
        return handled;
    }
    
}
