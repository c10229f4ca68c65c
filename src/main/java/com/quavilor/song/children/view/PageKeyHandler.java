/*
 * Turns D-pad up and down presses on a tab into page scrolls through the owning
 * PageScrollController; other keys and key releases return false.
 */
package com.quavilor.song.children.view;

import android.view.KeyEvent;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.adapter.TabKeyListener;

final class PageKeyHandler 
implements TabKeyListener{

	private PageScrollController owner;
	
	PageKeyHandler(PageScrollController owner) {
		this.owner = owner;
	}
	
	/**
	 * 监听界面手柄按下事件
	 * 上下键按下时上下滚动页面
	 */
	@Override
	public boolean onTabKey(TabHolder tab, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up is consumed while a scroll is running or when a new scroll has just started;
				// otherwise it returns false and goes unhandled here.
				if (!owner.scrolling && !owner.scrollUpToTab(tab))
					return ret;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down returns the scroll result when idle, and is consumed while a scroll is in
				// progress.
				if (!owner.scrolling)
					return owner.scrollDownToTab(tab);
				break;
			default:
				return ret;
			}
			ret = true;
		}
		return ret;
	}

}
