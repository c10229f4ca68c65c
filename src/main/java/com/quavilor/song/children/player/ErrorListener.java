package com.quavilor.song.children.player;

/**
 * Receives MediaPlayer errors, and its return value is passed back to MediaPlayer.
 */
public interface ErrorListener {
	public abstract boolean onError(PlayerStateProvider provider, int what, int extra);
}
