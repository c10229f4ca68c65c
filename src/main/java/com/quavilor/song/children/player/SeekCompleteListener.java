package com.quavilor.song.children.player;

/**
 * Marker type with no methods, stored by VideoPlayer.setSeekListener.
 */
public interface SeekCompleteListener {
}
