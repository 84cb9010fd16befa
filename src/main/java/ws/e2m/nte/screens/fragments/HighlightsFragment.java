/*
 * Shows the current event's highlights in a list. onCreateView takes the shared list
 * util.currentevents.listHighlight and hands it to HAdapter, then branding colours the header and
 * the label and wires the slide-menu button. HAdapter fills one row_highlight row per item. It
 * reuses row views through a ViewHolder kept in the view tag, and reads the title colour from the
 * event branding on every bind.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Highlight;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * Lists the current event's highlights: title, date and time, and description.
 */
public class HighlightsFragment extends Fragment implements ChangeBrand{
	ListView lv_highlight;
	private HAdapter hadapter;
	TextView newslbl;

	/**
	 * util is the shared UtilClass instance; currentevents on it must be loaded before this view
	 * is created, because every method here dereferences it.
	 */
	UtilClass util=UtilClass.getInstance();

	ArrayList<Highlight> hglt_list=new ArrayList<Highlight>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.highlight, container, false);
		TextView txt = (TextView) view.findViewById(R.id.txt_topHeading);
		txt.setText("Highlights");
		lv_highlight = (ListView) view.findViewById(R.id.list_social);
		newslbl=(TextView)view.findViewById(R.id.tv);
		newslbl.setVisibility(View.GONE);

		// The field now points at the event's own list, not a copy, so the adapter shows whatever
		// that list holds.
		hglt_list=util.currentevents.listHighlight;
		// The adapter is built only once per fragment instance. When the view is recreated, the
		// same adapter, still bound to the list it was first given, is attached to the new
		// ListView.
		if (hadapter == null) {
			hadapter = new HAdapter(this, android.R.layout.simple_list_item_1, hglt_list);
		}
		lv_highlight.setAdapter(hadapter);
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// R.id.tv is the label hidden in onCreateView, so this colour only shows if the label is
		// made visible again.
		view.findViewById(R.id.tv).setBackgroundColor(ev.getHeaderBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			// The cast requires the host activity to be MainSliding_Activity; any other host
			// throws ClassCastException on tap.
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}

	public class HAdapter extends ArrayAdapter<Highlight> {
		private ArrayList<Highlight> objects;
		private Activity context;

		public HAdapter(Fragment context, int textViewResourceId, ArrayList<Highlight> list) {
			super(context.getActivity(), textViewResourceId, list);
			objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			// On first use of a row, inflate it and cache its three TextViews in the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_highlight, null);
				viewholder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				viewholder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
				viewholder.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			Highlight highlight = objects.get(position);
			viewholder.txtTitle.setText(highlight.Title);
			viewholder.txtTitle.setTextColor(util.currentevents.Branding.getFont("ff"));
			// Date and time are joined with a single space into one line.
			viewholder.txtDate.setText(highlight.Date + " " + highlight.Time);
			// The description is stored as HTML and rendered to styled text.
			viewholder.txtDesc.setText(Html.fromHtml(highlight.Description));
			return convertView;
		}

		private class ViewHolder {
			TextView txtTitle, txtDate, txtDesc;
		}
	}
}
