/*
 * Lists the exhibitors placed in one booth and opens an exhibitor's detail screen on tap.
 * onCreateView reads the booth id from the argument "MAP_BOOTHID", and getSelectedExhibitorList
 * builds the rows. It matches currentevents.listDynamicMappings by RoomID, then matches
 * listSolutionProvider by ExhibitorID, giving each hit a DynamicBoothExhibitor_local with the
 * provider's name as Title and its id as Instanceid. ExhibitorAdapter shows each Title, and a tap
 * passes the Instanceid as "ExhibitorID", together with the flag "DynamicFlrBoothExh", to
 * ExhibitorDetailFragment through util.startFragment. branding colours the header and label and
 * wires the header button to sm.toggle().
 */
package ws.e2m.nte.screens.fragments;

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

import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.nte.R;
import ws.e2m.nte.models.DynamicBoothExhibitor_local;
import ws.e2m.nte.models.DynamicMapping;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class DynamicMap_BoothList_Fragment extends Fragment implements ChangeBrand {

	ListView lv_exhibitors;
	UtilClass util = UtilClass.getInstance();

	TextView newslbl;
	private ExhibitorAdapter exhibitorAdapter;
	ArrayList<ws.e2m.nte.models.DynamicBoothExhibitor_local> exhibitor_list = new ArrayList<DynamicBoothExhibitor_local>();
	String boothId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.highlight, container, false);

		TextView topHeading = (TextView) view.findViewById(R.id.txt_topHeading);

		topHeading.setText("Booths");

		

		lv_exhibitors = (ListView) view.findViewById(R.id.list_social);
		newslbl = (TextView) view.findViewById(R.id.tv);
		// The label under the header is hidden on this screen, although branding still colours its
		// background.
		newslbl.setVisibility(View.GONE);

		
		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(1);
		
		Bundle bundle = this.getArguments();
		// Without arguments, boothId stays null. No RoomID equals null, so the list comes out
		// empty.
		if (bundle != null) {
			boothId = bundle.getString("MAP_BOOTHID");
		}
		// The cast holds because getSelectedExhibitorList always builds an ArrayList.
		exhibitor_list =(ArrayList<DynamicBoothExhibitor_local>) getSelectedExhibitorList(boothId);
		// The adapter is created once per fragment instance. A later onCreateView keeps the list
		// the adapter was first given, not the newly computed exhibitor_list.
		if (exhibitorAdapter == null) {
			exhibitorAdapter = new ExhibitorAdapter(this, android.R.layout.simple_list_item_1, exhibitor_list);
		}
		lv_exhibitors.setAdapter(exhibitorAdapter);

		branding(view);
		return view;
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

	// Exhibitors mapped to the given booth (room)
	private Collection<DynamicBoothExhibitor_local> getSelectedExhibitorList(String bId) {
		// A nested scan costs mappings times providers. Duplicates are kept: two mappings of the
		// same exhibitor to this room, or two providers sharing one ExhibitorID, give two rows.
		Collection<DynamicBoothExhibitor_local> selectedExhibitors=new ArrayList<DynamicBoothExhibitor_local>();
		for (DynamicMapping dynamicMapping : util.currentevents.listDynamicMappings) {
			if (dynamicMapping.RoomID.equals(bId)) {
				String exhibtorId=dynamicMapping.ExhibitorID;
				for (SolutionProvider solprovider : util.currentevents.listSolutionProvider) {
					if(solprovider.ExhibitorID.equals(exhibtorId))
					{
						DynamicBoothExhibitor_local bBoothExhitor =new DynamicBoothExhibitor_local();
						bBoothExhitor.Title=solprovider.ExhibitorName;
						bBoothExhitor.Instanceid=solprovider.ExhibitorID;
						selectedExhibitors.add(bBoothExhitor);
					}
				}
			}
		}
		return selectedExhibitors;
	}
	/**
	 * objects is the same list passed to super, so getView's lookup by position matches the
	 * adapter's count.
	 */
	public class ExhibitorAdapter extends ArrayAdapter<DynamicBoothExhibitor_local> {
		private ArrayList<DynamicBoothExhibitor_local> objects;
		private Activity context;
		private Fragment fragment;

		public ExhibitorAdapter(Fragment context, int textViewResourceId, ArrayList<DynamicBoothExhibitor_local> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				// New rows are inflated without a parent. The holder is attached as the tag
				// further down on every bind, and that is what the recycled branch reads back.
				convertView = li.inflate(R.layout.row_more, null);

				viewholder.txtTopic = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.ivImage = (ImageView) convertView.findViewById(R.id.img_icon);

			} else {

				viewholder = (ViewHolder) convertView.getTag();
			}

			// This position's exhibitor is stored in the holder and also captured by the click
			// listener below.
			final DynamicBoothExhibitor_local exhibitor = objects.get(position);
			viewholder.Tag = exhibitor;

			convertView.setTag(viewholder);
			viewholder.txtTopic.setText(exhibitor.Title);
			viewholder.txtTopic.setTextColor(util.currentevents.Branding.getFont("ff"));

			// A fresh listener is attached on each bind and captures this position's exhibitor. This way
			// a recycled row opens its current exhibitor.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						Bundle bnd = new Bundle();
						bnd.putString("ExhibitorID",exhibitor.Instanceid);
						bnd.putBoolean("DynamicFlrBoothExh", true);
						// The detail fragment receives the exhibitor id plus a true
						// "DynamicFlrBoothExh" flag, and is started from this fragment through
						// util.
						util.startFragment(DynamicMap_BoothList_Fragment.this, new ExhibitorDetailFragment(), bnd);
					
					
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView txtTopic;
			ImageView ivImage;
			DynamicBoothExhibitor_local Tag = null;
		}
	}
}
