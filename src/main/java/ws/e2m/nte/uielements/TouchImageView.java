/*
 * Keeps one Matrix that maps the picture onto the view. fit() resets it so the whole picture is
 * centred and scaled to fit; this runs whenever a bitmap is set or the view's size changes. The
 * ScaleGestureDetector's onScale multiplies in zoom around the fingers' focus point, and
 * onTouchEvent adds drags. Each change is applied at once through setImageMatrix, which takes
 * effect because the scale type is set to MATRIX first.
 */
package ws.e2m.nte.uielements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is shown whole and centred, then moved with one finger and zoomed
 * with two.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Before layout the view is 0 wide, and with no drawable there is nothing to fit;
		// onSizeChanged calls fit again once the size is known.
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The finger that stays down after the others lift is the one that moves the picture.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& event.getActionIndex() == 0 ? 1 : 0;
		// Dragging is skipped while a pinch is in progress, so the two gestures never both move
		// the picture in one event.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
			setImageMatrix(matrix);
		}
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}
}
