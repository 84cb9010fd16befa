/*
 * Rotates, mirrors, rescales and crops Bitmaps; each call returns a new Bitmap and leaves src as
 * it was. The three matrix operations all go through transform, which frees the caller's previous
 * result before it builds the new one. A screen can therefore pass its current picture as dst and
 * keep only the return value. createNewBitmap fits a picture into the shared Width x Height box,
 * and cropImageVer2 finds where to cut from a frame overlay.
 */
package com.Image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

/**
 * The photo editor's picture work: rotate, flip, rescale and crop, each giving a new Bitmap, plus
 * the picture and Uri the editor screens share.
 */
public class ImageTransform {

	/** Request code of the gallery pick; the camera uses 100. */
	public static final int SELECT_PHOTO = 101;

	/** The working picture. */
	public static Bitmap thePic;

	/** The picked or captured picture. */
	public static Uri picUri;

	/** The size createNewBitmap fits a picture into. */
	public static int Width = 640, Height = 640;

	/** src turned by angle degrees clockwise; dst, the picture this one replaces, is freed. */
	public static Bitmap rotateImage(int angle, Bitmap src, Bitmap dst) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return transform(src, matrix, dst);
	}

	/** src mirrored left to right. */
	public static Bitmap FlipHImage(Bitmap src, Bitmap dst) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		return transform(src, matrix, dst);
	}

	/** src mirrored top to bottom. */
	public static Bitmap FlipVImage(Bitmap src, Bitmap dst) {
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		return transform(src, matrix, dst);
	}

	/**
	 * dst is recycled before src is read, so dst must be a different Bitmap from src. The output
	 * is the bounding box of the transformed picture, so turning a 400 x 300 src by 90 degrees
	 * gives 300 x 400.
	 */
	private static Bitmap transform(Bitmap src, Matrix matrix, Bitmap dst) {
		if (dst != null && !dst.isRecycled()) {
			dst.recycle();
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/** A copy of src scaled, up or down, to fit Width x Height with its proportions kept. */
	public static Bitmap createNewBitmap(Context context, Bitmap src) {
		// The smaller ratio wins so that both sides fit. A 1280 x 960 src gives min(0.5, 0.667) =
		// 0.5 and ends at 640 x 480, and a 320 x 240 src gives min(2, 2.667) = 2 and ends at the
		// same 640 x 480.
		float scale = Math.min((float) Width / src.getWidth(), (float) Height / src.getHeight());
		return createNewBitmap(context, src, Math.round(src.getWidth() * scale),
				Math.round(src.getHeight() * scale));
	}

	/** A new w x h bitmap with src drawn over all of it; never src itself. */
	public static Bitmap createNewBitmap(Context context, Bitmap src, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A null source rectangle takes all of src and stretches it to w x h, so the proportions
		// change unless w and h keep them. The filter flag smooths the scaling.
		new Canvas(bitmap).drawBitmap(src, null, new Rect(0, 0, w, h),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return bitmap;
	}

	/**
	 * Cuts the w x h area under the crop frame out of image, the picture as shown. overlay is the
	 * frame drawn at the same size, clear only inside the frame, so the frame's top left corner is
	 * the first clear pixel of overlay.
	 */
	public static Bitmap cropImageVer2(Bitmap image, Bitmap overlay, int w, int h) {
		int x = 0, y = 0;
		int[] row = new int[overlay.getWidth()];
		// Rows are read one at a time, from the top, into a single buffer, and the labeled break
		// leaves both loops at the first clear pixel. If overlay has no clear pixel, x and y stay
		// 0.
		search: for (int j = 0; j < overlay.getHeight(); j++) {
			overlay.getPixels(row, 0, row.length, 0, j, row.length, 1);
			for (int i = 0; i < row.length; i++) {
				if (Color.alpha(row[i]) == 0) {
					x = i;
					y = j;
					break search;
				}
			}
		}
		// The size is clamped to what is left of image past the corner. For a 640 wide image with
		// x = 100 and w = 600, the width is min(600, 540) = 540.
		return Bitmap.createBitmap(image, x, y, Math.min(w, image.getWidth() - x),
				Math.min(h, image.getHeight() - y));
	}
}
