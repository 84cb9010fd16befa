/*
 * Lists the booths of one exhibitor and opens a floor map at the booth the user taps. onCreateView
 * reads the exhibitor ID from the arguments. getSelectedExhibitorList then joins the event's
 * exhibitor-to-room mappings with its booth list on RoomID. BoothAdapter shows each booth's room
 * name as a row. All data, the branding colours and the fragment navigation used on tap come from
 * the shared event object and helpers held by UtilClass.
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

import ws.e2m.nte.R;
import ws.e2m.nte.models.DynamicBooth;
import ws.e2m.nte.models.DynamicMapping;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class ExhibitorBooth_Fragment extends Fragment implements ChangeBrand{
	ListView lv_booths;
	private BoothAdapter boothAdapter;
	TextView newslbl;

	UtilClass util=UtilClass.getInstance();
	
	ArrayList<DynamicBooth> booth_list=new ArrayList<DynamicBooth>();
	String exhibitorID="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.highlight, container, false);
		TextView txt = (TextView) view.findViewById(R.id.txt_topHeading);
		txt.setText("Booths");
		lv_booths = (ListView) view.findViewById(R.id.list_social);
		newslbl=(TextView)view.findViewById(R.id.tv);
		// The bar under the heading is hidden here, but branding still recolours it by looking up
		// the same id.
		newslbl.setVisibility(View.GONE);
		
		Bundle bundle=getArguments();
		if(bundle!=null && bundle.containsKey("ExhibitorID"))
		{
			exhibitorID=bundle.getString("ExhibitorID");
		}
		booth_list=getSelectedExhibitorList(exhibitorID);
		
		// The adapter is built only once per fragment instance and keeps the list passed on that
		// first call. Later view creations reuse it and do not hand it the newly computed
		// booth_list.
		if (boothAdapter == null) {
			boothAdapter = new BoothAdapter(this, android.R.layout.simple_list_item_1, booth_list);
		}
		lv_booths.setAdapter(boothAdapter);
		branding(view);
		return view;
		
	}
	@Override
	public void branding(View view) {
		// Colours come from the event currently held by UtilClass. The menu button assumes the
		// hosting activity is a MainSliding_Activity and toggles its sliding menu.
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		view.findViewById(R.id.tv).setBackgroundColor(ev.getHeaderBar());
		
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}
	/**
	 * Each mapping for the given exhibitor yields a RoomID, and every booth in that room is
	 * appended, so results follow mapping order. For mappings (E1,R1),(E2,R2),(E1,R3) and booths
	 * b1 in R1 and b3 in R3, asking for E1 gives [b1, b3]. A room mapped twice to the same
	 * exhibitor adds its booths twice, and no match gives an empty list.
	 */
	private ArrayList<DynamicBooth> getSelectedExhibitorList(String exhbtrID)
	{
		ArrayList<DynamicBooth> exhibitorBooths=new ArrayList<DynamicBooth>();
		for(DynamicMapping dynamicMapping : util.currentevents.listDynamicMappings)
		{
			if(dynamicMapping.ExhibitorID.equals(exhbtrID))
			{
				String roomId=dynamicMapping.RoomID;
				for(DynamicBooth booth : util.currentevents.listDynamicBooths)
				{
					if(booth.RoomID.equals(roomId))
					{
						exhibitorBooths.add(booth);
					}
				}
			}
		}
		return exhibitorBooths;
	}
	
	public class BoothAdapter extends ArrayAdapter<DynamicBooth> {
		private ArrayList<DynamicBooth> objects;
		private Activity context;

		public BoothAdapter(Fragment context, int textViewResourceId, ArrayList<DynamicBooth> list) {
			super(context.getActivity(), textViewResourceId, list);
			// Keeps its own reference to the list, so getView reads booths straight from it by
			// position.
			objects = list;
			this.context = context.getActivity();
		}
		@Override
		public void notifyDataSetChanged() {
		    super.notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Recycled rows already carry their ViewHolder as a tag, and new rows get one built
			// here. The tag is set again below on both paths.
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_more, null);
				viewholder.txtTopic = (TextView) convertView
						.findViewById(R.id.txt_row);

				viewholder.ivImage = (ImageView) convertView
						.findViewById(R.id.img_icon);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
				
			final DynamicBooth booth = objects.get(position);
			viewholder.Tag = booth;
			convertView.setTag(viewholder);
			
			viewholder.txtTopic.setText(booth.RoomName);
			viewholder.txtTopic.setTextColor(util.currentevents.Branding.getFont("ff"));
			
			// The listener is replaced on every bind, so a recycled row opens the booth it now
			// shows, captured as the final booth.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bnd=new Bundle();
					bnd.putString("FloorMapID",booth.FloorMapID);
					bnd.putString("RoomID",booth.RoomID);
					bnd.putString("RoomName",booth.RoomName);
					// The booth's Left and Top strings are passed under the keys Xpos and Ypos for
					// the floor map fragment.
					bnd.putString("Xpos",booth.Left);
					bnd.putString("Ypos",booth.Top);
					util.startFragment(ExhibitorBooth_Fragment.this,new ExhibitorFloorMap_Fragment(),bnd);
				
				}
			});
		
			return convertView;
		}
		
		private class ViewHolder {
			TextView txtTopic;
			ImageView ivImage;
			DynamicBooth Tag = null;
		}
	}
}
