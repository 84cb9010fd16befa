/*
 * Fetches image bytes on a pool of three threads, decodes them, caches the Bitmap by URL and posts
 * it to the ImageView on the UI thread. The cache is static, so every loader shares it, and
 * clearCache empties it for all of them.
 */
package ws.e2m.nte.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ws.e2m.nte.utils.UtilClass;

/**
 * Loads images from URLs into ImageViews in the background, keeping them in a memory cache. The
 * Context is not used, so the loader can be built before its Activity is attached.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// The tag records the latest URL asked of this view. If a recycled view is asked for
		// another URL before the download ends, the older result is ignored.
		imageView.setTag(url);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				byte[] data = UtilClass.getInstance().getByteArray(url);
				final Bitmap bitmap = data == null ? null
						: BitmapFactory.decodeByteArray(data, 0, data.length);
				// A failed fetch or a body that does not decode leaves the view as it is and
				// caches nothing.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				// post runs the update on the UI thread, where the view may be touched.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		cache.clear();
	}
}
