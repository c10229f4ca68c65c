/*
 * Process-wide bitmap cache kept in static fields: an LRU sized in bytes and, when set, a
 * soft-reference map that receives entries the LRU drops. A MemoryCache must be constructed before
 * the static methods are used, since they lock on the LRU.
 */
package com.quavilor.song.children.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class MemoryCache {
	/**
	 * Bitmap缓存。
	 */
	private static LruCache memoryCache;
	/**
	 * 软引用缓存
	 */
	static LinkedHashMap softCache;

	/**
	 * 构造器，初始化相关参数。
	 */
	public MemoryCache(Context context, boolean useSoftCache) {
		// getMemoryClass is in megabytes; a class of 64 gives 67108864 bytes and an LRU of
		// 16777216.
		int maxMemory = 1048576 * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		int cacheMemory = maxMemory / 4;
		memoryCache = new BitmapLruCache(cacheMemory);
	}

	public static Bitmap getCachedBitmap(String url) {
		synchronized (memoryCache) {
			Bitmap bitmap = (Bitmap) memoryCache.get(url);
			if (bitmap != null) { // 获取到
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}

		if (softCache != null) {
			synchronized (softCache) {
				SoftReference<Bitmap> spareRef = (SoftReference<Bitmap>) softCache.get(url);
				if (spareRef != null) {
					Bitmap spareBitmap = spareRef.get();
					if (spareBitmap != null) {
						// A bitmap still alive in the soft map moves back into the LRU.
						memoryCache.put(url, spareBitmap); // 获取到，则放入memory。同时从spare中清除。
						softCache.remove(url);
						return spareBitmap;
					} else {
						softCache.remove(url); // 已经被GC了。。
					}
				}
			}
		}
		return null;

	}

	public static void putCachedBitmap(String url, Bitmap bitmap) {
		if (bitmap == null)
			return;
		synchronized (memoryCache) {
			memoryCache.put(url, bitmap);
		}
	}
}
