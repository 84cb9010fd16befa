/*
 * Draws one header view over the top of the list. The header is not one of the list's children, so
 * the list measures, lays out and draws it itself. setAdapter registers an AmazingAdapter as the
 * scroll listener, and each scroll and layout then calls configureHeaderView with the first
 * visible row, which fills the header through the adapter and redraws. The header sits at 0,0 and
 * is drawn after the rows, so it covers them.
 */
package ws.e2m.nte.listprep;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a pinned section header over its top: the header view set with
 * setPinnedHeaderView, filled by the AmazingAdapter for the first visible row.
 */
public class AmazingListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private AmazingAdapter adapter;

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof AmazingAdapter ? (AmazingAdapter) adapter : null;
		// A ListView keeps one scroll listener, so a listener set later replaces the adapter and
		// the header stops following scrolls. An adapter that is not an AmazingAdapter leaves the
		// field null and the header hidden.
		setOnScrollListener(this.adapter);
		configureHeaderView(getFirstVisiblePosition());
	}

	/** Shows the header for the section of position, or hides it when the list is empty. */
	void configureHeaderView(int position) {
		// An empty list gives position 0 with a count of 0, so the header hides.
		mHeaderViewVisible = mHeaderView != null && adapter != null && position >= 0
				&& position < adapter.getCount();
		if (mHeaderViewVisible) {
			adapter.configurePinnedHeader(mHeaderView, position, 255);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child, so it is measured here against the list's own specs.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(),
					mHeaderView.getMeasuredHeight());
			// The header is refilled after each layout, since the rows can change without a
			// scroll.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawing after super puts the header on top of the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
