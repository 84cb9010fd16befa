/*
 * Draws a dimmed mask around a square crop frame and lets the user drag the frame. onSizeChanged
 * sizes and centres the frame, and onDraw paints four dimmed bands around it plus a white border.
 * onTouchEvent shifts left and top by each move's delta, clamped to the view, but only after
 * setAllowMovingCropBox(true). width and height are static, so other code reading them sees the
 * frame of whichever overlay was sized last.
 */
package ws.e2m.nte.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame laid over the photo editor's picture: outside the frame is dimmed, inside is
 * left clear. The frame is a centred square of three quarters of the view's smaller side; once
 * moving is allowed, dragging moves it within the view.
 */
public class CropFrameOverlay extends View {

	/** The frame's size in pixels. */
	public static int width, height;

	private int left, top;
	private boolean allowMovingCropBox;
	private float lastX, lastY;
	private final Paint mask = new Paint(), border = new Paint();

	public CropFrameOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mask.setColor(0x99000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2);
	}

	public void setAllowMovingCropBox(boolean allow) {
		allowMovingCropBox = allow;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: an 800x600 view gives a 450-pixel frame placed at left 175, top 75.
		width = height = Math.min(w, h) * 3 / 4;
		left = (w - width) / 2;
		top = (h - height) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawRect(0, 0, w, top, mask);
		canvas.drawRect(0, top + height, w, h, mask);
		canvas.drawRect(0, top, left, top + height, mask);
		canvas.drawRect(left + width, top, w, top + height, mask);
		// The border lies just outside the frame, so the inside stays clear.
		canvas.drawRect(left - 1, top - 1, left + width + 1, top + height + 1, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!allowMovingCropBox) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Clamping keeps the frame inside the view: left stays within 0..getWidth()-width, so
			// in the 800-wide view it never passes 350.
			left = Math.max(0, Math.min(getWidth() - width, left + Math.round(event.getX() - lastX)));
			top = Math.max(0, Math.min(getHeight() - height, top + Math.round(event.getY() - lastY)));
			invalidate();
		}
		// Recorded on every event, including ACTION_DOWN, so the first move's delta is measured
		// from where the finger touched down.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
