/*
 * Shows the event's floor maps as a list and opens FloorplanFragment for the one tapped.
 * createListView's doinBackground copies util.currentevents.listFloormap into floorMaps, and its
 * onPostExecute binds a FloorplanAdapter over it. A tap passes the map's InstanceID as "FLOORID",
 * which FloorplanFragment matches against InstanceID in the same event list to find the floor name
 * and image. Branding colours the header, sets the sliding menu's touch mode above to 1 on phones
 * and wires the menu button.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.FloorplanAdapter;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.FloorMap;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class FloormapListFragment extends Fragment implements ChangeBrand {
 	private TextView topHeading;
	UtilClass util = UtilClass.getInstance();
  	ListView listview;
	ArrayList<FloorMap> floorMaps=new ArrayList<FloorMap>();

	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Floormap");
		listview=(ListView)view.findViewById(R.id.list_view);
		createListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			 
				// InstanceID is the key the floor plan screen looks up, so it must be passed here
				// rather than any other ID.
				String floorid=((FloorMap)listview.getAdapter().getItem(position)).InstanceID;
			    Bundle bnd=new Bundle();
				bnd.putString("FLOORID", floorid);
				util.startFragment(FloormapListFragment.this, new FloorplanFragment(), bnd);
	 		}

		});
		branding(view);
		return view;
	}

	void createListView()
	{
		new ProgressThreadClass(getActivity())
		{
			public void onPostExecute()
			{
				if (floorMaps != null) 
				{
					listview.setAdapter(new FloorplanAdapter(FloormapListFragment.this,
							android.R.layout.simple_list_item_1,
							floorMaps));
				}

			}

			public void doinBackground()
			{
				// Cleared first so each call leaves exactly one copy of the event's list.
				floorMaps.clear();
				floorMaps.addAll(util.currentevents.listFloormap);
				if(floorMaps==null)
				{
					floorMaps=new ArrayList<FloorMap>();	
				}	
			}

		};
	}

	@Override
	public void branding(View view) {
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		if(!util. isTablet)
		{
			((MainSliding_Activity) getActivity()).sm
			.setTouchModeAbove(1);
		}
		// Shown and wired on tablets as well as phones.
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}

		});

	}


}
