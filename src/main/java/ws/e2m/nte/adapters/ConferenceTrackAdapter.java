/*
 * Shows a day's sessions as rows of title, location and time range, and sends a tap either to the
 * track list or to the session details. This adapter and its ArrayAdapter base share one list, so
 * sorting that list in notifyDataSetChanged reorders what the list shows. The caller refills the
 * list and then calls notifyDataSetChanged so that the time order holds.
 */
package ws.e2m.nte.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.nte.R;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.screens.fragments.ConferenceDetailsFragment;
import ws.e2m.nte.screens.fragments.ConferenceTrackFragment;
import ws.e2m.nte.utils.UtilClass;

/**
 * Rows of one day's sessions in time order. The caller's list is kept, not copied, and is refilled
 * in place before each notify. A session with child sessions opens its tracks, any other its
 * details.
 */
public class ConferenceTrackAdapter extends ArrayAdapter<Conference> {

	private Fragment fragment;
	private ArrayList<Conference> objects;

	public ConferenceTrackAdapter(Fragment fragment, int textViewResourceId,
			ArrayList<Conference> objects, boolean flag) {
		super(fragment.getActivity(), textViewResourceId, objects);
		this.fragment = fragment;
		this.objects = objects;
	}

	@Override
	public void notifyDataSetChanged() {
		// "StartDate StartTime", e.g. "12 Mar 2015 09:30AM"; an unparsable pair compares equal.
		Collections.sort(objects, new Comparator<Conference>() {
			public int compare(Conference lhs, Conference rhs) {
				// A fresh formatter is made for each comparison because SimpleDateFormat keeps
				// parse state. Any exception, such as from a null field or text in another format,
				// ends in the catch.
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", Locale.ENGLISH);
				try {
					Date date1 = sdf.parse(lhs.StartDate.trim() + " " + lhs.StartTime.trim());
					Date date2 = sdf.parse(rhs.StartDate.trim() + " " + rhs.StartTime.trim());
					return date1.compareTo(date2);
				} catch (Exception e) {
					return 0;
				}
			}
		});
		// Sorting comes first so that the rows the base class rebuilds read the list in time
		// order.
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and every field below is set again so that nothing of
		// its former session remains.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.row_conference_time, null);
		}
		final Conference conf = objects.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(conf.getTitle());
		((TextView) convertView.findViewById(R.id.tv_name)).setTextColor(
				UtilClass.getInstance().currentevents.Branding.getFont());
		((TextView) convertView.findViewById(R.id.tv_location)).setText(conf.getLocation());
		// Builds "start - end", so "10:00AM" and "11:00AM" give "10:00AM - 11:00AM". An empty
		// start gives just the end, and an empty or null end gives just the start.
		String strTime = conf.StartTime;
		if (conf.EndTime != null && conf.EndTime.length() > 0) {
			if (strTime.length() > 0) {
				strTime += " - ";
			}
			strTime += conf.EndTime;
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(strTime);

		// The listener is replaced on each bind so that a recycled row opens the session it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				if ("true".equals(conf.HasChild)) {
					// The tracks open on the session's own day.
					String[][] datesArray = UtilClass.getInBetweenDates(
							UtilClass.getInstance().currentevents.StartDate,
							UtilClass.getInstance().currentevents.EndDate);
					int index = 0;
					// Looks for the session's date in the first row of the array of event dates.
					// With no match the index stays 0, and with repeats the last match wins.
					for (int i = 0; i < datesArray[0].length; i++) {
						if (datesArray[0][i].equals(conf.getStartDate())) {
							index = i;
						}
					}
					bnd.putString("PARENTID", conf.InstanceId);
					bnd.putInt("CURRENTINDEX", index);
					UtilClass.getInstance().startFragment(fragment, new ConferenceTrackFragment(),
							bnd);
				} else {
					bnd.putString("topicID", conf.InstanceId);
					UtilClass.getInstance().startFragment(fragment,
							new ConferenceDetailsFragment(), bnd);
				}
			}
		});
		return convertView;
	}
}
