/*
 * Lists the current event's attendees with a live name search. The first load and every change of
 * the search text run the same background pass. Each pass copies the delegate list, keeps the
 * entries whose trimmed, lower-cased UserName contains the lower-cased filter, and then, on the UI
 * thread, refills dlgt_list and rebuilds the adapter. The filter field carries the latest search
 * text from the text watcher to each pass.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.DeleGateSectionComposerAdapter;
import ws.e2m.nte.listprep.AmazingListView;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class DelegatesFragment extends Fragment implements ChangeBrand{
	DeleGateSectionComposerAdapter adapter;
	UtilClass util = UtilClass.getInstance();
	private AmazingListView listview;
	Button btn_cancel;
	private TextView txt_search;
	/**
	 * The list handed to the adapter. It is cleared and refilled in place, on the UI thread, from
	 * every filter pass's result.
	 */
	ArrayList<Delegate> dlgt_list = new ArrayList<Delegate>();
	private TextView topHeading;
	/**
	 * Latest search text, written on the UI thread and read once at the start of each background
	 * pass.
	 */
	private String filter = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.speakers, container, false);
		
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Attendees");
		
		listview = (AmazingListView)view.findViewById(R.id.id_listview1);
		txt_search = (TextView)view.findViewById(R.id.edtxt_search);	
		txt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke starts a new ProgressThreadClass, which may run alongside the
				// others; each filters into its own lists, and only its UI step fills dlgt_list.
				filter = s.toString();
				new ProgressThreadClass(getActivity()) {
				// No initializer: the thread starts in the super constructor and may fill it first.
				ArrayList<Delegate> found;
				public void onPostExecute() {
					dlgt_list.clear();
					dlgt_list.addAll(found);
					// Runs after dlgt_list holds this pass's result, so the new adapter shows it.
					prepareListView(filter);
				}
				@Override
				public void doinBackground() {
					// temp_list is this pass's copy of the event's delegates, so filtering never
					// changes the source list, and filter its copy of the search text.
					ArrayList<Delegate> temp_list = new ArrayList<Delegate>(util.currentevents.listdelegate);
					String filter = DelegatesFragment.this.filter;
					found = new ArrayList<Delegate>();
					// An empty source list leaves found empty, so the list is cleared.
					if(temp_list != null && temp_list.size() > 0)
					{						
						// Text of only spaces counts as no filter and shows everyone. A non-blank
						// filter is not trimmed, so "jo " does not match "John" while "jo" does.
						if(filter.trim().length() == 0){
							found.addAll(temp_list);
							}
						else{
							filter = filter.toLowerCase();
							Delegate delegate;
							for (int i =0; i<temp_list.size();i++) {
								delegate =  temp_list.get(i);
								if(delegate.UserName.trim().toLowerCase().contains(filter)){
									found.add(delegate);
									}
								}
					}
				}
				}
			};
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Clearing the text fires onTextChanged, which starts a pass that restores the full list;
		// the keyboard is then hidden.
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_search.setText("");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
				}
		});	
		

		ListPrep();		
		branding(view);	
		return view;
	}
	
	/**
	 * Initial load, skipped when the fragment has no activity. It uses the same matching as the
	 * text watcher, with the current filter.
	 */
	private void ListPrep() {
		if(getActivity()!= null)
		{
		new ProgressThreadClass(getActivity()) {
		// No initializer: the thread starts in the super constructor and may fill it first.
		ArrayList<Delegate> found;
		public void onPostExecute() {
			dlgt_list.clear();
			dlgt_list.addAll(found);
			prepareListView(filter);
		}
		@Override
		public void doinBackground() {
			ArrayList<Delegate> temp_list = new ArrayList<Delegate>(util.currentevents.listdelegate);
			String filter = DelegatesFragment.this.filter;
			found = new ArrayList<Delegate>();
			if(temp_list != null && temp_list.size() > 0)
			{						
				if(filter.trim().length() == 0){
					found.addAll(temp_list);
					}
				else{
					filter = filter.toLowerCase();
					Delegate delegate;
					for (int i =0; i<temp_list.size();i++) {
						delegate =  temp_list.get(i);
						if(delegate.UserName.trim().toLowerCase().contains(filter)){
							found.add(delegate);
							}
						}
			}
		}
		}
	};
		}
	}
	
	/**
	 * Builds a new pinned header and a new adapter over dlgt_list on every call. Any exception is
	 * printed and swallowed, leaving the list as it was.
	 */
	private void prepareListView(String filter) {
		try {		
			listview.setVisibility(View.VISIBLE);	
		if(dlgt_list != null) 
		{			    	
			listview.setPinnedHeaderView(LayoutInflater
		        .from(getActivity()).inflate(
		                R.layout.row_headingconf, listview, false));
			    adapter = new DeleGateSectionComposerAdapter(this,dlgt_list);
			    listview.setAdapter(adapter);
			    adapter.notifyDataSetChanged();
        
				      				
		}
		
		}catch (Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * Colours the header from the event branding and always shows the slide-menu button, whose
	 * click assumes the host is MainSliding_Activity.
	 */
	@Override
	public  void branding(View view) {			
		EventBranding ev = util.currentevents.Branding;		
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());					
		final ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();					
			}
		});

	}
}
