/*
 * On creation, this list fragment pairs each string in more_array with a normal icon and a
 * selected icon, found by array index. It wraps each pair in a MoreItem and shows the list through
 * a MoreAdapter. The item count is the smaller of the string array's length and the 26 icon slots.
 */
package ws.e2m.nte.adapters;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ws.e2m.nte.R;

public class MenuSlidingFragment extends ListFragment {

	/**
	 * Set in onActivityCreated and null before then.
	 */
	public MoreAdapter menuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so the layout's root layout_* attributes are not applied
		// against the container.
		View v = inflater.inflate(R.layout.list_sliding, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Slot i holds the icon for menu string i. Slots 8, 10, 15, 17 and 20 are never assigned
		// and keep the int default 0.
		int[] icon = new int[26];
		icon[0] = R.drawable.icon_more_allevents;
		icon[1] = R.drawable.icon_more_checkedin;
		icon[2] = R.drawable.icon_showcase;
		icon[3] = R.drawable.icon_exhibitors;
		icon[4] = R.drawable.icon_sponsors;
		icon[5] = R.drawable.icon_organizer;
		icon[6] = R.drawable.icon_photogallery;
		icon[7] = R.drawable.icon_more_update_eventdata;
		
		icon[9] = R.drawable.icon_photoworld;
		
		icon[11] = R.drawable.icon_delegates;
		icon[12] = R.drawable.icon_social;
		
		icon[13] = R.drawable.icon_more_survey;
		
		icon[14] = R.drawable.icon_social_media;
		
		icon[16] =R.drawable.icon_more_bookmark;		
		
		
		icon[18] = R.drawable.icon_myaccount;
		icon[19] = R.drawable.icon_more_qr;
		
		icon[21] = R.drawable.icon_venue_time;
		icon[22] = R.drawable.icon_venue_desc;
		
		icon[23] = R.drawable.icon_highlights;
		icon[24] = R.drawable.icon_floormap;
		icon[25] = R.drawable.icon_localinfo;

	// Parallel to icon and filled index for index, with the same unassigned slots left at 0.
	int[] icon_selected = new int[26];
		icon_selected[0] = R.drawable.icon_more_allevents_selected;
		icon_selected[1] = R.drawable.icon_more_checkedin_selected;
		icon_selected[2] = R.drawable.icon_showcase_selected;
		icon_selected[3] = R.drawable.icon_exhibitors_selected;
		icon_selected[4] = R.drawable.icon_sponsors_selected;
		icon_selected[5] = R.drawable.icon_organizer_selected;
		icon_selected[6] = R.drawable.icon_photogallery_selected;
		icon_selected[7] = R.drawable.icon_more_update_eventdata_selected;
		
		icon_selected[9] = R.drawable.icon_photoworld_selected;
		
		icon_selected[11] = R.drawable.icon_delegates_selected;
		icon_selected[12] = R.drawable.icon_social_selected;
		
		icon_selected[13] = R.drawable.icon_more_survey_selected;
		
		icon_selected[14] = R.drawable.icon_social_media_selected;
		
		icon_selected[16] =R.drawable.icon_more_bookmark_selected;		
		
		
		icon_selected[18] = R.drawable.icon_myaccount_selected;
		icon_selected[19] = R.drawable.icon_more_qr;
		
		icon_selected[21] = R.drawable.icon_venue_time_selected;
		icon_selected[22] = R.drawable.icon_venue_desc_selected;
		
		icon_selected[23] = R.drawable.icon_highlights_selected;
		icon_selected[24] = R.drawable.icon_floormap_selected;
		icon_selected[25] = R.drawable.icon_localinfo_selected;

		ArrayList<MoreItem> menuItems = new ArrayList<MoreItem>();
		menuItems.clear();
		String[] menu = getResources().getStringArray(R.array.more_array);
		// A 30-entry array still shows only 26 items, and a 20-entry array uses slots 0 to 19.
		int len = Math.min(menu.length, icon.length);
		for (int i = 0; i < len; i++) {

			// The index i is passed as the item's last argument, so it matches the item's position
			// in the list.
			menuItems.add(new MoreItem(menu[i], icon[i],icon_selected[i], i));
		}
		// The fragment itself is passed in, with simple_list_item_1 as the row resource.
		menuAdapter = new MoreAdapter(this,
				android.R.layout.simple_list_item_1, menuItems);
		setListAdapter(menuAdapter);
	}

}
