/*
 * Called whenever a tab gains or loses focus, with its holder.
 */
package com.quavilor.song.children.adapter;

import android.view.View;

public interface TabSelectListener {
	public void onFocusChanged(TabHolder holder, View view, boolean hasFocus);
}
