/*
 * Lists dynamic floor map names in row_more rows, always in the black color resource. The context
 * comes from the Fragment's host Activity, so the fragment must be attached at construction.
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
import ws.e2m.nte.models.DynamicFloorMap;

public class FloorplanDynamicAdapter extends ArrayAdapter<DynamicFloorMap> {

	/**
	 * The same list reference handed to super.
	 */
	private ArrayList<DynamicFloorMap> objects;
	private Activity context;
	private Fragment fragment;

	public FloorplanDynamicAdapter(Fragment fragment, int textViewResourceId,
			ArrayList<DynamicFloorMap> mapList) {
		super(fragment.getActivity(), textViewResourceId, mapList);
		this.objects = mapList;
		this.fragment = fragment;
		this.context = fragment.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;
		// Fetched on every call, even when a row is recycled.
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

		// Reads FloorMapName directly from the model field.
		String s = objects.get(position).FloorMapName;
		viewholder.txtName.setText(s);
		// A fixed color resource, unlike FloorplanAdapter, which follows the event's branding.
		viewholder.txtName.setTextColor(context.getResources().getColor(R.color.black));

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
