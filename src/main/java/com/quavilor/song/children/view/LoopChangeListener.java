/*
 * Receives the single-loop state, read back after the loop button toggles it.
 */
package com.quavilor.song.children.view;

public interface LoopChangeListener {
	public void onLoopChanged(boolean loop);
}
