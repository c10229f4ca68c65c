/*
 * Receives the song list for the player activity. A null or empty result shows an error toast and
 * leaves songList as it was. A real result is stored, and the first one also starts playback at
 * songIndex.
 */
package com.quavilor.song.children;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.playlist.SongListListener;
import com.quavilor.song.children.playlist.SongPlaylist;

final class ChildrenPlaylistLoadListener implements SongListListener {
    private ChildrenSongPlayAct activity;

    ChildrenPlaylistLoadListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onSongListLoaded(VideoListBean result) {
        if (result == null || result.getItems() == null || result.getItems()
                .size() == 0) {
            AppFolders.showToast(activity.context, activity.getString(R
                    .string
                    .error_play_song_toast));
            return;
        }
        // A null songList marks the first load, so playback starts only once; later loads only
        // replace the list.
        if (activity.songList == null) {
            SongPlaylist.getInstance().playSong(activity
                    .songIndex);
        }
        activity.songList = result;
    }
}
