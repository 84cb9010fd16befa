/*
 * Shows the current event's organizers as a list of name-and-logo rows, or a no-organizer panel
 * when the event has none, and opens a details screen for the organizer that is tapped.
 * onCreateView binds the views and creates an ImageLoader. prepList then copies the organizers
 * from the shared UtilClass singleton into arr_Organizer and hands that list to OrganizerAdapter.
 * branding colours the header from the event branding. The adapter draws each row and, on tap,
 * starts OrganizerDetailsFragment with the organizer's id in a Bundle.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Organizer;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class OrganizerFragment extends Fragment implements ChangeBrand{
	
	RelativeLayout rl_organizer,rl_no_organizer;
	ListView lv_organizer;
	TextView topHeading;
	private OrganizerAdapter orgnzerAdapter;
	ImageLoader imageLoader;
	UtilClass utill=UtilClass.getInstance();
	/**
	 * Local copy of the event's organizers. prepList clears and refills it, so calling it again
	 * never duplicates rows, and the adapter both sorts and reads this same list.
	 */
	ArrayList<Organizer> arr_Organizer=new ArrayList<Organizer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.organizer, container,false);
		rl_organizer=(RelativeLayout)view.findViewById(R.id.rl_organizer);
		rl_no_organizer=(RelativeLayout)view.findViewById(R.id.rl_no_organizer);
		lv_organizer=(ListView)view.findViewById(R.id.lv_organizer);
		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Organizer");
		// Created before prepList because the adapter's getView reads the imageLoader field to
		// draw each logo.
		imageLoader=new ImageLoader(getActivity());

		prepList();
		branding(view);
		return view;
	}
	private void prepList() {
		arr_Organizer.clear();
		arr_Organizer.addAll(utill.currentevents.listOrganizer);
		
		// Sorts by OrganizerName in descending order, but OrganizerAdapter's constructor then
		// sorts the same list ascending, so the rows end up A to Z; for example "Beta, Alpha"
		// becomes "Alpha, Beta".
		Collections.sort(arr_Organizer, Collections.reverseOrder(new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Organizer p1 = (Organizer) o1;
				Organizer p2 = (Organizer) o2;
					return p1.OrganizerName.compareTo(p2.OrganizerName);
			}
		}));
		// Visibility is decided by the event's source list, not arr_Organizer: at least one
		// organizer shows the list panel, and none shows the empty panel with no adapter set.
		if (utill.currentevents.listOrganizer != null
				&& utill.currentevents.listOrganizer.size() > 0) {
			
			rl_organizer.setVisibility(View.VISIBLE);
			rl_no_organizer.setVisibility(View.GONE);
			
			orgnzerAdapter = new OrganizerAdapter(this,
					android.R.layout.simple_list_item_1, arr_Organizer);
			lv_organizer.setAdapter(orgnzerAdapter);
		} else {
			rl_organizer.setVisibility(View.GONE);
			rl_no_organizer.setVisibility(View.VISIBLE);
		}
		
	}
	
	public class OrganizerAdapter extends ArrayAdapter<Organizer> {
	
		private ArrayList<Organizer> objects;
		private Fragment fragment;
		private Activity context;
	
		public OrganizerAdapter(Fragment context, int textViewResourceId,
				ArrayList<Organizer> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
			// Sorts the caller's list in place with String.compareTo, which compares by character
			// value, so uppercase names sort before lowercase ones; for example "Zeta" comes
			// before "alpha".
			Collections.sort(objects, new Comparator<Organizer>(){
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Organizer lhs,Organizer rhs) {
					return lhs.OrganizerName.compareTo(rhs.OrganizerName);
				}
			});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// A row is inflated and its holder filled only when no recycled view is passed in. The
			// branding font colour is applied once here, because recycled rows already carry it.
			if (convertView == null) {
				viewholder = new ViewHolder();
				
				row = li.inflate(R.layout.row_organizer, null);
				viewholder.txt_row = (TextView) row.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.img_icon=(ImageView) row.findViewById(R.id.img_icon);
			} else {
				viewholder = (ViewHolder) row.getTag();
			}

			// bind the row for this position, also when the view is recycled
			Organizer organizer = objects.get(position);
			// The holder stores the organizer the row currently shows, so the click listener reads
			// that organizer when tapped rather than the one the row was first built for.
			viewholder.Tag = organizer;
			row.setTag(viewholder);
			
			viewholder.txt_row.setText(objects.get(position).OrganizerName);
			
			// A blank logo URL shows the noimage drawable; any exception thrown by DisplayImage is
			// ignored.
			if(organizer.organizerLogoImageUrl.trim().length()>0)
			{
				try {
					imageLoader.DisplayImage(organizer.organizerLogoImageUrl, viewholder.img_icon);
				} catch (Exception e) {
					
				}
				
			} else {
				viewholder.img_icon.setImageResource(R.drawable.noimage);
			}

			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					Organizer lc = holder.Tag;
					Bundle bnd = new Bundle();
					// OrganizerId is turned into a String and stored under the "OrganizerId" key
					// of the Bundle passed to the new details fragment.
					bnd.putString("OrganizerId", ""	+ lc.OrganizerId);
					UtilClass.getInstance().startFragment(fragment, new OrganizerDetailsFragment(), bnd);
				}
			});
			return row;
		}
		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon;
			Organizer Tag = null;
		}
	}
	@Override
	public void branding(View view) {
		// Colours include_header with the event's top-bar colour and makes btn_sliding toggle the
		// sliding menu. The cast requires the host activity to be a MainSliding_Activity.
		EventBranding ev = utill.currentevents.Branding;
		(view.findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
		
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
