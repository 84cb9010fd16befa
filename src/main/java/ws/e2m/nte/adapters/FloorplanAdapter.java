/*
 * Shows each floor map's name in a row_more row, with the text colored from the current event's
 * branding. The context is the host Activity of the Fragment passed in, so the fragment must be
 * attached when the adapter is built.
 */
package ws.e2m.nte.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.models.FloorMap;
import ws.e2m.nte.utils.UtilClass;

public class FloorplanAdapter extends ArrayAdapter<FloorMap> {

	/**
	 * The same list reference handed to super.
	 */
	private ArrayList<FloorMap> objects;
	private Activity context;
	private Fragment fragment;

	public FloorplanAdapter(Fragment fragment, int textViewResourceId,
			ArrayList<FloorMap> mapList) {
		// getActivity() is read at construction time, so a detached fragment gives no host.
		super(fragment.getActivity(), textViewResourceId, mapList);
		this.objects = mapList;
		this.fragment = fragment;
		this.context = fragment.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;
		// The inflater is fetched on every call, even when a row is recycled.
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No row to reuse, so one is inflated and its holder stored as the tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_more, null);

			viewholder.txtName = (TextView) convertView
					.findViewById(R.id.txt_row);
			viewholder.ivImage = (ImageView) convertView
					.findViewById(R.id.img_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Rows require currentevents and its Branding to be set before the list draws.
		String s = objects.get(position).FloorName;
		viewholder.txtName.setText(s);
		// Text color follows the current event's branding
		viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());

		return convertView;
	}

	/**
	 * Row views cached on the row's tag.
	 */
	private class ViewHolder {
		TextView txtName;
		ImageView ivImage;
	}

}
