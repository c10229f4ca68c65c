/*
 * Reacts to numbered events from the video view. It moves the playlist forward on codes 0 and 1,
 * reapplies pause and loop settings on code 2, and turns the buffering indicator on or off on code
 * 3. It shares songIndex, currentClip, panelShown and destroyed with the activity and the other
 * listeners.
 */
package com.quavilor.song.children;

import android.media.MediaPlayer;

import com.android.volley.AppHelper;
import com.quavilor.song.children.util.AppUtils;
import com.quavilor.song.children.view.VideoSizeCallback;

/**
 * Listener for player events
 */
final class ChildrenPlayerEventListener implements VideoSizeCallback {
    private ChildrenSongPlayAct activity;

    /**
     * constructor
     *
     * @param activity host activity
     */
    ChildrenPlayerEventListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    /**
     * called by player
     *
     * @param eventCode player event code
     * @param extra     extra value for event
     */
    @Override
    public final void onPlayerEvent(int eventCode, int extra) {
        // Codes 0 and 1 pre-increment songIndex before calling playSongAt, so from index 4 the
        // call plays 5 and the field is left at 5.
        switch (eventCode) {
            case 0:
                activity.playSongAt(++activity.songIndex);
                break;
            case 1:
              // Relies on currentClip having been set by ChildrenSongInfoListener before this
              // event.
              AppUtils.reportStatistics(activity.currentClip.getCoverUrl());
                // While looping, the same clip replays and songIndex does not change.
                if (!activity.videoView.isLooping()) {
                    activity.playSongAt(++activity.songIndex);
                }
                break;
            case 2:
                // Once the activity is destroyed, the view is released instead of being set up.
                if (activity.destroyed) {
                    activity.videoView.release();
                } else {
                    // Keeps playback paused if the pause panel was open when this event arrived.
                    if (activity.panelShown) {
                        activity.videoView.pause();
                    }
                    activity.updateViewVisibility(false, false);
                    // Looping is set again from the stored single-loop setting on each code 2
                    // event.
                    activity.videoView.setLooping(AppHelper.isSingleLoop(activity));
                }
                break;
            case 3:
                // For code 3, extra holds a MediaPlayer info value; only buffering start and end
                // change the view, and other values are ignored.
                if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    activity.updateViewVisibility(true, false);
                } else if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    activity.updateViewVisibility(false, false);
                }
                break;
            default:
                break;
        }
    }
}
