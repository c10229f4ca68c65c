/*
 * Applies a bitmap to the row's cover only if it matches the thumbnail URL built from the row's
 * current bean and image size. The key is rebuilt when the result arrives, so a load that finishes
 * after the row was rebound to another song is dropped.
 */
package com.quavilor.song.children.view.preference;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.AppHelper;
import com.quavilor.song.children.imagecache.ImageCallbackHandler;

final class ListItemImageCallback extends ImageCallbackHandler {
	private VideoListItemPreference preference;
	
	ListItemImageCallback(VideoListItemPreference preference) {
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
				preference.coverImage.setImageBitmap(bitmap);
			}
		}
	}

}
