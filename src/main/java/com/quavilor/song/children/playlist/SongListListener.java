package com.quavilor.song.children.playlist;

import com.quavilor.song.children.bean.VideoListBean;

/**
 * Receives each non-empty song page from PlaylistHandler, or null once page retries run out.
 */
public interface SongListListener {
	
	public abstract void onSongListLoaded(
			VideoListBean songs
	);

}
