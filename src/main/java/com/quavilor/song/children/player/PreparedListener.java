package com.quavilor.song.children.player;

/**
 * Notified by VideoPlayer.onPrepared after the state moves to 2.
 */
public interface PreparedListener {
	public abstract void onPrepared();
}
