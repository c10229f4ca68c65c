package com.quavilor.song.children.player;

/**
 * Notified by VideoPlayer.onCompletion after its state is set to 5.
 */
public interface CompletionListener {
	public abstract void onComplete();
}
