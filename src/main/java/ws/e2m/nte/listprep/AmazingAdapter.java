/*
 * Base for sectioned list adapters with a pinned header. Subclasses supply the rows, the section
 * mapping and the header binding, and getView asks for a section title only on a section's first
 * row. As the scroll listener, it tells AmazingListView which row is first, so the pinned header
 * follows scrolling.
 */
package ws.e2m.nte.listprep;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter for a sectioned list: each row shows its section's header when it is the first row of
 * that section, and an AmazingListView's pinned header follows the first visible row's section.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer,
		AbsListView.OnScrollListener {

	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position,
			boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		// A row starts its section when that section begins at it. With sizes 3 and 2, position 3
		// maps to section 1, which starts at 3, so the title shows; position 4 gives 3, which is
		// not 4, so it does not.
		bindSectionHeader(res, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		return res;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only an AmazingListView has a pinned header to update.
		if (view instanceof AmazingListView) {
			((AmazingListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
