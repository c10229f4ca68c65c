/*
 * LRU store for bitmaps weighed in bytes as rowBytes times height, so a 100-pixel-wide ARGB_8888
 * bitmap 100 rows tall counts 40000. Every entry that leaves through eviction, remove or
 * replacement moves to MemoryCache.softCache as a soft reference while that map exists.
 */
package com.quavilor.song.children.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		if (oldValue == null) {
			return;
		}
		if (MemoryCache.softCache != null) {
			SoftReference reference = new SoftReference(oldValue);
			MemoryCache.softCache.put(key, reference);
		}
	}

	@Override
	protected final int sizeOf(String key, Bitmap bitmap) {
		int i = 0;
		if (bitmap != null)
			i = bitmap.getRowBytes() * bitmap.getHeight();
		return i;
	}
}
