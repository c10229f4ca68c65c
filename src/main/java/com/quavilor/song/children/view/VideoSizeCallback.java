package com.quavilor.song.children.view;

/**
 * Receives a player event code and its extra value.
 */
public interface VideoSizeCallback {
	void onPlayerEvent(int eventCode, int extra);
}
