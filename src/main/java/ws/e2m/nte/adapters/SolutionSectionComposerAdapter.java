/*
 * Lists exhibitors under section titles with a pinned header, mapping flat row positions onto the
 * (title, exhibitors) pairs built once in the constructor by adding up section sizes. Each row
 * shows the name, booth and logo, and unless hideStar is set it has a bookmark toggle. The toggle
 * writes straight into the event's shared favExhibitor map, so other screens reading that map see
 * the change. Tapping a row opens ExhibitorDetailFragment with the ExhibitorID.
 */
package ws.e2m.nte.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.listprep.AmazingAdapter;
import ws.e2m.nte.listprep.DataExhibitor;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.fragments.ExhibitorDetailFragment;
import ws.e2m.nte.utils.UtilClass;

/**
 * Exhibitors in the sections DataExhibitor builds (which sorts the given list in place); a row
 * opens the exhibitor's details. hideStar (true on the bookmarks screen) hides the bookmark star.
 */
public class SolutionSectionComposerAdapter extends AmazingAdapter {

	/** Bitmaps made here for the screen to recycle; none, as the logos go through ImageLoader. */
	public ArrayList<Bitmap> bmplst = new ArrayList<Bitmap>();
	private Fragment fragment;
	private boolean hideStar;
	private ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	List<Pair<String, List<SolutionProvider>>> all = null;

	public SolutionSectionComposerAdapter(Fragment fragment, ArrayList<SolutionProvider> list,
			boolean hideStar) {
		this.fragment = fragment;
		this.hideStar = hideStar;
		imageLoader = new ImageLoader(fragment.getActivity());
		// Built once; every getter below reads only all.
		all = new DataExhibitor(list).getAllData();
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		TextView lSectionTitle = (TextView) view.findViewById(R.id.id_txt1);
		// Only the first row of a section gets a visible title; GONE lets the other rows take no
		// space for it.
		if (displaySectionHeader) {
			lSectionTitle.setVisibility(View.VISIBLE);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			lSectionTitle.setTextColor(Color.WHITE);
		} else {
			lSectionTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// A section out of range is clamped. With sizes 3 and 2, section 1 starts at 3, and with
		// no sections the result is 0.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c = c + all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		// c is the first position of section i, so position 4 with sizes 3 and 2 falls in [3, 5)
		// and gives section 1. A position past the end gives -1.
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c = c + all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		// Rows are recycled, so everything below, the star state included, is set again for this
		// exhibitor.
		if (res == null)
			res = fragment.getActivity().getLayoutInflater().inflate(R.layout.row_exhibitor, null);

		final SolutionProvider composer = getItem(position);

		TextView label1 = (TextView) res.findViewById(R.id.label1);
		label1.setText(composer.ExhibitorName);
		label1.setTextColor(util.currentevents.Branding.getFont("ff"));
		((TextView) res.findViewById(R.id.label2)).setText("Booth No: " + composer.BoothNo);

		final ToggleButton fav_star = (ToggleButton) res.findViewById(R.id.fav_star);
		// Visibility, checked state and background are all set on each bind, and the listener is
		// replaced so that a recycled row toggles the exhibitor it now shows.
		if (hideStar) {
			fav_star.setVisibility(View.GONE);
		} else {
			fav_star.setVisibility(View.VISIBLE);
			// The row is starred when the exhibitor's ID is a key of the shared favExhibitor map.
			boolean fav = util.currentevents.favExhibitor.containsKey(composer.ExhibitorID);
			fav_star.setChecked(fav);
			fav_star.setBackgroundResource(fav ? R.drawable.icobookmarkactive
					: R.drawable.icobookmarkinactive);
			fav_star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ToggleButton has already flipped, so isChecked() is the new state.
					if (fav_star.isChecked()) {
						// Both key and value are the ID, and only the key's presence is read.
						util.currentevents.favExhibitor.put(composer.ExhibitorID,
								composer.ExhibitorID);
						fav_star.setBackgroundResource(R.drawable.icobookmarkactive);
					} else {
						util.currentevents.favExhibitor.remove(composer.ExhibitorID);
						fav_star.setBackgroundResource(R.drawable.icobookmarkinactive);
					}
				}
			});
		}

		ImageView id_logo = (ImageView) res.findViewById(R.id.id_logo);
		// A null or blank logo path shows the placeholder and starts no download.
		if (composer.Logo != null && composer.Logo.trim().length() > 0)
			imageLoader.DisplayImage(composer.Logo, id_logo);
		else
			id_logo.setImageResource(R.drawable.noimage);

		res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				bnd.putString("ExhibitorID", composer.getExhibitorID());
				util.startFragment(fragment, new ExhibitorDetailFragment(), bnd);
			}
		});
		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
		lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		lSectionHeader.setTextColor(Color.WHITE);
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public SolutionProvider getItem(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			// Walks the sections adding up sizes, then indexes with position - c. With sizes 3 and
			// 2, position 4 returns the second exhibitor of section 1, and a position past the end
			// returns null.
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			}
			c = c + all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
}
