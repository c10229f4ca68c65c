/*
 * Receives tab key events; returning true consumes the key.
 */
package com.quavilor.song.children.adapter;

import android.view.KeyEvent;

public interface TabKeyListener {
	public boolean onTabKey(TabHolder holder, int keyCode, KeyEvent event);
}
