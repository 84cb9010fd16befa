/*
 * Shows the event's dynamic floor maps as a list and opens the zoomable floor view for the one
 * tapped. onCreateView sets the heading, resets the shared floor scroll offsets on util and calls
 * createListView. Its doinBackground copies util.currentevents.listDynamicFloormaps, and its
 * onPostExecute binds a FloorplanDynamicAdapter over that copy. A tap passes the map's FloorMapID
 * as "FLOORID" to FloorplanZoomClick_Fragment.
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
import ws.e2m.nte.adapters.FloorplanDynamicAdapter;
import ws.e2m.nte.models.DynamicFloorMap;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class FloorMapListDynamic_Fragment extends Fragment implements ChangeBrand {
 	private TextView topHeading;
	UtilClass util = UtilClass.getInstance();
  	ListView listview;
	ArrayList<DynamicFloorMap> dynamicFloorMapList=new ArrayList<DynamicFloorMap>();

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
		// Both offsets are set to 0 each time this list is built, before any floor view is opened
		// from it.
		util.currFloorScrXpos=0;
		util.currFloorScrYpos=0;
		createListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The item comes from the bound adapter, so the position indexes the copied list
				// it was given.
				String floorid=((DynamicFloorMap)listview.getAdapter().getItem(position)).FloorMapID;
				Bundle bnd=new Bundle();
				bnd.putString("FLOORID", floorid);
				util.startFragment(FloorMapListDynamic_Fragment.this, new FloorplanZoomClick_Fragment(), bnd);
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
				if (dynamicFloorMapList != null) 
				{
					listview.setAdapter(new FloorplanDynamicAdapter(FloorMapListDynamic_Fragment.this,
							android.R.layout.simple_list_item_1,
							dynamicFloorMapList));
				}

			}

			public void doinBackground()
			{
				// Clearing first keeps repeated calls from stacking copies of the event's list.
				dynamicFloorMapList.clear();
				dynamicFloorMapList.addAll(util.currentevents.listDynamicFloormaps);
				if(dynamicFloorMapList==null)
				{
					dynamicFloorMapList=new ArrayList<DynamicFloorMap>();	
				}	
			}

		};
	}

	@Override
	public void branding(View view) {
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// On phones only, sets the sliding menu's touch mode above to 1; FloorplanFragment sets it
		// to 2.
		if(!util. isTablet)
		{
			((MainSliding_Activity) getActivity()).sm
			.setTouchModeAbove(1);
		}
		// Unlike the touch mode, the menu button is shown and wired on tablets too.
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
