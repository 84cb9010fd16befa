/*
 * Lists the child conferences of one parent for one day of the current event. onCreateView splits
 * the event's start-to-end span with getInBetweenDates and reads PARENTID and CURRENTINDEX from
 * the arguments. It then binds ConferenceTrackAdapter to arr_conflist_track and calls
 * createListView. createListView refills that list from the database helper for the date at
 * currentIndex. The previous and next handlers move currentIndex within the date range, update the
 * date label and reload the list.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.ConferenceTrackAdapter;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class ConferenceTrackFragment extends Fragment implements
		ChangeBrand {
	UtilClass util = UtilClass.getInstance();
	private TextView txt_topHeading;
	private ListView listTracks;
	private ConferenceTrackAdapter confAdapter;
	ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();
	private TextView id_datetext;
	private ImageView id_previous, id_next;
	/**
	 * Row 0 supplies the date passed to the database query and row 1 the label shown; both are
	 * indexed by currentIndex.
	 */
	String[][] datesArray;
	int currentIndex = 0;
	/**
	 * Stays empty unless the arguments carry PARENTID, and is passed as the parent filter of every
	 * query.
	 */
	private String parentID = "";
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// The sliding-menu button is wired only on phones.
		if(!util.isTablet){
			ImageView btn_sliding = (ImageView) view
					.findViewById(R.id.btn_sliding);
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trackconference, container, false);
		// May be null; every later use of datesArray in this method is guarded against that.
		datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate,util.currentevents.EndDate);
		
		Bundle bnd = this.getArguments();
		
		if(bnd.containsKey("PARENTID")){
			parentID = bnd.getString("PARENTID");
		}
		// Defaults to 0, the first day, when the argument is absent.
		currentIndex = bnd.getInt("CURRENTINDEX",0);
		
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Conference");
		listTracks = (ListView) view.findViewById(R.id.id_listviewTracks);

		// Created once per fragment instance, so a recreated view reuses the same adapter and
		// backing list.
		if(confAdapter == null)
			confAdapter = new ConferenceTrackAdapter(this, android.R.layout.simple_list_item_1,arr_conflist_track, false);
		
		listTracks.setAdapter(confAdapter);

		id_datetext = (TextView) view.findViewById(R.id.id_datetext);
		id_previous = (ImageView) view.findViewById(R.id.id_previous);
		id_next = (ImageView) view.findViewById(R.id.id_next);
		// An out-of-range index leaves the date label unchanged from the layout.
		if (datesArray != null && currentIndex < datesArray[1].length) {
			id_datetext.setText(datesArray[1][currentIndex]);
		}
		if (datesArray == null || currentIndex <= 0) {
			id_previous.setVisibility(View.GONE);
		} else{
			id_previous.setVisibility(View.GONE);
		}
		
		if (datesArray == null || currentIndex >= datesArray[1].length - 1) {
			id_next.setVisibility(View.GONE);
		}else{
			id_next.setVisibility(View.GONE);
		}
		
		id_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard keeps the index at 0 or above; from index 2 a tap moves to 1, shows
				// its label and reloads.
				if(currentIndex > 0){
					currentIndex--;
					id_datetext.setText(datesArray[1][currentIndex]);
					if(currentIndex == 0){
						id_previous.setVisibility(View.GONE);
					}else{
						id_previous.setVisibility(View.GONE);
					}
					if(currentIndex < datesArray[1].length-1){
						id_next.setVisibility(View.VISIBLE);
					}else{
						id_next.setVisibility(View.GONE);
					}
					
					createListView();
				}
			}
		});
		id_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three dates the index stops at 2, so a tap on the last day does nothing.
				if(currentIndex < datesArray[1].length-1){
					currentIndex++;
					id_datetext.setText(datesArray[1][currentIndex]);
					if(currentIndex > 0){
						id_previous.setVisibility(View.GONE);
					}else{
						id_previous.setVisibility(View.GONE);
					}
					if(currentIndex == datesArray[1].length-1){
						id_next.setVisibility(View.GONE);
					}else{
						id_next.setVisibility(View.GONE);
					}
					
					createListView();
				}
			}
		});
		
		createListView();
		branding(view);
		return view;
	}

	
	void createListView(){
		// populate list view
		arr_conflist_track.clear();
		listTracks.setVisibility(View.VISIBLE);
		String startDate = "";
		// If the index is outside row 0, an empty date is passed to the query.
		if (datesArray != null && currentIndex < datesArray[0].length) {
			startDate = datesArray[0][currentIndex];
		}
		// Filters by event ID, the chosen day and parentID; the three middle filters are passed as
		// empty strings.
		ArrayList<Conference> arr = util.getMyDbHelper()
				.getChildConferenceList("" + util.currentevents.EventID, "", "",
						"", startDate, parentID);
		arr_conflist_track.addAll(arr);
		confAdapter.notifyDataSetChanged();
		confAdapter.notifyDataSetInvalidated();
		
	}

	
}
