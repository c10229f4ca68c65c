/*
 * Completes one network image load for ImageLoader. A non-null bitmap is put into the memory cache
 * when cacheToMemory is set, and is written to disk. In both callbacks the url leaves pendingUrls
 * before the handler is told, so a later loadBitmap can start a new request; a null handler gets
 * no notice.
 */
package com.quavilor.song.children.imagecache;

import android.graphics.Bitmap;

import com.quavilor.song.children.j.ResultListener;

final class ImageLoadListener implements ResultListener {
	private final boolean cacheToMemory;

	private final ImageCallbackHandler handler;

	private ImageLoader loader;
	private final String url;

	ImageLoadListener(ImageLoader loader, boolean cacheToMemory, String url, ImageCallbackHandler handler) {
		this.loader = loader;
		this.cacheToMemory = cacheToMemory;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void onFailure(String error) {
		this.loader.pendingUrls.remove(this.url);
		if (this.handler != null) {
			this.handler.notifyFailed(this.url, error);
		}
	}

	@Override
	public final void onSuccess(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		if (bitmap != null) {
			if (this.cacheToMemory) {
				MemoryCache.putCachedBitmap(this.url, bitmap);
			}

			this.loader.diskCache.put(this.url, bitmap);
		}

		this.loader.pendingUrls.remove(this.url);

		if (this.handler != null)
			this.handler.notifyLoaded(this.url, bitmap);
	}

}
