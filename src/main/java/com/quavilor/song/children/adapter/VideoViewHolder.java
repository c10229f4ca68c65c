/*
 * Tag kept on each video row, holding its last bound position.
 */
package com.quavilor.song.children.adapter;

public final class VideoViewHolder {

	public int position;
}
