/*
 * Lists attendees under section titles with a pinned header, mapping the flat row positions the
 * ListView uses onto the list of (title, attendees) pairs built once in the constructor. Every
 * lookup walks that list and adds up section sizes, so positions run through section 0, then
 * section 1, and so on. Rows load photos through an ImageLoader, and a tap opens
 * DelegateDetailFragment with the attendee's InstanceId.
 */
package ws.e2m.nte.adapters;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.listprep.AmazingAdapter;
import ws.e2m.nte.listprep.DataDelegate;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.screens.fragments.DelegateDetailFragment;
import ws.e2m.nte.utils.UtilClass;

/**
 * Attendees in the alphabetical sections DataDelegate builds (which sorts the given list in
 * place); a row opens the attendee's details.
 */
public class DeleGateSectionComposerAdapter extends AmazingAdapter {

	private Fragment fragment;
	private ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	List<Pair<String, List<Delegate>>> all = null;

	public DeleGateSectionComposerAdapter(Fragment fragment, ArrayList<Delegate> list) {
		this.fragment = fragment;
		imageLoader = new ImageLoader(fragment.getActivity());
		// Built once; every getter below reads only all.
		all = new DataDelegate(list).getAllData();
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		TextView lSectionTitle = (TextView) view.findViewById(R.id.id_txt1);
		// AmazingAdapter passes true only for the first row of a section. GONE lets the other rows
		// take no space for the title.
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
		// A section out of range is clamped to the first or the last. With section sizes 3 and 2,
		// section 1 starts at position 3; with no sections the loop never runs and the result is
		// 0.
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
		for (int i = 0; i < all.size(); i++) {
			// c is the first position of section i. With sizes 3 and 2, position 4 falls in [3, 5)
			// and gives section 1, and a position past the end gives -1.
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
		// A recycled row keeps its views; the text, photo and listener below are set again for
		// this attendee.
		if (res == null)
			res = fragment.getActivity().getLayoutInflater().inflate(R.layout.row_speaker, null);

		final Delegate delgt = getItem(position);

		TextView txtName = (TextView) res.findViewById(R.id.id_txtview1);
		txtName.setText(delgt.UserName);
		txtName.setTextColor(util.currentevents.Branding.getFont("FF"));
		((TextView) res.findViewById(R.id.id_txtview2)).setText(delgt.Designation);
		((TextView) res.findViewById(R.id.id_txtview3)).setText(delgt.Company);

		ImageView imgView = (ImageView) res.findViewById(R.id.id_image1);
		// A null or blank path shows the placeholder and starts no download.
		if (delgt.UserImage != null && delgt.UserImage.trim().length() > 0)
			imageLoader.DisplayImage(delgt.UserImage, imgView);
		else
			imgView.setImageResource(R.drawable.noimage);

		res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				bnd.putString("InstanceId", delgt.InstanceId);
				util.startFragment(fragment, new DelegateDetailFragment(), bnd);
			}
		});
		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// AmazingListView calls this with the first visible row, so the pinned title follows
		// scrolling.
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
	public Delegate getItem(int position) {
		int c = 0;
		// Walks the sections as getSectionForPosition does, then uses position - c inside the
		// section. With sizes 3 and 2, position 4 returns the second attendee of section 1, and a
		// position past the end returns null.
		for (int i = 0; i < all.size(); i++) {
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
