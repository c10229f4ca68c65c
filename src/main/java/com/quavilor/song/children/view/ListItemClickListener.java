package com.quavilor.song.children.view;

import android.view.View;

import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.view.preference.VideoListItemPreference;

final class ListItemClickListener implements View.OnClickListener {
	private VideoPausePanel panel;
	
	ListItemClickListener(VideoPausePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (v != null && v instanceof VideoListItemPreference) {
			VideoBean song = ((VideoListItemPreference) v).getChildSongBean();
			// Reference comparison: isCurrent is true only when the clicked row holds the very same
			// VideoBean object as the panel's current video.
			boolean isCurrent = (panel.currentVideo == song);
			if (panel.videoSelectedListener != null) {
				panel.videoSelectedListener.onSongSelected(song, isCurrent);
			}
		}
	}

}
