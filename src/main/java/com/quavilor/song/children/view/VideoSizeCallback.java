package com.quavilor.song.children.view;

/**
 * Receives a new width and height after a size change.
 */
public interface VideoSizeCallback {
	void onSizeChanged(int width, int height);
}
