/*
 * Shows the current event's exhibitors as either a sectioned list with a pinned header or a grid,
 * with a search box that filters by name. When MainSliding_Activity.isExhibitorCategoryListVisible
 * is set, it instead shows category rows read from the local database. Each refresh follows one
 * pattern: the helper's doinBackground hook copies util.currentevents.listSolutionProvider into
 * temp_list and filters it into listsolution with the shared filter string, then the onPostExecute
 * hook builds a new list or grid adapter. Tapping an item opens ExhibitorDetailFragment or
 * ExhibitorTypeFragment with a Bundle of identifiers.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.SolutionSectionComposerAdapter;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.listprep.AmazingListView;
import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class ExhibitorFragment extends Fragment implements ChangeBrand
{
	private View view;
	/**
	 * Singleton that supplies the current event data, the database helper and fragment navigation
	 * used throughout this class.
	 */
	UtilClass util = UtilClass.getInstance();
	ImageLoader imageLoader;
	AmazingListView listview;
	private GridView gridview;
	private ImageView buttonGrid;
	/**
	 * Exhibitors that passed the current filter; every refresh refills it in place and hands it to
	 * whichever adapter is built next.
	 */
	ArrayList<SolutionProvider> listsolution = new ArrayList<SolutionProvider>();
	/**
	 * Scratch copy of the event's full exhibitor list, cleared and refilled before each filtering
	 * pass.
	 */
	private ArrayList<SolutionProvider> temp_list;
	/**
	 * Set by prepareGridView and cleared by prepareListView; it starts false, so the first build
	 * is the sectioned list.
	 */
	private boolean isGridView;
	TextView topHeading;
	/**
	 * Current search text, lower-cased in place while filtering; a blank value matches every
	 * exhibitor.
	 */
	String filter = "";
	private SolutionProviderGridAdapter listsolutionAdapter;
	private Button btn_cancel;
	private SolutionSectionComposerAdapter adapter;
	private ListView listviewIndustry;
	/**
	 * All category rows loaded by CatListPrep; catChildlist holds the subset currently shown and
	 * tempCatChildlist is its scratch copy.
	 */
	private ArrayList<Child> childlist = new ArrayList<Child>();
	private ArrayList<Child> tempCatChildlist;
	private ArrayList<Child> catChildlist;
	private TextView txt_search;
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.exhibitors, container, false);
		// Screen wiring happens in the helper's onPostExecute hook, and the background hook is
		// empty; branding below runs at once on the same inflated view.
		new ProgressThreadClass(getActivity()) 
		{
			@Override
			public void doinBackground() 
			{

			}

			@Override
			public void onPostExecute() 
			{
				createScreen(view);
			}
		};

		branding(view);
		return view;
	}

	@SuppressLint("NewApi") @SuppressWarnings("static-access")
	private View createScreen(View view)
	{
		txt_search = (TextView)view.findViewById(R.id.edtxt_search);
		txt_search.setText("");
		imageLoader = new ImageLoader(getActivity());
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Exhibitors");
		buttonGrid =(ImageView)view.findViewById(R.id.btn_right);
		buttonGrid.setVisibility(View.VISIBLE);
		listview = (AmazingListView)view.findViewById(R.id.listview);
		gridview = (GridView)view.findViewById(R.id.grid);
		listviewIndustry = (ListView)view.findViewById(R.id.listviewIndustry);
		// Category rows are loaded every time so the search box can filter them in category mode,
		// while the exhibitor list is built only outside that mode.
		CatListPrep();
		if(!MainSliding_Activity.isExhibitorCategoryListVisible)
		{
			ListPrep();	
		}
		buttonGrid.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Toggle between list and grid presentation
				new ProgressThreadClass(getActivity()) 
				{

					@Override
					public void onPostExecute() 
					{
						// Builds the opposite of the presentation last shown; prepareListView and
						// prepareGridView update isGridView themselves.
						if(isGridView)
							prepareListView();
						else
							prepareGridView();
					}

					@Override
					public void doinBackground() 
					{
						// Repeats the same filtering as ListPrep, so the view built after toggling
						// still respects the text in the search box.
						if(temp_list==null)
							temp_list = new ArrayList<SolutionProvider>();
						else
							temp_list.clear();
						temp_list.addAll(util.currentevents.listSolutionProvider);
						listsolution.clear();
						if(temp_list!=null && temp_list.size()>0)
						{
							// A blank filter keeps everyone; otherwise the match is a
							// case-insensitive substring of the trimmed name, e.g. filter "Tec"
							// becomes "tec" and matches " Acme Tech ".
							if(filter.trim().length()==0)
								listsolution.addAll(temp_list);
							else
							{
								filter = filter.toLowerCase();
								for (int i = 0; i < temp_list.size(); i++) 
								{
									SolutionProvider sp = temp_list.get(i);
									if(sp.ExhibitorName.trim().toLowerCase().contains(filter))
										listsolution.add(sp);	
								}
							}
						}
					}
				};

			}
		});	
		txt_search.addTextChangedListener(new TextWatcher() 
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Stores the raw text on each keystroke; lower-casing happens later in the
				// background step.
				filter = s.toString();
				new ProgressThreadClass(getActivity()) 
				{

					@Override
					public void onPostExecute()
					{
						// In exhibitor mode the current presentation is kept, so a grid stays a
						// grid while searching.
						if(!MainSliding_Activity.isExhibitorCategoryListVisible)
						{
							if(isGridView)
								prepareGridView();
							else
								prepareListView();
						}
						else // over a copy, as the next keystroke rebuilds catChildlist off this thread
							listviewIndustry.setAdapter(new CategoryAdapter(getActivity(), 0, new ArrayList<Child>(catChildlist)));
					}

					@Override
					public void doinBackground() 
					{
						if(!MainSliding_Activity.isExhibitorCategoryListVisible)
						{
							if(temp_list==null)
								temp_list = new ArrayList<SolutionProvider>();
							else
								temp_list.clear();
							temp_list.addAll(util.currentevents.listSolutionProvider);
							listsolution.clear();
							if(temp_list!=null && temp_list.size()>0)
							{
								if(filter.trim().length()==0)
									listsolution.addAll(temp_list);
								else
								{
									filter = filter.toLowerCase();
									for (int i = 0; i < temp_list.size(); i++) 
									{
										SolutionProvider sp = temp_list.get(i);
										if(sp.ExhibitorName.trim().toLowerCase().contains(filter))
											listsolution.add(sp);	
									}
								}
							}
						}
						else
						{
							// Category path: childlist is copied into catChildlist and then into
							// tempCatChildlist, catChildlist is emptied, and rows whose trimmed
							// TabText contains the filter are added back. For example, "hall"
							// keeps a row titled "Main Hall".
							if(tempCatChildlist==null)
								tempCatChildlist = new ArrayList<Child>();
							else
								tempCatChildlist.clear();
							if(catChildlist==null)
								catChildlist = new ArrayList<Child>();
							else
								catChildlist.clear();
							catChildlist.addAll(childlist);
							tempCatChildlist.addAll(catChildlist);
							catChildlist.clear();
							if(tempCatChildlist!=null && tempCatChildlist.size()>0)
							{
								if(filter.trim().length()==0)
									catChildlist.addAll(tempCatChildlist);
								else
								{
									filter = filter.toLowerCase();
									for (int i = 0; i < tempCatChildlist.size(); i++) 
									{
										Child ch = tempCatChildlist.get(i);
										if(ch.TabText.trim().toLowerCase().contains(filter))
											catChildlist.add(ch);	
									}
								}
							}
						}
					}
				};
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{

			}

			@Override
			public void afterTextChanged(Editable s) 
			{

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Setting empty text fires onTextChanged, which runs a pass with a blank filter
				// and restores the full list; then the soft keyboard is hidden.
				txt_search.setText("");
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
			}
		});

		return view;
	}

	private void ListPrep() 
	{
		buttonGrid.setVisibility(View.VISIBLE);
		// ListPrep is only called from createScreen before the text watcher is registered, so this
		// reset does not start a search pass.
		txt_search.setText("");
		listviewIndustry.setVisibility(View.GONE);
		// Stops when the fragment has no activity, since the helper is constructed with it.
		if(getActivity()==null)
			return;
		new ProgressThreadClass(getActivity()) 
		{

			@Override
			public void onPostExecute() 
			{
				if(isGridView)
					prepareGridView();
				else
					prepareListView();	
			}

			@Override
			public void doinBackground() 
			{
				if(temp_list==null)
					temp_list = new ArrayList<SolutionProvider>();
				else
					temp_list.clear();
				temp_list.addAll(util.currentevents.listSolutionProvider);
				listsolution.clear();
				if(temp_list!=null && temp_list.size()>0)
				{
					if(filter.trim().length()==0)
						listsolution.addAll(temp_list);
					else
					{
						filter = filter.toLowerCase();
						for (int i = 0; i < temp_list.size(); i++) 
						{
							SolutionProvider sp = temp_list.get(i);
							if(sp.ExhibitorName.trim().toLowerCase().contains(filter))
								listsolution.add(sp);	
						}
					}
				}

			}
		};
	}

	/**
	 * Switches to the sectioned list: the toggle icon becomes the grid icon, a pinned header row
	 * is installed, and a new SolutionSectionComposerAdapter is built over listsolution. Any
	 * exception is caught and ignored, so the screen keeps whatever state it had reached.
	 */
	private void prepareListView() 
	{
		try 
		{
			isGridView = false;
			buttonGrid.setBackgroundResource(R.drawable.button_gridview);
			listview.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
			if(listsolution==null)
				return;
			listview.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, listview,false)); 
			// The adapter is kept in a field so onDestroyView can recycle the bitmaps it holds.
			listview.setAdapter(adapter =  new SolutionSectionComposerAdapter(ExhibitorFragment.this,listsolution,false));
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) 
		{
		}	

	}

	private void prepareGridView() 
	{
		try
		{
			isGridView = true;
			buttonGrid.setBackgroundResource(R.drawable.button_listview);
			listview.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			// The old grid adapter is detached before the null check, so no earlier results remain
			// visible if there is nothing to bind.
			gridview.setAdapter(null);
			if(listsolution==null)
				return;
			listsolutionAdapter = new SolutionProviderGridAdapter(getActivity(),android.R.layout.simple_list_item_1, listsolution);
			gridview.setAdapter(listsolutionAdapter);
			listsolutionAdapter.notifyDataSetChanged();
		}
		catch (Exception e) 
		{
		}
	}


	/**
	 * Grid adapter that draws cells from its own sorted copy, filtered, while the ArrayAdapter
	 * base receives the list that was passed in. It also builds a first-letter section index for
	 * fast scrolling.
	 */
	class SolutionProviderGridAdapter extends ArrayAdapter<SolutionProvider> implements SectionIndexer 
	{
		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;
		private ArrayList<SolutionProvider> filtered;
		private ArrayList<SolutionProvider> original;
		private Context context;
		private ExhibitorNameFilter filter;

		public SolutionProviderGridAdapter(Context context, int resource,ArrayList<SolutionProvider> original) 
		{
			super(context, resource, original);
			// original keeps the input order for filtering; filtered is sorted by name, ignoring
			// case, and is the list getView reads.
			this.original = new ArrayList<SolutionProvider>(original);
			this.filtered = new ArrayList<SolutionProvider>(this.original);
			this.context = context;
			Collections.sort(filtered, new Comparator()
			{
				@Override
				public int compare(Object object1, Object object2)
				{
					SolutionProvider p1 = (SolutionProvider)object1;
					SolutionProvider p2 = (SolutionProvider)object2;
					return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName);

				}
			});

			// Map each first letter to the last position starting with it
			alphaIndexer = new HashMap<String, Integer>();
			// For example, names Apex, Axis and Beta give A→1 and B→2, and sections becomes
			// ["A","B"]. Every ExhibitorName must be non-null and non-empty, or substring throws.
			int size = filtered.size();
			for (int x = 0; x < size; x++)
			{
				SolutionProvider s = filtered.get(x);
				String ch = s.ExhibitorName.substring(0, 1);
				ch = ch.toUpperCase();
				alphaIndexer.put(ch, x);
			}
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}

		@Override
		public void notifyDataSetInvalidated() 
		{
			// Re-sorts and re-indexes only when filtered has entries; on an empty list the
			// sections from earlier contents remain.
			if(filtered.size()>0)
			{
				Collections.sort(filtered, new Comparator() 
				{
					@Override
					public int compare(Object object1, Object object2) 
					{
						SolutionProvider p1 = (SolutionProvider)object1;
						SolutionProvider p2 = (SolutionProvider)object2;
						return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName);
					}
				});	
				alphaIndexer = new HashMap<String, Integer>();
				int size = filtered.size();
				for (int x = 0; x < size; x++)
				{
					SolutionProvider s = filtered.get(x);
					String ch = s.ExhibitorName.substring(0, 1);
					ch = ch.toUpperCase();
					alphaIndexer.put(ch, x);
				}
				Set<String> sectionLetters = alphaIndexer.keySet();
				ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
				Collections.sort(sectionList);
				sections = new String[sectionList.size()];
				sectionList.toArray(sections);
			}
		}


		@Override
		public Filter getFilter() 
		{
			// Created lazily and reused, so repeated getFilter calls share one filter instance.
			if (filter == null)
				filter = new ExhibitorNameFilter();
			return filter;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			try 
			{
				// A new row is inflated on every call rather than reusing the recycled view passed
				// in.
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.row_speaker_grid, null);
				SolutionProvider o = filtered.get(position);
				v.setTag(o);
				TextView tv = (TextView) v.findViewById(R.id.txt);
				tv.setText(o.ExhibitorName);
				ImageView iv = (ImageView) v.findViewById(R.id.img);
				// Logo must be non-null; a blank value shows the built-in placeholder image
				// instead of loading a URL.
				if(o.Logo.trim().length()>0)
					imageLoader.DisplayImage(o.Logo, iv);
				else
					iv.setImageResource(R.drawable.noimage); 

				// The row's tag carries its SolutionProvider, so the click handler opens the
				// detail screen with that exhibitor's ExhibitorID.
				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						SolutionProvider sp = (SolutionProvider)v.getTag();
						Bundle bnd = new Bundle();
						bnd.putString("ExhibitorID", sp.getExhibitorID());
						util.startFragment(ExhibitorFragment.this, new ExhibitorDetailFragment(), bnd);
					}
				});

			} 
			catch (Exception e) 
			{
			}
			return v;
		}

		private class ExhibitorNameFilter extends Filter 
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				// A non-empty constraint returns the untrimmed names that contain it, in original
				// order, e.g. "Ab" matches "Lab Co". An empty constraint returns the full list
				// sorted and also replaces filtered right away.
				CharSequence sequence = constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				ArrayList<SolutionProvider> filt;
				if (sequence != null && sequence.toString().length() > 0)
				{
					filt = new ArrayList<SolutionProvider>();
					ArrayList<SolutionProvider> lItems = new ArrayList<SolutionProvider>();
					synchronized (this) 
					{
						lItems.addAll(original);
					}
					for (int i = 0, l = lItems.size(); i < l; i++)
					{
						SolutionProvider m = lItems.get(i);
						if (m.ExhibitorName.toLowerCase().contains(sequence))
							filt.add(m);
					}
				} else
				{
					filt = new ArrayList<SolutionProvider>(original);
					Collections.sort(filt, new Comparator()
					{
						public int compare(Object object1, Object object2) 
						{
							SolutionProvider p1 = (SolutionProvider)object1;
							SolutionProvider p2 = (SolutionProvider)object2;
							return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName);
						}
					});
					filtered = new ArrayList<SolutionProvider>(filt);
				}

				result.count = filt.size();
				result.values = filt;
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Replaces filtered with the result list, then refills the base adapter's items
				// from it so the item count matches before the change is signalled.
				filtered.clear();
				filtered = null;
				filtered = (ArrayList<SolutionProvider>) results.values;
				clear();
				for (int i = 0, l = filtered.size(); i < l; i++)
					add(filtered.get(i));
				notifyDataSetChanged();
			}
		}

		@Override
		public int getPositionForSection(int section)
		{
			// Looks up the section just before the requested one when there is one. With Apex 0,
			// Axis 1, Beta 2, Cola 3, section 2 maps to "B" and returns 2, and section 0 maps to
			// "A" and returns 1.
			return section - 1 >= 0 ? alphaIndexer.get(sections[section - 1]) : alphaIndexer.get(sections[section]);
		}

		@Override
		public int getSectionForPosition(int position) 
		{
			// Reports section 0 for every position.
			return 0;
		}

		@Override
		public Object[] getSections() 
		{
			return sections;
		}

	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Release the bitmaps held by the list adapter
		if(adapter!=null)
		{
			// Only the last list adapter built is reachable through the adapter field, so only its
			// bitmaps are recycled here.
			for (Bitmap bmp : adapter.bmplst)
				bmp.recycle();				
		}	
	}



	@Override
	public void branding(View view) 
	{
		// Colours the top bar from the event branding and shows the menu button.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}

	private void CatListPrep() 
	{
		if(childlist==null)
			childlist = new ArrayList<Child>();
		else
			childlist.clear();
		// Reads LayoutTab rows for the current EventID with LayoutFor '7', turning each into a
		// Child(7) filled from the cursor.
		Cursor c = util.getMyDbHelper().rawRequest("Select * from LayoutTab Where EventID='"+util.currentevents.EventID+"' and LayoutFor='7'");
		if(c!=null && c.moveToFirst())
		{
			do 
			{
				Child lay = new Child(7);
				lay.setObject(c);
				childlist.add(lay);	
			} while (c.moveToNext());
			c.close();
			// catChildlist is set only when at least one row exists; otherwise it stays as before
			// until a category search pass creates it.
			if(catChildlist==null)
				catChildlist = new ArrayList<Child>();
			else
				catChildlist.clear();
			catChildlist.addAll(childlist);
		}
	}



	/**
	 * Category list adapter: each row shows TabText in the branding font colour, and a tap opens
	 * ExhibitorTypeFragment with the row's TABID and TABTEXT.
	 */
	private class CategoryAdapter extends ArrayAdapter<Child>
	{
		private Context context;
		private ArrayList<Child>objects = new ArrayList<Child>();
		public CategoryAdapter(Context context, int textViewResourceId,ArrayList<Child> objects) 
		{
			super(context, textViewResourceId, objects);
			this.context =  context;
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			// A fresh row is inflated on each call, and the Child is stored as the tag for the
			// click handler.
			View view = layoutInflater.inflate(R.layout.row_exhibitors_category, null);
			final Child ch = getItem(position);
			view.setTag(ch);
			TextView id_text1 = (TextView)view.findViewById(R.id.id_text1);
			id_text1.setText(objects.get(position).TabText);
			id_text1.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont("ff"));
			view.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Child category = (Child)v.getTag();
					Bundle bnd = new Bundle();
					bnd.putString("TABID",category.ID);
					bnd.putString("TABTEXT",category.TabText);
					util.startFragment(ExhibitorFragment.this, new ExhibitorTypeFragment(),bnd);
				}
			});
			return view;
		}
	}
}
