/*
 * Hands each loaded page of the song list, together with its position, unchanged to the pause
 * panel's bindVideo.
 */
package com.quavilor.song.children;

import com.quavilor.song.children.playlist.PageListListener;

import java.util.List;

/**
 * Listener for song list 
 */
final class ChildrenPlaylistListener implements PageListListener {
    private ChildrenSongPlayAct activity;

    /**
     * constructor
     *
     * @param activity host activity
     */
    ChildrenPlaylistListener(ChildrenSongPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageLoaded(List list, int position) {
        activity.pausePanel.bindVideo(list, position);
    }
}
