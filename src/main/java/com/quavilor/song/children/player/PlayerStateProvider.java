package com.quavilor.song.children.player;

/**
 * Exposes the integer state that VideoPlayer updates in its control methods and callbacks.
 */
public interface PlayerStateProvider {
	public abstract int getState();
}
