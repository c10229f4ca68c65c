/*
 * Runs PageScrollController's deferred work: MSG_FOCUS_TAB focuses the view carried in msg.obj and
 * clears the scrolling flag, and MSG_UPDATE_ICONS refreshes the page icons. The owner is read from
 * the WeakHandler's target on every message, and the message is dropped once that returns null.
 */
package com.quavilor.song.children.view;

import android.os.Message;
import android.view.View;

import com.quavilor.song.children.i.WeakHandler;

final class UpdateHandler extends WeakHandler {
	
	public static final int MSG_FOCUS_TAB = 1;
	public static final int MSG_UPDATE_ICONS = 2;

	public UpdateHandler(PageScrollController owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		PageScrollController owner = (PageScrollController) target.get();
		if(owner == null){
			return;
		}
		switch (msg.what) {
		case MSG_FOCUS_TAB: {
			View v = (View) msg.obj;
			if (v != null) {
				v.requestFocus();
			}
            // Cleared even when v is null, so key handling is never left blocked by a message
            // without a view.
            owner.scrolling = false;
			break;
		}
		case MSG_UPDATE_ICONS:
			owner.updatePageIcons();
			break;
		}
	}
	
	/**
	 * 延时更新翻页图标
	 */
	public final void scheduleIconUpdate() {
		// Removing first means that back-to-back calls leave only one update, 400 ms after the
		// last call.
		removeMessages(MSG_UPDATE_ICONS);
		// 400ms后重新检测翻页图标的显示状态
		sendEmptyMessageDelayed(MSG_UPDATE_ICONS, 400);
	}
	
}
