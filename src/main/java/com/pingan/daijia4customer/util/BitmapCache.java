/*
 * In-memory image cache for Volley's ImageLoader, backed by one static LruCache keyed by URL and
 * bounded by bitmap byte size; callers use the single imgCache instance.
 */
package com.pingan.daijia4customer.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
	public static LruCache<String, Bitmap> mCache;
	public static BitmapCache imgCache = new BitmapCache();

	@SuppressLint("NewApi")
	private BitmapCache() {
		// A 10 MiB budget counted in bytes, because sizeOf returns row bytes times height; entries
		// are evicted least-recently-used first once the total exceeds it.
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	@SuppressLint("NewApi")
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	@SuppressLint("NewApi")
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

}
