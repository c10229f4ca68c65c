package com.quavilor.song.children;

import com.quavilor.song.children.bean.VideoDetailBean;
import com.quavilor.song.children.playlist.ClipListener;

final class ChildrenSongInfoListener implements ClipListener {
    private ChildrenSongPlayAct activity;

    /**
     * constructor
     *
     * @param host host activity
     */
    ChildrenSongInfoListener(ChildrenSongPlayAct host) {
        this.activity = host;
    }

    @Override
    public final void onClipLoaded(VideoDetailBean detail) {
        // A null detail keeps the previous title and currentClip. Completion events read the cover
        // URL from currentClip.
        if (detail != null) {
            activity.videoView.setVideoPathWithAgent(detail.getTitle(), detail.getDirector
                    ());
            activity.currentClip = detail;
        }
    }
}
