package com.quavilor.song.children.view;

import com.quavilor.song.children.bean.VideoBean;

/**
 * isCurrent is true when the chosen song is the current video object.
 */
public interface SongSelectListener {
	public void onSongSelected(VideoBean song, boolean isCurrent);
}
