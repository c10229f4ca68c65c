/*
 * Forwards each key event on a tab view to the adapter's TabKeyListener, passing the TabHolder
 * stored as the view's tag.
 */
package com.quavilor.song.children.adapter;

import android.view.KeyEvent;
import android.view.View;

final class ClassicTabKeyListener implements View.OnKeyListener {
	
	private ClassicTabsAdapter owner;
	
	ClassicTabKeyListener(ClassicTabsAdapter owner) {
		this.owner = owner;
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// With no listener set, the key is reported as unhandled, so normal key handling goes on.
		boolean ret = false;
		TabHolder holder = (TabHolder) v.getTag();
		if (owner.keyListener != null) {
			ret = owner.keyListener.onTabKey(holder, keyCode, event);
		}
		return ret;
	}

}
