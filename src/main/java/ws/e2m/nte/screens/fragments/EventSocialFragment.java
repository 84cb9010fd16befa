/*
 * Lists the current event's social media links, each row showing a name and an icon, and opens a
 * link in a viewer app when its row is tapped. onCreateView reads the link array from
 * currentevents.SocialLinks.getSocial() and, only when the array is non-null, hands it to
 * SocailAdapter. getView shows entries that have a non-empty name and link and hides the rest. A
 * tap reads the link back from the row's ViewHolder tag and fires an ACTION_VIEW intent, or shows
 * a toast when the link is only whitespace. branding colours the header and wires the header
 * button to sm.toggle().
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.EventSocialLinks;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/*******************************************************
 * 
 * File For All Social Category Related Task
 * 
 */

public class EventSocialFragment extends Fragment implements ChangeBrand{
	TextView topHeading;
	ListView list_social;
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.socials, container, false);

		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Social Media");
		list_social = (ListView) view.findViewById(R.id.list_social);
		EventSocialLinks.SocailLink[] socialLik = util.currentevents.SocialLinks.getSocial();
		// A null array leaves the list without an adapter, so the screen shows an empty list.
		if(socialLik != null){
			// Resource id 0 is never inflated, because getView is overridden and inflates
			// rowsocial itself.
			SocailAdapter socialadapter = new SocailAdapter(this, 0, socialLik);
			list_social.setAdapter(socialadapter);
		}
	
		branding(view);
		return view;
	}
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
				
			}
		});
		
	}

	/**
	 * Adapter for social links
	 */
	class SocailAdapter extends ArrayAdapter<EventSocialLinks.SocailLink> {
		private EventSocialLinks.SocailLink[] object;
		private Activity context;
		private Fragment fragment;

		public SocailAdapter(Fragment context, int textViewResourceId,
				EventSocialLinks.SocailLink[] objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.object = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				// The holder is attached once, when the row is first inflated. Recycled rows reuse
				// it through getTag.
				convertView = li.inflate(R.layout.rowsocial, null);
				viewholder.txtName = (TextView) convertView.findViewById(R.id.name);
				viewholder.ig = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView.getTag();

			}
			EventSocialLinks.SocailLink socailLink = object[position];
			
			// The null check comes first, so the length calls are skipped for a null entry. An
			// entry needs both a non-empty link and a non-empty name to be shown.
			if(socailLink != null && (socailLink.link.length() != 0 && socailLink.name.length() != 0)){
				
				// A recycled row may have been hidden for a blank link.
				convertView.setVisibility(View.VISIBLE);
				viewholder.txtName.setText(socailLink.name);
				
					viewholder.ig.setImageResource(socailLink.image);
					
					// The listener reads the link from this tag rather than capturing the entry. A
					// recycled row therefore opens the link from its latest bind.
					viewholder.Tag = socailLink;
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ViewHolder vh = (ViewHolder) v.getTag();
							EventSocialLinks.SocailLink s = vh.Tag;
							// A link of spaces, such as " ", passes the length check above (length
							// 1), but trims to empty here, so it shows the toast instead of
							// opening.
							if (s.link.toString().trim().length() > 0) {

								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(s.link));
								startActivity(intent);
							} else
								Toast.makeText(getActivity(),
										"Website not available",
										Toast.LENGTH_SHORT).show();

						}
					});
			}else{
				// Hide rows without a name or link
				convertView.setVisibility(View.GONE);
			}
			
			
			

			return convertView;

		}
		/**
		 * Tag holds the entry most recently bound to this row, and the row's click listener reads
		 * it.
		 */
		private class ViewHolder {
			ImageView ig;
			TextView txtName;
			EventSocialLinks.SocailLink Tag = null;

		}

	}
}
