package com.quavilor.song.children.playlist;

import com.quavilor.song.children.bean.VideoBean;

import java.util.List;

/**
 * Receives from playSong a window of up to nine songs and the played song's index within it.
 */
public interface PageListListener {
	
	public abstract void onPageLoaded(
			List<VideoBean> songWindow, int position
	);

}
