package com.quavilor.song.children;

import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.playlist.SongPlaylist;
import com.quavilor.song.children.view.SongSelectListener;

final class ChildrenSongSelectListener implements SongSelectListener {
    private ChildrenSongPlayAct activity;

    ChildrenSongSelectListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    /**
     * The panel is always hidden first. With isCurrent set, the current song resumes. Otherwise
     * playback restarts and songIndex follows the playlist's selection of the choice.
     */
    @Override
    public final void onSongSelected(VideoBean choice, boolean isCurrent) {
        activity.setPanelVisible(false);
        activity.panelShown = false;
        if (isCurrent) {
            activity.videoView.start();
        } else {
            activity.restartVideo();
            activity.updateViewVisibility(true, false);
            activity.songIndex = SongPlaylist.getInstance()
                    .selectSongItem(choice);
            AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct
                    .class.getName(), "列表选择按钮点击", choice.getTitle() +
                    ":id=" + choice.getId());
        }
    }
}
