/*
 * Lists the exhibitors of one exhibitor type and lets the user narrow them by name. onCreateView
 * reads the heading and the type ID from the arguments. A ProgressThreadClass then selects the
 * matching providers from util.currentevents into listsolution, and its onPostExecute copies them
 * into sp_list and calls Initialize. Initialize wires the search box and cancel button and binds
 * the first adapter; each keystroke rebuilds sp_list from listsolution and rebinds through
 * prepareListView. Rows come from CategoryAdapter, which shows name, booth and logo, toggles
 * bookmarks in the shared favExhibitor map and opens the exhibitor's detail screen on tap.
 */
package ws.e2m.nte.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

public class ExhibitorTypeFragment extends Fragment implements ChangeBrand {

	private View view;
	UtilClass util = UtilClass.getInstance();
	private TextView topHeading;
	/**
	 * Providers currently shown; refilled on each search from listsolution or a copy of it, so it
	 * never holds more than listsolution does.
	 */
	private ArrayList<SolutionProvider> sp_list;
 	/**
 	 * Scratch copy used while filtering, so sp_list can be cleared and then refilled from it.
 	 */
 	private ArrayList<SolutionProvider> temp_list;
    private TextView txt_search;
	private Button btn_cancel;
	private ListView listviewIndustry;
 	private CategoryAdapter adapter;
	ImageLoader imageLoader;
	/**
	 * Providers of this fragment's type, taken from the event data; the unfiltered source for
	 * every search.
	 */
	ArrayList<SolutionProvider> listsolution=new ArrayList<SolutionProvider>();
	/**
	 * Last text typed in the search box; the filtering step lowercases it in place before
	 * matching.
	 */
	String filter="";
	/**
	 * Stays empty when the arguments carry no TABID, so the type match then looks for ",,".
	 */
	String tabID="";

	SolutionProvider thisSP=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.exhibitors_type, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		imageLoader=new ImageLoader(getActivity());
		// Both keys are optional; a missing or null value keeps the layout's own heading or leaves
		// tabID empty.
		Bundle bundle=this.getArguments();
		if(bundle!=null)
		{
			if(bundle.containsKey("TABTEXT"))
			if(bundle.getString("TABTEXT")!=null)
			{
				topHeading.setText(bundle.getString("TABTEXT"));
			}
			if(bundle.containsKey("TABID"))
			if(bundle.getString("TABID")!=null)
			{
				tabID=bundle.getString("TABID");
			}

		}
		new ProgressThreadClass(getActivity())
		{
			public void onPostExecute()
			{
				// sp_list shows what listsolution holds when this runs, and doinBackground fills
				// listsolution.
				if(sp_list==null)
				{
					sp_list = new ArrayList<SolutionProvider>();
				}
				else
				{
					sp_list.clear();
				}
				sp_list.addAll(listsolution);
	
				Initialize();
			}

			public void doinBackground()
			{
				listsolution.clear();
				for(SolutionProvider sp: util.currentevents.listSolutionProvider){
					// ExhibitorType is matched as a comma-bounded list, so the ID needs a comma on
					// each side: with tabID "7", ",3,7," matches but ",3,17," does not, nor does a
					// bare "7".
					if(sp.ExhibitorType.contains(","+tabID+","))
					{
						listsolution.add(sp);
					}
				}
			}
		};
		branding(view);
		return view;
	}

	private void Initialize() {
		// onPostExecute may run after the fragment has left its activity; with no activity the
		// search box, cancel button and list stay unbound.
		if(getActivity()!=null)
		{
	 		txt_search = (TextView) view.findViewById(R.id.edtxt_search);
			btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
			
			listviewIndustry = (ListView) view.findViewById(R.id.listviewIndustry);
			prepareListView();
			txt_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Kept in the shared field that the filtering step below reads.
					filter=s.toString();
					new ProgressThreadClass(getActivity()) {
						@Override
						public void onPostExecute() {
							
							
 							// Rebinds a new adapter over a copy of sp_list after the filtering step has
 							// rebuilt it.
 							prepareListView();
						}

						@Override
						public void doinBackground() {
							if (temp_list == null) {
								temp_list = new ArrayList<SolutionProvider>();
							} else {
								temp_list.clear();
							}
							if (sp_list == null) {
								sp_list = new ArrayList<SolutionProvider>();
							} else {
								sp_list.clear();
							}
					 
							sp_list.addAll(listsolution);
							temp_list.addAll(sp_list);
							sp_list.clear();
							if (temp_list != null && temp_list.size() > 0) {
								// Only text that is blank after trimming shows everything;
								// otherwise the untrimmed, lowercased text must occur in the
								// trimmed, lowercased name, so "acme" matches " ACME Corp " but
								// "acme " with a trailing space does not match "Acme".
								if (filter.trim().length() == 0) {
									sp_list.addAll(temp_list);
								} else {
									filter = filter.toLowerCase();
									for (int i = 0; i < temp_list.size(); i++) {
										SolutionProvider sp = temp_list
												.get(i);

										if (sp.ExhibitorName.trim()
												.toLowerCase()
												.contains(filter)) {
											sp_list.add(sp);
										}
									}
								}
							}
						}
					};
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the text fires onTextChanged with an empty string, which restores
					// the full listsolution; the keyboard is hidden afterwards.
					txt_search.setText("");
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
				}
			});
		}
	}

	/**
	 * Builds a fresh adapter each call over a copy of sp_list, so the next search's background
	 * step does not change the list the shown adapter holds. Skips the build while sp_list is
	 * null, and ignores any exception from binding.
	 */
	private void prepareListView() {
		try {
			if (sp_list != null) {
				adapter = new CategoryAdapter(getActivity(), 0,
						new ArrayList<SolutionProvider>(sp_list));
				listviewIndustry.setAdapter(adapter);
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) { 
		}
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		// On phones the header gets a menu button that toggles the sliding menu; the cast needs
		// the host to be MainSliding_Activity.
		if (!util.isTablet) {
			ImageView btn_sliding=(ImageView) view
					.findViewById(R.id.btn_sliding);
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					((MainSliding_Activity) getActivity()).sm.toggle();
				}

			});
		}
	}

	/**
	 * Builds one row per exhibitor, inflating a new row view on every call without reusing
	 * convertView.
	 */
	private class CategoryAdapter extends ArrayAdapter<SolutionProvider> {

		private ArrayList<SolutionProvider> objects = new ArrayList<SolutionProvider>();
		private Context context;

		boolean showStar;
		public CategoryAdapter(Context context, int textViewResourceId,
				ArrayList<SolutionProvider> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater =(LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.row_exhibitor, null);

			SolutionProvider composer = getItem(position);
			// The provider rides on the row as its tag so the row click handler can tell which
			// exhibitor was tapped.
			view.setTag(composer);
			TextView id_text1 = (TextView) view.findViewById(R.id.label1);
			id_text1.setText(objects.get(position).ExhibitorName);
			id_text1.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont("ff"));

			TextView id_txtview2 = (TextView) view.findViewById(R.id.label2);
			id_txtview2.setText("Booth No: "+composer.BoothNo);

			// When getBookMarked is true the star is hidden and gets no handler; otherwise its
			// state comes from whether favExhibitor holds the exhibitor's ID.
			showStar= composer.getBookMarked();
			final ToggleButton fav_star = (ToggleButton)view.findViewById(R.id.fav_star);
			if(showStar)
			{
				fav_star.setVisibility(View.GONE);
				
			}
			else
			{
				fav_star.setVisibility(View.VISIBLE);
		
			  fav_star.setTag(composer);
				if(util.currentevents.favExhibitor.containsKey(composer.ExhibitorID))
				{
					fav_star.setChecked(true);

					fav_star.setBackgroundResource(R.drawable.icobookmarkactive);

				}
				else
				{
					fav_star.setChecked(false);

					fav_star.setBackgroundResource(R.drawable.icobookmarkinactive);

				}
				
				fav_star.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToggleButton star=(ToggleButton)v;
						SolutionProvider ex=(SolutionProvider)star.getTag();					
						// ToggleButton flips its checked state before calling the click listener,
						// so isChecked is the new state: checked stores the ID as both key and
						// value, unchecked removes it.
						if(star.isChecked())
						{
							util.currentevents.favExhibitor.put(""+ex.ExhibitorID, ""+ex.ExhibitorID);

							star.setBackgroundResource(R.drawable.icobookmarkactive);

						}
						else {
							util.currentevents.favExhibitor.remove(""+ex.ExhibitorID);

							star.setBackgroundResource(R.drawable.icobookmarkinactive);

						}

					}
				});
			}
			 
			ImageView id_image1 = (ImageView) view.findViewById(R.id.id_logo);
			// A Logo that is empty or only spaces shows the noimage placeholder instead of loading
			// an image.
			if(composer.Logo.trim().length()>0)
			{
				imageLoader.DisplayImage(composer.Logo,id_image1);
			}
			else
			{
				id_image1.setImageResource(R.drawable.noimage);
			}
			

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 

					// Opens the detail screen with the exhibitor's ID under "ExhibitorID".
					SolutionProvider sp=(SolutionProvider)v.getTag();					
					Bundle bnd=new Bundle();
					bnd.putString("ExhibitorID", sp.getExhibitorID());
					util.startFragment(context, new ExhibitorDetailFragment(), bnd);
				}
			});

 			return view;
		}
	}
	 
}
