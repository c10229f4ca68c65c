package com.quavilor.song.children.view;

import android.view.View;

import com.quavilor.song.children.ChildrenSongPlayAct;
import com.quavilor.song.children.analytics.AnalyticsTracker;

/**
 * Single-loop button: passes setSingleLoop the opposite of what isSingleLoop returns, logs the
 * click only when a video is current, then refreshes the button.
 */
final class PausePanelLoopListener implements View.OnClickListener {
	private VideoPausePanel panel;
	
	PausePanelLoopListener(VideoPausePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		boolean enabled = com.android.volley.AppHelper.isSingleLoop(panel.getContext());
		if (enabled) {
			com.android.volley.AppHelper.setSingleLoop(panel.getContext(), false);
			if (panel.currentVideo != null) {
				AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class.getName(), "单曲循环按钮点击", new StringBuilder(String.valueOf(panel.currentVideo.getTitle())).append(":id=").append(panel.currentVideo.getId()).append(",recycle=false").toString());
			}
		} else {
			com.android.volley.AppHelper.setSingleLoop(panel.getContext(), true);
			if (panel.currentVideo != null) {
				AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class.getName(), "单曲循环按钮点击", new StringBuilder(String.valueOf(panel.currentVideo.getTitle())).append(":id=").append(panel.currentVideo.getId()).append(",recycle=true").toString());
			}
		}
		panel.refreshRecycleButton();
		if (panel.recycleChangedListener != null) {
			// Reads isSingleLoop again after the write, so the listener gets the value it returns
			// now rather than the one read at the start.
			panel.recycleChangedListener.onLoopChanged(com.android.volley.AppHelper.isSingleLoop(panel.getContext()));
		}
	}

}
