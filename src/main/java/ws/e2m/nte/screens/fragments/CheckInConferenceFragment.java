/*
 * Shows the user's checked-in conference sessions one event day at a time. onCreateView builds the
 * event's day list, starts on today when today is one of those days, and wires previous and next
 * arrows that move currentIndex and call createListView. createListView loads the check-ins from
 * the database helper and matches them to the event's conferences by ID. It keeps only the
 * sessions starting on the selected day, in the list that ConferenceTrackAdapter shows.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.ConferenceTrackAdapter;
import ws.e2m.nte.models.CheckIn;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class CheckInConferenceFragment extends Fragment implements ChangeBrand
{
	UtilClass util = UtilClass.getInstance();
	ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();
	private ListView listTracks;
	private ConferenceTrackAdapter confAdapter;
	private TextView txt_topHeading;
	private TextView id_datetext;
	/**
	 * Two parallel rows: row 0 holds dates in the form compared with today and with conference
	 * start dates, and row 1 holds the label shown in id_datetext.
	 */
	String[][] datesArray;
	/**
	 * Index into both rows of datesArray.
	 */
	int currentIndex = 0;
	private ImageView id_previous, id_next;
	private String parentID = "";
	@Override
	public void branding(View view)
	{
		EventBranding ev = util.currentevents.Branding;

		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.checkinconference, container, false);
		datesArray  = UtilClass.getInBetweenDates(util.currentevents.StartDate ,util.currentevents.EndDate);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("My Schedule");
        listTracks = (ListView)view.findViewById(R.id.id_listviewTracks);
        
        // The adapter is bound to arr_conflist_track, which createListView clears and refills in
        // place, so that list object must not be replaced.
        if (confAdapter == null)
        confAdapter = new ConferenceTrackAdapter(this, android.R.layout.simple_list_item_1, arr_conflist_track, false);
        listTracks.setAdapter(confAdapter);
        id_datetext = (TextView)view.findViewById(R.id.id_datetext);
        id_previous = (ImageView)view.findViewById(R.id.id_previous);
    	id_next =  (ImageView)view.findViewById(R.id.id_next);
    	
    	// Sets a first label for the starting index; the today lookup below may change the index
    	// and label.
    	if(datesArray != null && currentIndex < datesArray[0].length){
    		id_datetext.setText(datesArray[1][currentIndex]);
    	}
    	if(datesArray != null && currentIndex > 0){
    	    	id_previous.setVisibility(View.VISIBLE);
    	}
    	else{
    		id_previous.setVisibility(View.GONE);
    	}

    	if(datesArray != null && currentIndex < datesArray[1].length - 1){
    			id_next.setVisibility(View.VISIBLE);
    	}
    	else{
    		id_next.setVisibility(View.GONE);
    	}
    	
    	id_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previous arrow acts only above index 0 and is hidden on the first day;
				// INVISIBLE keeps its space, unlike the GONE used at setup.
				if(currentIndex > 0)
				{
					currentIndex = currentIndex -1;
					id_datetext.setText(datesArray[1][currentIndex]);
					if(currentIndex == 0)
					id_previous.setVisibility(View.INVISIBLE);
					else
					id_previous.setVisibility(View.VISIBLE);
							
					if(currentIndex < datesArray[1].length-1)
						id_next.setVisibility(View.VISIBLE);
					else
						id_next.setVisibility(View.INVISIBLE);
					createListView();
				}
			}
		});
		
id_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentIndex < datesArray[1].length )
    			{
					currentIndex = currentIndex +1;
	    			id_datetext.setText(datesArray[1][currentIndex]);
	    			
	    			if(currentIndex > 0)
	    				id_previous.setVisibility(View.VISIBLE);
	    			else
	    				id_previous.setVisibility(View.INVISIBLE);
	    			
	    			// The next arrow is hidden once the last day is reached.
	    			if(currentIndex == datesArray[1].length-1)
	    				id_next.setVisibility(View.INVISIBLE);
	    			else
	    			id_next.setVisibility(View.VISIBLE);
	    			createListView();
    			}

			}
		});
        // Start on today's date when it falls within the event
        SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Formatted with an English locale so the month abbreviation compares the same on any
        // device language; with no match, currentIndex keeps its value.
        String today = sp.format(new Date(System.currentTimeMillis()));
        for(int i = 0; i < datesArray[0].length ;i++){
        	if(today.equals(datesArray[0][i])){
        		currentIndex = i;
        		break;
        	}
        }
        if(datesArray != null && currentIndex < datesArray[1].length){
    		id_datetext.setText(datesArray[1][currentIndex]);
    	if (currentIndex == 0) {
			id_previous.setVisibility(View.INVISIBLE);
		} else {
			id_previous.setVisibility(View.VISIBLE);
		}

		// Using >= hides the next arrow on a one-day event, where index 0 is also the last.
		if (currentIndex >= datesArray[1].length - 1) {
			id_next.setVisibility(View.INVISIBLE);
		} else {
			id_next.setVisibility(View.VISIBLE);
		}
    	    	}
		createListView();

		branding(view);
		return view;
	}

	void createListView()
	{
		// Both lists are cleared first so switching days never accumulates rows.
		arr_conflist_track.clear();
		arr_conflist.clear();
		listTracks.setVisibility(View.VISIBLE);
		ArrayList<CheckIn> clist = util.getMyDbHelper().getCheckInSession(util.userid, util.currentevents.EventID, "");

		if (clist != null && clist.size() > 0)
		{

			// Each check-in whose trimmed confid equals a conference's trimmed InstanceId adds
			// that conference, in check-in order.
			for (CheckIn c : clist)
			{
				for (Conference conf : util.currentevents.listconf)
				{
					if (conf.InstanceId.trim().equals(c.confid.trim()))
						arr_conflist.add(conf);
				}
			}
		}
		String startDate = "";
		if(datesArray != null && currentIndex < datesArray[0].length){
			startDate = datesArray[0][currentIndex];
		}
		for (Conference conf : arr_conflist)
		{
			// Only sessions whose start date string equals the selected day's row-0 string are
			// shown.
			if(conf.getStartDate().equals(startDate))
			arr_conflist_track.add(conf);
		}
		// The adapter is told its list changed because the list was filled in place.
		confAdapter.notifyDataSetChanged();
		confAdapter.notifyDataSetInvalidated();
	}
}
