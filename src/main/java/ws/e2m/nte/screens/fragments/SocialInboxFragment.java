/*
 * Lists the event's social topics from util.currentevents.listPost, each row showing topic, owner
 * and comment count. A tap stores the chosen Post in SocialInboxDetailFragment.post and opens that
 * screen, which reads it on creation. The add button opens Social_BlognewFragment for a signed-in
 * user, or LoginFragment with LoginFrom set to NewTopic otherwise. branding colours the header and
 * wires the slide-menu button.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Post;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * The event's social topics (currentevents.listPost). "+" starts a new topic (signed-in users
 * only); a tap opens the topic with its comments.
 */
public class SocialInboxFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Social");
		// Rows are built in listPost order, so position i in the list view is listPost.get(i).
		// Each row is the topic on the first line and "owner, N comments" on the second.
		ArrayList<String> rows = new ArrayList<String>();
		for (Post p : util.currentevents.listPost) {
			rows.add(p.Topic + "\n" + p.Owner + ", " + p.CommentCount + " comments");
		}
		ListView list_view = (ListView) view.findViewById(R.id.list_view);
		list_view.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// Must be set before startFragment, because the detail screen dereferences the
				// static post in its onCreateView.
				SocialInboxDetailFragment.post = util.currentevents.listPost.get(position);
				util.startFragment(SocialInboxFragment.this, new SocialInboxDetailFragment());
			}
		});

		ImageView btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		// The header's right button is turned into the add button for this screen.
		btn_right.setBackgroundResource(R.drawable.btnadd);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userid of "0" means not logged in; the login comes back here.
				if (util.userid.equalsIgnoreCase("0")) {
					// Marker telling the login flow to come back and continue a new topic.
					UtilClass.LoginFrom = "NewTopic";
					util.startFragment(getActivity(), new LoginFragment(), true);
				} else {
					util.startFragment(SocialInboxFragment.this, new Social_BlognewFragment());
				}
			}
		});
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
}
