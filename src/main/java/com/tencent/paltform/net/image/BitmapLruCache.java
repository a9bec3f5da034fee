/*
 * Bitmap LRU cache whose size is counted in bytes. Every bitmap it removes or replaces is handed
 * to ImageMemoryCache's shared soft-reference map, so the bitmap stays reachable until the
 * collector reclaims it.
 */
package com.tencent.paltform.net.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache {
	final ImageMemoryCache owner;

	BitmapLruCache(ImageMemoryCache imageMemoryCache, int maxSize) {
		super(maxSize);
		this.owner = imageMemoryCache;
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		moveToSoftCache(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}

	protected int bitmapSize(String key, Bitmap value) {
		// Size is row bytes times height, so 100 rows of 400 bytes count as 40000.
		return (value != null) ? value.getRowBytes() * value.getHeight() : 0;
	}

	protected void moveToSoftCache(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		if (oldValue != null) {
			ImageMemoryCache.softCache.put(key, new SoftReference(oldValue));
		}
	}
}
