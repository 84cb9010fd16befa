/*
 * Shows the attendees of one conference session as a list of delegates with name, designation,
 * company and photo. onCreateView reads the session's topic ID and display options from the
 * fragment arguments, then showScreen runs a ProgressThreadClass. Its doinBackground finds the
 * session in the current event's in-memory lists and fills delegetList. Its onPostExecute then
 * binds that list to the ListView through AttendeeAdapter. When nextLevel is true, tapping a row
 * opens DelegateDetailFragment for that delegate. branding colours the header from the event
 * branding and wires the sliding-menu button.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class ConferenceAttendees_Fragment extends Fragment  implements ChangeBrand{
	/**
	 * Shared singleton; its currentevents holds the loaded event whose conference and delegate
	 * lists are searched and whose branding colours the rows.
	 */
	UtilClass util = UtilClass.getInstance();
	ImageLoader imageLoader;
	private Conference conference;
	AttendeeAdapter attendeeAdapter;
	ListView lv_attendees;
	String topicID;
	/**
	 * Filled by the background step and passed as the adapter's backing list, so the sorted order
	 * of this list is the row order.
	 */
	ArrayList<Delegate> delegetList = new ArrayList<Delegate>();
	String comingFrom = "";
	/**
	 * Stays true unless the arguments carry a nextLevel key; when the key is present, its stored
	 * value is used.
	 */
	boolean nextLevel = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conference_attendee_list, container,
				false);
		((TextView) view.findViewById(R.id.txt_topHeading))
				.setText("Attendees");
		imageLoader = new ImageLoader(getActivity());

		// The fragment must be created with an arguments Bundle, because containsKey is called on
		// it without a null check.
		Bundle bundle = getArguments();
		
		if (bundle.containsKey("topicID")) {
			topicID = bundle.getString("topicID");
		}
		if(bundle.containsKey("nextLevel")){
			nextLevel = bundle.getBoolean("nextLevel",false);
		}
		if(bundle.containsKey("ComingFrom")){
			comingFrom = bundle.getString("ComingFrom");
		}
		
		lv_attendees = (ListView) view
				.findViewById(R.id.list_social);
		showScreen();
		branding(view);
		return view;
	}
	private void showScreen() {	
		new ProgressThreadClass(getActivity()) {

			// No initializer: the thread starts in the super constructor and may fill it first.
			ArrayList<Conference> conList;

			@Override
			public void onPostExecute() {
				// The adapter is set only when the session has a non-blank Attendee string and at
				// least one ID matched a delegate; otherwise the list is left without an adapter
				// and shows nothing.
				if (conList != null && conList.size() > 0) {
					conference = conList.get(0);
					if (conference != null && conference.Attendee != null
							&& conference.Attendee.trim().length() > 0
							&& delegetList != null && delegetList.size() > 0) {
						System.out
								.println("======delegetList size ===" + delegetList.size());
						attendeeAdapter = new AttendeeAdapter(
								ConferenceAttendees_Fragment.this,
								android.R.layout.simple_list_item_1,
								delegetList);
						lv_attendees.setAdapter(attendeeAdapter);
						// Called so AttendeeAdapter sorts the rows by name.
						attendeeAdapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public void doinBackground() {
					if (topicID != null ) {
						// Cleared first so a second run does not append the same delegates again.
						delegetList.clear();
						for(Conference con : util.currentevents.listconf){
							// The session is matched by the text form of its instance ID, so an
							// instance ID of 42 matches a topicID of "42".
							if(String.valueOf(con.getInstanceId()).equals(topicID)){
								conList = new ArrayList<Conference>();
								conList.add(con);
								// Attendee holds comma-separated delegate InstanceIds, each
								// trimmed before matching, so "12, 7" yields "12" and "7". The
								// break adds only the first delegate with that ID, and an ID
								// repeated in the string adds that delegate again.
								String[] attendees = con.Attendee.split(",");
								for(String attendeID : attendees){
									for(Delegate deligt : util.currentevents.listdelegate){
										if((attendeID.trim()).equals(String.valueOf(deligt.InstanceId))){
											delegetList.add(deligt);
											break;
										}
									}
								}
								// Returns after the first matching session; if none matches,
								// conList is never assigned here and onPostExecute does nothing.
								return;
							}
						}
					}else{
						conList = null;
					}
				
			}
		};
	
	}
	
	/**
	 * Binds each Delegate to a row_speaker row, reusing recycled rows through a ViewHolder kept in
	 * the row's tag.
	 */
	public class AttendeeAdapter extends ArrayAdapter<Delegate> {
		private ArrayList<Delegate> objects;
		private Fragment fragment;
		private Activity context;

		public AttendeeAdapter(Fragment context, int textViewResourceId,
				ArrayList<Delegate> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			
			// Sorts the shared backing list in place, case-insensitively by UserName; each
			// delegate needs a non-null UserName or compare throws.
			Collections.sort(objects, new Comparator<Delegate>() {
				public int compare(Delegate lhs, Delegate rhs) {
					return lhs.UserName.compareToIgnoreCase(rhs.UserName);
				}
			});
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row1;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// Reads from the same list given to super, so positions match the sorted order.
			final Delegate delgt = objects.get(position);

			if (convertView == null) {
				viewholder = new ViewHolder();
				row1 = li.inflate(R.layout.row_speaker, null);
				viewholder.txtName = (TextView) row1.findViewById(R.id.id_txtview1);
				viewholder.txtDesignation = (TextView) row1
						.findViewById(R.id.id_txtview2);
				viewholder.txtCompany = (TextView) row1
						.findViewById(R.id.id_txtview3);
				viewholder.imgView = (ImageView) row1
						.findViewById(R.id.id_image1);
				viewholder.img_arrow = (ImageView) row1.findViewById(R.id.id_imgview1);
				// Records only the delegate of the first bind and is not updated when the row is
				// reused.
				viewholder.Tag = delgt;
				row1.setTag(viewholder);
			} else {
				row1 = convertView;
				viewholder = (ViewHolder) row1.getTag();
			}

			{
				String userName = "";
				// A null or blank name is shown as empty text; the colour comes from the event
				// branding on every bind.
				if (delgt.getUserName() != null
						&& delgt.getUserName().trim().length() > 0) {
					userName = delgt.getUserName();
				}
				viewholder.txtName.setText(userName);
				viewholder.txtName.setTextColor(util.currentevents.Branding.getFont("FF"));
				
			}

			{
				if (delgt.getDesignation() != null
						&& delgt.getDesignation().trim().length() > 0) {
					viewholder.txtDesignation.setText(delgt.getDesignation());
				} else {
					viewholder.txtDesignation.setText("");
				}
			}

			{
				if (delgt.getCompany() != null
						&& delgt.getCompany().trim().length() > 0) {
					viewholder.txtCompany.setText(delgt.getCompany());
				} else {
					viewholder.txtCompany.setText("");
				}
			}

			{
				// A non-blank image URL is handed to ImageLoader; otherwise the noimage
				// placeholder is set, so a reused row does not keep an earlier delegate's photo.
				if (delgt.UserImage != null
						&& delgt.UserImage.trim().length() > 0) {

					imageLoader.DisplayImage(
							delgt.UserImage,
							viewholder.imgView);
				} else {
					viewholder.imgView.setImageResource(R.drawable.noimage);
				}
			}
			// The arrow and the click listener are set only when nextLevel is true; the click
			// passes the delegate's InstanceId to DelegateDetailFragment.
			if(nextLevel){
				viewholder.img_arrow.setVisibility(View.VISIBLE);
				row1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bnd = new Bundle();
						bnd.putString("InstanceId", delgt.InstanceId);
						util.startFragment(ConferenceAttendees_Fragment.this,
								new DelegateDetailFragment(), bnd);
					}
				});
			}else{
				viewholder.img_arrow.setVisibility(View.INVISIBLE);
			}

			return row1;
		}
		private class ViewHolder {
			TextView txtName, txtDesignation, txtCompany;
			ImageView imgView,img_arrow;
			Delegate Tag = null;
		}	
		ViewHolder viewholder;
	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		view.findViewById(R.id.tv).setBackgroundColor(ev.getHeaderBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
