/*
 * Gives Volley's ImageLoader a memory cache keyed by the string Volley passes. Because sizeOf
 * reports bytes, the cap counts memory rather than entries.
 */
package cn.net.prividor.android.home2school.home.schoolnews.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片内存缓存：最多保存 10MB 的图片，超出时先丢弃最久未用的。
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// 10 * 1024 * 1024 = 10,485,760 bytes; one 500x400 ARGB_8888 bitmap counts 2000 * 400 =
		// 800,000 of them.
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 按图片占用的字节数计算大小
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

}
