/*
 * Html.fromHtml calls getDrawable once per img tag and gets back an empty URLDrawable at once. A
 * new thread fetches and decodes the src bytes, then posts to the TextView's thread, where the
 * bitmap is placed inside the placeholder and both are given its pixel size.
 */
package ws.e2m.nte.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Supplies the images of the img tags in Html.fromHtml: each starts empty and is filled once its
 * bytes have been fetched from the src URL; then the TextView's text is set again so that it
 * makes room for the image.
 */
public class URLImageParser implements Html.ImageGetter {
	private TextView container;
	private Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		new Thread() {
			@Override
			public void run() {
				byte[] data = UtilClass.getInstance().getByteArray(source);
				final Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				// An image that cannot be fetched stays empty.
				if (bmp == null)
					return;
				container.post(new Runnable() {
					@Override
					public void run() {
						urlDrawable.drawable = new BitmapDrawable(context.getResources(), bmp);
						urlDrawable.drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
						// The placeholder's bounds start empty, so the text first reserves no room
						// for it. Setting the bounds and then setting the text again makes the
						// TextView lay out anew, with the image at its full pixel size.
						urlDrawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
						container.setText(container.getText());
					}
				});
			}
		}.start();
		return urlDrawable;
	}

	/** Draws the fetched image, or nothing while there is none. */
	public static class URLDrawable extends Drawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null)
				drawable.draw(canvas);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			// Reported as translucent, since the placeholder draws nothing until the image
			// arrives.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
