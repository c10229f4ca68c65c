/*
 * Delivers a thumbnail to a VideoPreference after checking it against the URL rebuilt from the
 * tile's current bean and size, so results for a song the tile no longer shows are dropped. While
 * the tile is suspended, the matching bitmap is kept in savedBitmap for resumeImage instead of
 * being drawn.
 */
package com.quavilor.song.children.view.preference;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.AppHelper;
import com.quavilor.song.children.imagecache.ImageCallbackHandler;

final class VideoImageCallback extends ImageCallbackHandler {
	private VideoPreference preference;
	
	VideoImageCallback(VideoPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onFailed() {
		
	}

	@Override
	public final void onLoaded(String imageCacheKey, Bitmap bitmap) {
		if (bitmap != null && preference.childSongBean != null) {
			String key = AppHelper.thumbnailUrl(preference.childSongBean.getThumbnail(), preference.imageWidth, preference.imageHeight);
			if (!TextUtils.isEmpty(key) && key.equals(imageCacheKey)) {
				if (preference.suspended) {
					preference.savedBitmap = bitmap;
				} else {
					preference.coverImage.setImageBitmap(bitmap);
				}
			}
		}
	}

}
