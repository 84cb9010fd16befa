/*
 * Lists the titles of util.currentevents.listconf so the user can choose the session a note
 * belongs to. The titles are copied into a plain string adapter in listconf order. A tap maps its
 * position straight back to the same list to build the bundle for AddNoteFragment. branding
 * colours the header and wires the slide-menu button.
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
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * The event's sessions, to pick the one a new note is about; the pick opens AddNoteFragment with
 * the session's id (EntityID) and title (TITLE).
 */
public class NoteSessionListFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Select Session");
		// Row i shows listconf.get(i).Title, which is what lets the click handler index listconf
		// by position; an empty listconf gives an empty list.
		ArrayList<String> titles = new ArrayList<String>();
		for (Conference conf : util.currentevents.listconf) {
			titles.add(conf.Title);
		}
		ListView list_view = (ListView) view.findViewById(R.id.list_view);
		list_view.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, titles));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// The lookup happens at tap time, so listconf must not be reordered or shrunk
				// while this screen is shown.
				Conference conf = util.currentevents.listconf.get(position);
				Bundle bundle = new Bundle();
				// The session is identified by its InstanceId, passed under the key EntityID.
				bundle.putString("EntityID", conf.InstanceId);
				bundle.putString("TITLE", conf.Title);
				util.startFragment(NoteSessionListFragment.this, new AddNoteFragment(), bundle);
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

			// Requires MainSliding_Activity as the host activity, or the cast fails on tap.
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
