package com.quavilor.song.children.player;

/**
 * Receives MediaPlayer info events, and its return value is passed back to MediaPlayer.
 */
public interface InfoListener {
	public abstract boolean onInfo(int what, int extra);
}
