/*
 * Lists the user's notes for the current event in a sectioned list with a pinned header.
 * onCreateView wires the list tap, the add button and branding, then ListPrep loads notes from the
 * local database through ProgressThreadClass and createListView builds a
 * NoteSectionComposerAdapter from the result. The adapter flattens a list of titled sections into
 * one run of positions and maps between positions, sections and notes by running totals. A tap
 * passes the note's fields to AddNoteFragment, and the add button goes to NoteSessionListFragment.
 */
package ws.e2m.nte.screens.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.client.android.EvernoteSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.nte.R;
import ws.e2m.nte.listprep.AmazingAdapter;
import ws.e2m.nte.listprep.AmazingListView;
import ws.e2m.nte.listprep.DataNote;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Layout;
import ws.e2m.nte.models.Note;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class NoteListFragment extends Fragment implements ChangeBrand {

	
	private ImageView btn_right;
	UtilClass util = UtilClass.getInstance();
	Layout layout = null;
	private AmazingListView listview;
	/**
	 * Replaced by a new adapter on every load, so it always matches the latest note_list.
	 */
	NoteSectionComposerAdapter adapter;
	/**
	 * Filled by the background query and read by createListView; it stays null until the first
	 * load finishes.
	 */
	private ArrayList<Note> note_list;

	public NoteListFragment() {

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onStart() {

		super.onStart();
	}
	@Override
	public void onAttach(Activity activity) {
	
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_list,
				container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Note");
		listview = (AmazingListView) view.findViewById(R.id.id_listview1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				// The note is taken from the adapter by flat position, so it is the right note
				// inside its section. Its entity ID, conference name, note ID and message are
				// passed to AddNoteFragment as arguments.
				Note aNote = (Note) listview.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("EntityID", aNote.EntityID);
				bundle.putString("TITLE", aNote.conferenceName);
				bundle.putInt("NoteID", aNote.NoteID);
				bundle.putString("MESSAGE", aNote.Message);
				util.startFragment(NoteListFragment.this,
						new AddNoteFragment(), bundle);

			}
		});
		
		// The Evernote session is created once and kept on the shared UtilClass, so later
		// screens reuse it (AddNoteFragment, whether opened by "+" or by a tap on a note).
		if (util.mEvernoteSession == null) {
			util.mEvernoteSession = EvernoteSession.getInstance(
					getActivity(), "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
					UtilClass.EVERNOTE_SERVICE);
		}
		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.btnadd);

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding a note goes through NoteSessionListFragment first, while a tap on an
				// existing note opens AddNoteFragment directly.
				util.startFragment(NoteListFragment.this,
						new NoteSessionListFragment());

			}
		});
		ListPrep();
		branding(view);
		return view;
	}

	/**
	 * Reads notes for the current EventID and userid from the local database. The view is built in
	 * the onPostExecute callback.
	 */
	private void ListPrep() {
		new ProgressThreadClass(getActivity()) {

			public void onPostExecute() {
				createListView();

			}

			public void doinBackground() {
				// EventID is prefixed with "" to turn it into a String for the query.
				note_list = util.getMyDbHelper().getNoteList(
						"" + util.currentevents.EventID, util.userid);

			}
		};
	}

	/**
	 * Reloads by running the same query again, and the adapter is replaced once it finishes.
	 */
	public void doUpdateNoteList() {
		ListPrep();

	}

	void createListView() {
		try {
			// When the query left note_list null, the list keeps its current adapter and header.
			if (note_list != null) {
				listview.setPinnedHeaderView(LayoutInflater.from(getActivity())
						.inflate(R.layout.row_headingconf, listview, false));
				listview.setAdapter(adapter = new NoteSectionComposerAdapter(
						note_list));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Wraps DataNote's grouping of the notes as a list of (section title, notes) pairs. Each index
	 * method walks this list while keeping c, the count of notes in the sections already passed.
	 */
	private class NoteSectionComposerAdapter extends AmazingAdapter {

		private DataNote dt = null;
		List<Pair<String, List<Note>>> all = null;

		NoteSectionComposerAdapter(ArrayList<Note> noteList) {
			dt = new DataNote(noteList);
			all = dt.getAllData();
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// A blank or null section title gives a transparent background and leaves the text
			// unchanged. Any other title is shown in white on the event's header-bar color.
			if (displaySectionHeader) {
				view.findViewById(R.id.id_txt1).setVisibility(View.VISIBLE);
				final TextView lSectionTitle = (TextView) view
						.findViewById(R.id.id_txt1);
				String txt = getSections()[getSectionForPosition(position)];
				if (txt == null || txt.trim().length() <= 0) {
					lSectionTitle.setBackgroundColor(Color.TRANSPARENT);
				} else {
					lSectionTitle.setText(txt);
					lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
					lSectionTitle.setTextColor(Color.WHITE);
				}

			} else {
				view.findViewById(R.id.id_txt1).setVisibility(View.GONE);
			}

		}

		/**
		 * The section is clamped into range, then the sizes of earlier sections are added up. With
		 * sizes 2 and 3, section 1 gives 2, section 7 clamps to 1 and also gives 2, and section -4
		 * gives 0. With no sections the clamp yields -1, the loop does not run and 0 is returned.
		 */
		@Override
		public int getPositionForSection(int section) {
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return (c);
				}
				c = c + all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the section whose range [c, c + size) contains the position. With sizes 2
			// and 3, position 3 gives section 1 and position 5 gives -1.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c = c + all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {
			View res = convertView;
			// A recycled row is reused when the list supplies one, and a fresh row_note is
			// inflated only when it does not.
			if (res == null)
				res = getActivity().getLayoutInflater().inflate(
						R.layout.row_note, null);
			EventBranding ev = util.currentevents.Branding;

			final Note composer = getItem(position);

			TextView lName = (TextView) res.findViewById(R.id.label1);
			lName.setTextColor(ev.getFont("ff"));
			lName.setText(composer.Message);
			TextView id_txtview2 = (TextView) res.findViewById(R.id.label2);
			// DateTime is stored as a millisecond count in text, which convertToDateFormat turns
			// into a readable date.
			id_txtview2.setText(convertToDateFormat(composer.DateTime));
			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			String txt = getSections()[getSectionForPosition(position)];
			if (txt == null || txt.trim().length() <= 0) {
				lSectionHeader.setBackgroundColor(Color.TRANSPARENT);
			} else {
				lSectionHeader.setText(txt);
				lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				lSectionHeader.setTextColor(Color.WHITE);
			}
		}

		@Override
		public int getCount() {
			// The total across all sections; it is 0 when there are no sections.
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public Note getItem(int position) {
			// Uses the same walk as getSectionForPosition. With sizes 2 and 3, position 3 returns
			// the second section's note at index 1, and any position past the end returns null.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c = c + all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public String[] getSections() {
			// The titles are returned in section order, so index i matches the section numbers
			// used by the other methods.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
	
		super.onDestroyView();
	}

	@Override
	public void branding(View v){
		EventBranding ev  = util.currentevents.Branding;
		v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		final ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm
						.toggle();

			}
		});
	}
	/**
	 * Reads stringDate as milliseconds since the epoch and formats it in the device's default time
	 * zone. The output is day, short English month, year, then 12-hour time with an AM/PM marker.
	 * A null or non-numeric string throws NumberFormatException.
	 */
	public String convertToDateFormat(String stringDate){
		Date date = new Date(Long.parseLong(stringDate));
		SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yyyy hh:mma",Locale.ENGLISH);
		return dateFormat.format(date);
	}
}
