/*
 * Shows the event's sponsors grouped under headers in an AmazingListView. onCreateView first gives
 * each sponsor the tab text of its type, read from the layout children for LayoutFor 10.
 * DataSponsor then groups the sponsors into (title, sponsors) pairs, which SponsorAdapter flattens
 * into one scrolling list. The adapter maps flat positions to sections by summing section sizes,
 * binds a pinned header in the branding header colour, and opens a sponsor's website in
 * WebFragment when it has one.
 */
package ws.e2m.nte.screens.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.listprep.AmazingAdapter;
import ws.e2m.nte.listprep.AmazingListView;
import ws.e2m.nte.listprep.DataSponsor;
import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Sponsor;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * The current event's sponsors in one section per sponsor type (DataSponsor); a sponsor opens its
 * website in WebFragment.
 */
public class SponsorFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();
	/**
	 * One loader for the whole list, shared by every row bind.
	 */
	ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sponsors, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Sponsors");
		imageLoader = new ImageLoader(getActivity());
		// The type names are not stored with the sponsors: each takes the TabText of its type's
		// layout tab (LayoutFor 10).
		ArrayList<Child> types = util.getMyDbHelper().getLayoutChildList(util.currentevents.EventID, util.userid, "10");
		for (Sponsor sp : util.currentevents.listSponsor) {
			// There is no break: if several types share an ID the last one wins, and a sponsor
			// with no matching type keeps its previous tab text.
			for (Child type : types) {
				if (type.ID.equals(sp.Sponsortype))
					sp.setTypeTabText(type.TabText);
			}
		}
		AmazingListView listview = (AmazingListView) view.findViewById(R.id.listview);
		// The pinned header is a row_headingconf view, which configurePinnedHeader treats as a
		// TextView.
		listview.setPinnedHeaderView(inflater.inflate(R.layout.row_headingconf, listview, false));
		listview.setAdapter(new SponsorAdapter(new DataSponsor(util.currentevents.listSponsor).getAllData()));
		branding(view);
		return view;
	}

	class SponsorAdapter extends AmazingAdapter {
		/**
		 * Each pair is a section title and its sponsors; sections appear in list order.
		 */
		List<Pair<String, List<Sponsor>>> all;

		SponsorAdapter(List<Pair<String, List<Sponsor>>> all) {
			this.all = all;
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			TextView title = (TextView) view.findViewById(R.id.id_txt1);
			// When the list asks for a header on this row, it is filled the same way as the pinned
			// header at full alpha 255; otherwise it is hidden.
			if (displaySectionHeader) {
				title.setVisibility(View.VISIBLE);
				configurePinnedHeader(title, position, 255);
			} else {
				title.setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null)
				row = getActivity().getLayoutInflater().inflate(R.layout.row_sponsor, null);
			final Sponsor sp = getItem(position);
			((TextView) row.findViewById(R.id.txt_row)).setText(sp.Sponsorname);
			ImageView logo = (ImageView) row.findViewById(R.id.img_icon);
			if (sp.SponsorlogoURL.trim().length() > 0)
				imageLoader.DisplayImage(sp.SponsorlogoURL, logo);
			else
				logo.setImageResource(R.drawable.noimage);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A blank website makes the tap do nothing.
					if (sp.Website.trim().length() > 0) {
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", sp.Sponsorname);
						bnd.putString("URL", sp.Website.trim());
						bnd.putString("CAMEFROM", "SPONSORS");
						util.startFragment(SponsorFragment.this, new WebFragment(), bnd);
					}
				}
			});
			return row;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView title = (TextView) header;
			// The header text is the title of the section that contains this position.
			title.setText(getSections()[getSectionForPosition(position)]);
			title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			title.setTextColor(Color.WHITE);
		}

		@Override
		public int getPositionForSection(int section) {
			// Returns the flat index of a section's first row, which is the sum of the sizes
			// before it. With sizes [2, 3], section 1 starts at 2 and section 2, one past the end,
			// at 5.
			int c = 0;
			for (int i = 0; i < section; i++)
				c += all.get(i).second.size();
			return c;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Walks the cumulative sizes until the position falls inside. With sizes [2, 3],
			// position 3 gives c = 2 and then 5, so section 1. Positions past the end fall back to
			// the last section, and with no sections it returns -1.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				c += all.get(i).second.size();
				if (position < c)
					return i;
			}
			return all.size() - 1;
		}

		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++)
				res[i] = all.get(i).first;
			return res;
		}

		@Override
		public int getCount() {
			// Counting up to one past the last section gives the total, which is 5 for sizes [2,
			// 3].
			return getPositionForSection(all.size());
		}

		@Override
		public Sponsor getItem(int position) {
			// Position 3 with sizes [2, 3] is section 1 at offset 3 - 2 = 1, its second sponsor;
			// each lookup is linear in the number of sections.
			int section = getSectionForPosition(position);
			return all.get(section).second.get(position - getPositionForSection(section));
		}

		@Override
		public long getItemId(int position) {
			// The flat position doubles as the item id.
			return position;
		}
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
