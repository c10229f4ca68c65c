package com.quavilor.song.children.playlist;

import com.quavilor.song.children.bean.VideoDetailBean;

/**
 * Receives a clip detail from SongPlaylist, or null when a song has no id or clip retries run out.
 */
public interface ClipListener {
	
	public abstract void onClipLoaded(
			VideoDetailBean clip
	);

}
