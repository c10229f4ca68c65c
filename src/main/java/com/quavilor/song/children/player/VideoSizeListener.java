package com.quavilor.song.children.player;

/**
 * Receives the width and height each time MediaPlayer reports a video size change.
 */
public interface VideoSizeListener {
	public abstract void onVideoSizeChanged(int width, int height);
}
