/*
 * Drives the video view's startup and playback monitoring as a chain of messages: 1 initializes
 * the player, 2 prepares it, 3 starts playback and 4 polls buffering once a second. Message 1
 * queues 2 after 100 ms, message 3 is sent from the prepared-callback path, and message 3 starts
 * the message 4 loop, which reschedules itself while the view is in a playback state. Every
 * message is ignored once the view is released or its handler is null.
 */
package com.quavilor.song.children.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class VideoMessageHandler extends Handler {
    private CustomerVideoView videoView;
    
    VideoMessageHandler(CustomerVideoView videoView)
    {
        this.videoView = videoView; 
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // Drops messages still queued when the view was released.
        if (videoView.released || videoView.handler == null) {
            return;
        }
        
        switch (msg.what) {
            case 1:
                Log.i(CustomerVideoView.TAG, "handleMessage->ON_MEDIA_INIT");
                boolean isSuccess = videoView.initMediaPlayer();
                // A failed init reports event 0, the same code the completion handler uses for
                // errors, and no prepare message is queued.
                if (!isSuccess) { // 初始化失败
                    videoView.notifyPlayerEvent(0, 0);
                } else {
                	//移除当前等待的ON_MEDIA_TO_PREPARE消息
                    videoView.handler.removeMessages(2);
                    // 100ms后开始准备
                    videoView.handler.sendEmptyMessageDelayed(2, 100L);
                }
                break;
                
            case 2:
                // 开始准备
                Log.i(CustomerVideoView.TAG, "handleMessage->ON_MEDIA_TO_PREPARE");
                videoView.prepare();
                break;
                
            case 3:
                // 开始准备完成
                Log.i(CustomerVideoView.TAG, "handleMessage->ON_MEDIA_START");
                // Playback starts first and pause is applied straight after if needed, so the
                // monitoring loop below starts in either case.
                videoView.replay();
                if (videoView.needOnPause()) {
                    videoView.pause();
                }
                videoView.handler.sendEmptyMessage(4);
                break;
                
            case 4:
                // Polling stops once the view leaves its playback states, because no new message 4
                // is queued.
                if (videoView.isInPlaybackState()) {
                    // 4 = STATE_PAUSED
                    if (videoView.getDuration() != 0
                            && videoView.getState() != 4
                            && videoView.getCurrentPosition() < videoView.getDuration()) {
                        // Buffering is judged only with a known duration, a state other than
                        // paused and a position before the end.
                        Log.i(CustomerVideoView.TAG,
                                "handleMessage->ON_MEDIA_PLAYING, STATE_PAUSED = false,getCurrentPosition()="
                                        + videoView.getCurrentPosition() + ",getDuration()="
                                        + videoView.getDuration());
                        
                        // 当前位置是否处于缓冲不足状态
                        boolean underBuffer = videoView.isTimeUnderBuffer(videoView.getCurrentPosition());
                        // bufferingReported is set between reports, so buffering start and end are sent
                        // once per transition, not every second.
                        if (underBuffer && !videoView.bufferingReported) {
                            // 开始缓冲
                            Log.i(CustomerVideoView.TAG,
                                    "handleMessage->ON_MEDIA_PLAYING, START Buffering");
                            // Example: ticks reading under-buffered, under-buffered, then enough
                            // buffer send one START and then one END, because the flag blocks the
                            // second START.
                            videoView.notifyPlayerEvent(3, MediaPlayer.MEDIA_INFO_BUFFERING_START);
                            videoView.bufferingReported = true;
                        } else if (!underBuffer && videoView.bufferingReported) {
                            // 切换到正常播放状态
                            Log.i(CustomerVideoView.TAG,
                                    "handleMessage->ON_MEDIA_PLAYING, END Buffering");
                            videoView.notifyPlayerEvent(3, MediaPlayer.MEDIA_INFO_BUFFERING_END);
                            videoView.bufferingReported = false;
                        }
                    }
                    // 每秒检测一次
                    videoView.handler.removeMessages(4);
                    videoView.handler.sendEmptyMessageDelayed(4, 1 * 1000);
                }
                break;
                
            default:
                break;
                
        }
    }
}
