package com.quavilor.song.children.view;

import android.view.View;

import com.quavilor.song.children.ChildrenSongPlayAct;
import com.quavilor.song.children.analytics.AnalyticsTracker;

/**
 * Single-loop button: passes c.a(context, ...) the opposite of what c.a(context) returns, logs the
 * click only when a video is current, then refreshes the button.
 */
final class PausePanelLoopListener implements View.OnClickListener {
	private VideoPausePanel panel;
	
	PausePanelLoopListener(VideoPausePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		boolean enabled = com.android.volley.c.a(panel.getContext());
		if (enabled) {
			com.android.volley.c.a(panel.getContext(), false);
			if (panel.currentVideo != null) {
				AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class.getName(), "单曲循环按钮点击", new StringBuilder(String.valueOf(panel.currentVideo.getTitle())).append(":id=").append(panel.currentVideo.getId()).append(",recycle=false").toString());
			}
		} else {
			com.android.volley.c.a(panel.getContext(), true);
			if (panel.currentVideo != null) {
				AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class.getName(), "单曲循环按钮点击", new StringBuilder(String.valueOf(panel.currentVideo.getTitle())).append(":id=").append(panel.currentVideo.getId()).append(",recycle=true").toString());
			}
		}
		panel.refreshRecycleButton();
		if (panel.recycleChangedListener != null) {
			// Reads c.a(context) again after the write, so the listener gets the value it returns
			// now rather than the one read at the start.
			panel.recycleChangedListener.onLoopChanged(com.android.volley.c.a(panel.getContext()));
		}
	}

}
