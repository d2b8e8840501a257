/*
 * Replacement for the sanvio utility library's ImageCache (the library is not served): an
 * in-memory bitmap cache keyed by file path, on android.util.LruCache.
 */
package sanvio.libs.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap cache bounded to an eighth of the heap.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mCache;

	public ImageCache() {
		int oMaxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(Math.max(1024, oMaxKb)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmap(String key) {
		return key == null ? null : mCache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null)
			mCache.put(key, bitmap);
	}
}
