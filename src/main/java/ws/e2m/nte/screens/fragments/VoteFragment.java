/*
 * Lists the current event's sessions one day at a time and lets the user open a vote for a
 * session. datesArray holds the event's days in two parallel rows, and currentIndex picks one of
 * them. The previous and next arrows move that index; each move relabels the day and calls
 * createListView(), which refills the shared arr_conflist. ConferenceTimeAdapter wraps that same
 * list, sorts it by start date and time whenever it is notified, and renders each row with its
 * time range. Tapping a row opens a WebFragment on the voting page, or shows an alert when voting
 * is off.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.ConferenceAdapter;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Layout;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class VoteFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();
	Layout layout = null;

	/**
	 * Two parallel rows from getInBetweenDates. Row 0 is matched against today's date and each
	 * session's start date, both in "dd MMM yyyy" form, and row 1 gives the label shown for the
	 * same index.
	 */
	private String datesArray[][];
	private ListView id_listview1, listTime;

	private ImageView id_previous, id_next, buttonItinerary;
	private TextView id_datetext;

	/**
	 * Sessions for the selected day. The adapter holds this same list, so it is cleared and
	 * refilled in place, never replaced.
	 */
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();

	private ConferenceAdapter conadpt;
	private int dec = 0;

	private ConferenceTimeAdapter confAdapter;

	/**
	 * Index into both rows of datesArray. It survives view recreation on this instance and is
	 * overwritten in onCreateView only when today falls within the event.
	 */
	private int currentIndex = 0;

	private View l2;
	private ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();
	private boolean isSpeakerClickable = true;

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.vote_rate_ques, container,
				false);

		datesArray = UtilClass.getInBetweenDates(
				util.currentevents.StartDate, util.currentevents.EndDate);

		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Vote");

		listTime = (ListView) view.findViewById(R.id.id_listviewTime);
		// The adapter is built once per fragment instance and reused when the view is recreated,
		// keeping its reference to arr_conflist.
		if (confAdapter == null)
			confAdapter = new ConferenceTimeAdapter(VoteFragment.this,
					android.R.layout.simple_list_item_1, arr_conflist);

		listTime.setAdapter(confAdapter);

		id_datetext = (TextView) view.findViewById(R.id.id_datetext);
		id_previous = (ImageView) view.findViewById(R.id.id_previous);
		id_next = (ImageView) view.findViewById(R.id.id_next);

		// Provisional arrow state from the index kept on this instance; it is recomputed below
		// once today's date has been looked up.
		if (datesArray != null && currentIndex > 0) {
			id_previous.setVisibility(View.VISIBLE);
		} else {
			id_previous.setVisibility(View.INVISIBLE);
		}

		// Next shows only when a later day exists: with three days it is visible at index 0 and 1
		// and hidden at 2.
		if (datesArray != null
				&& currentIndex < datesArray[1].length - 1) {
			id_next.setVisibility(View.VISIBLE);
		} else {
			id_next.setVisibility(View.INVISIBLE);
		}

		id_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These handlers change currentIndex, the day label and the arrows, then reload the day.
				if (currentIndex > 0) {

					currentIndex -= 1;

					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex == 0) {
						id_previous.setVisibility(View.INVISIBLE);
					} else {
						id_previous.setVisibility(View.VISIBLE);
					}
					if (currentIndex < datesArray[1].length - 1) {
						id_next.setVisibility(View.VISIBLE);
					} else {
						id_next.setVisibility(View.INVISIBLE);
					}
					createListView();
				}
			}
		});

		id_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentIndex < datesArray[1].length - 1) {
					currentIndex += 1;

					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex > 0) {
						id_previous.setVisibility(View.VISIBLE);
					} else {
						id_previous.setVisibility(View.INVISIBLE);
					}
					if (currentIndex == datesArray[1].length - 1) {
						id_next.setVisibility(View.INVISIBLE);
					} else {
						id_next.setVisibility(View.VISIBLE);
					}
					createListView();
				}
			}
		});

		// Today is formatted with the same English "dd MMM yyyy" pattern as row 0, so a plain
		// string comparison can find it.
		SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String today = sp.format(new Date(System.currentTimeMillis()));

		// start on today's date when it falls within the event
		for (int i = 0; i < datesArray[0].length; i++) {
			if (today.equals(datesArray[0][i])) {
				currentIndex = i;
				break;
			}
		}

		// Applies the final index to the label and both arrows; the bound check keeps the label
		// lookup inside row 1.
		if (datesArray != null && currentIndex < datesArray[1].length) {
			id_datetext.setText(datesArray[1][currentIndex]);
			if (currentIndex == 0) {
				id_previous.setVisibility(View.INVISIBLE);
			} else {
				id_previous.setVisibility(View.VISIBLE);
			}

			if (currentIndex < datesArray[1].length - 1) {
				id_next.setVisibility(View.VISIBLE);
			} else {
				id_next.setVisibility(View.INVISIBLE);
			}
		}
		// Loads the selected day's sessions before the view is returned.
		createListView();

		branding(view);
		return view;
	}

	/** Refills arr_conflist in place with the event's sessions on the selected day. */
	void createListView() {
		arr_conflist.clear();
		// A session is kept only when its start date string equals row 0 at currentIndex exactly,
		// so both must use one format. With no days the list stays empty.
		for (Conference conf : util.currentevents.listconf) {
			if (currentIndex < datesArray[1].length
					&& conf.getStartDate().equals(datesArray[0][currentIndex]))
				arr_conflist.add(conf);
		}
		// This adapter's override also re-sorts the refilled list by start time.
		confAdapter.notifyDataSetChanged();
	}

	/**
	 * Row adapter over the shared session list. It keeps the fragment so that row clicks can open
	 * the vote screen from it.
	 */
	@SuppressLint("InflateParams")
	public class ConferenceTimeAdapter extends ArrayAdapter<Conference> {

		private Activity context;
		private Fragment frag;
		private ArrayList<Conference> objects;

		public ConferenceTimeAdapter(Fragment context,
				int textViewResourceId, ArrayList<Conference> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.frag = context;
			this.context = context.getActivity();
			// Sorts the list once at construction; on first creation arr_conflist is still empty.
			Collections.sort(this.objects, new Comparator<Conference>() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs) {
					Locale locale = new Locale("en");
					// Each side is parsed as StartDate plus StartTime with "dd MMM yyyy hh:mma" in
					// English, so "... 09:30AM" sorts before "... 01:15PM" on the same day. If
					// either side fails to parse, 0 is returned and the pair counts as equal.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd MMM yyyy hh:mma", locale);
					int flag = 0;
					try {
						Date date1 = sdf
								.parse(((lhs.StartDate.trim() + " " + lhs.StartTime
										.trim())));
						Date date2 = sdf
								.parse(((rhs.StartDate.trim() + " " + rhs.StartTime
										.trim())));

						flag = date1.compareTo(date2);
						return flag;
					} catch (Exception e) {
					}
					return flag;
				}
			});
		}

		@Override
		public void notifyDataSetChanged() {
			// The base class is notified first and the backing list is sorted afterwards, using
			// the same ordering as the constructor.
			super.notifyDataSetChanged();

			Collections.sort(this.objects, new Comparator<Conference>() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd MMM yyyy hh:mma", new Locale("en"));
					int flag = 0;
					try {
						Date date1 = sdf
								.parse(((lhs.StartDate.trim() + " " + lhs.StartTime
										.trim())));
						Date date2 = sdf
								.parse(((rhs.StartDate.trim() + " " + rhs.StartTime
										.trim())));

						flag = date1.compareTo(date2);
						return flag;
					} catch (Exception e) {
					}
					return flag;
				}
			});

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated and its views looked up once. A recycled row gets its holder
			// from the tag and has its sponsor image cleared and hidden.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_conference_time, null);
				viewholder.txtTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewholder.txtName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewholder.sponsor = (ImageView) convertView
						.findViewById(R.id.imgspnsr);
				// The title colour comes from the event's branding and is set only when a row is
				// inflated, since it is the same for every row.
				viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.txtLocation = (TextView) convertView
						.findViewById(R.id.tv_location);
				
				viewholder.txtsponsor = (TextView) convertView
						.findViewById(R.id.txt_imgspnsr);
				
			} else {
				viewholder = (ViewHolder) convertView.getTag();
				viewholder.sponsor.setImageResource(0);
				viewholder.sponsor.setVisibility(View.GONE);

			}

			// The holder is tagged again on every call, binding it to this position's session.
			final Conference conf = objects.get(position);
			viewholder.Tag = conf;
			convertView.setTag(viewholder);

			if (conf.getTitle() != null && conf.getTitle().trim().length() > 0) {
				viewholder.txtName.setText("" + conf.getTitle());
			} else {
				viewholder.txtName.setText("");
			}
			
			if (conf.getLocation() != null
					&& conf.getLocation().trim().length() > 0) {
				viewholder.txtLocation.setText("" + conf.getLocation());
			} else {
				viewholder.txtLocation.setText("");
			}

			// Builds the time label: "09:30AM - 10:30AM" when both times exist, just the one
			// present time otherwise, and an empty label when both are missing or empty.
			String strTime = "";
			if (conf.StartTime != null && conf.StartTime.length() > 0)
				strTime = conf.StartTime;

			if (conf.EndTime != null && conf.EndTime.length() > 0) {
				if (strTime.length() > 0) {
					strTime += " - ";
				}
				strTime += conf.EndTime;
			}
			viewholder.txtTime.setText(strTime);
		
			// A new listener is set on each bind, so a recycled row acts on the session it now
			// shows, not the one it first displayed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (conf.isVotingEnabled()) {
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", "Vote");
						// Voting page address with the event, user and session instance IDs as
						// query parameters and langid fixed at 1; WebFragment reads the "TITLE"
						// and "URL" keys.
						bnd.putString("URL", UtilClass.BaseURL
								+ "votingquestion.aspx?evid="
								+ util.currentevents.EventID + "&uid="
								+ util.userid + "&sid=" + conf.InstanceId + "&langid=1");

						util.startFragment(VoteFragment.this,
								new WebFragment(), bnd);
					} else {
						// When voting is off for the session, an alert with an OK button is shown
						// instead.
						UtilClass.showAlert(getActivity(),
								R.string.no_vote,
								R.string.OK, null);
					}

				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView txtName, txtTime, txtLocation,txtsponsor;
			ImageView sponsor;
			Conference Tag = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void branding(View view) {
		// Colours the header bar from the event's branding and makes the menu button toggle the
		// activity's sliding menu.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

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
