/*
 * Paints a loaded bitmap into the panel's thumbnail only when its cache key equals the key fixed
 * at construction; a failed load leaves the thumbnail untouched.
 */
package com.quavilor.song.children.view;

import android.graphics.Bitmap;

import com.quavilor.song.children.imagecache.ImageCallbackHandler;

final class PanelImageCallback extends ImageCallbackHandler {
	private VideoPausePanel panel;
	private final String imageKey;
	
	PanelImageCallback(VideoPausePanel panel, String imageKey) {
		this.panel = panel;
		this.imageKey = imageKey;
	}

	@Override
	public final void onFailed() {
		
	}

	@Override
	public final void onLoaded(String imageCacheKey, Bitmap bitmap) {
		// Null bitmaps are skipped, and so are late results for any other key.
		if (imageKey.equals(imageCacheKey) && bitmap != null) {
			panel.thumbnail.setImageBitmap(bitmap);
		}
	}

}
