/*
 * Looks up a bitmap by url in memory, then on disk, then over the network. A disk hit is copied
 * into memory. A miss starts one request per url, tracked in pendingUrls, and returns null at
 * once, with the bitmap arriving later through the handler.
 */
package com.quavilor.song.children.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavilor.song.children.j.HttpTaskManager;
import com.quavilor.song.children.j.RequestParams;
import com.quavilor.song.children.request.UrlRequest;

import java.util.ArrayList;
import java.util.List;

public final class ImageLoader {
	MemoryCache memoryCache;
	DiskCache diskCache;
	List pendingUrls;

	public ImageLoader(Context context) {
		// Each new loader builds a MemoryCache, which replaces the shared static LRU.
		this.memoryCache = new MemoryCache(context, false);
		this.diskCache = new DiskCache();
		this.pendingUrls = new ArrayList();
	}

	public final Bitmap loadBitmap(String url, ImageCallbackHandler handler) {
		Bitmap bitmap = null;
		if ((url == null) || ("".equals(url))) {
			return bitmap;
		}

		bitmap = MemoryCache.getCachedBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}

		bitmap = this.diskCache.get(url);
		if (bitmap != null) {
			MemoryCache.putCachedBitmap(url, bitmap);
			return bitmap;
		}

		if (this.pendingUrls.contains(url)) {
			return bitmap;
		}

		this.pendingUrls.add(url);
		try {
			RequestParams requestParams = new UrlRequest();
			requestParams.setTag(url);
			HttpTaskManager.getInstance().load(new ImageLoadListener(this, true, url, handler), requestParams, false);
		} catch (Exception e) {
			// If the request can't be started, the url is released so a later call can retry.
			this.pendingUrls.remove(url);
			e.printStackTrace();
		}
		return bitmap;
	}
}
