/*
 * Two-level bitmap memory cache: a byte-sized LRU cache, plus an access-ordered map of at most 15
 * soft references that receives bitmaps leaving the LRU. Both live in static fields, so each new
 * instance replaces the caches for all users.
 */
package com.tencent.paltform.net.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class ImageMemoryCache {

	private static LruCache lruCache;
	static LinkedHashMap softCache;

	@SuppressWarnings("unchecked")
	public ImageMemoryCache(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int limitMemory = 1024 * 1024 * activityManager.getMemoryClass();
		// A quarter of the app's memory class; a 64 MB class gives 16 MB.
		int cacheSize = limitMemory / 4;
		lruCache = new BitmapLruCache(this, cacheSize); //cache with limit
		softCache = new LinkedHashMap(15, 0.75F, true) {

			private static final long serialVersionUID = 6040103833179403725L;

			@SuppressWarnings("rawtypes")
			protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
				return size() > 15;
			}
		};
	}

	// from limit cache or soft ref cache
	public Bitmap getCachedBitmap(String key) {
		Bitmap result = null;
		if (key == null) {
			return null;
		}
		synchronized (lruCache) {
			result = (Bitmap) lruCache.get(key);//get from cache with promoting
			if (result != null) {
				// Removing fires entryRemoved, which also stores a soft reference to this bitmap
				// in softCache before the bitmap is put back.
				lruCache.remove(key);
				lruCache.put(key, result);
				return result;
			}

		}
		synchronized (softCache) {
			SoftReference bitmapReference = (SoftReference) softCache.get(key);
			if (bitmapReference != null) {
				result = (Bitmap) bitmapReference.get();
				if (result != null){//get from soft cache,set to cache with promoting
					// A soft hit is promoted back into the LRU and leaves the soft map; cleared
					// references are simply dropped.
					lruCache.put(key, result);
					softCache.remove(key);
					return result;
				} else {
					softCache.remove(key);
				}
			}
			return null;
		}
	}

	// put into cache
	public void putBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(key, bitmap);
			}
		}
	}

}
