package ws.e2m.nte.listprep;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.nte.models.Events;

@SuppressLint("NewApi")
public class DataEvent {
    String[] titles = null;
	private ArrayList<ArrayList<Events>> arr_sections = new ArrayList<ArrayList<Events>>();
	
	private ArrayList<Events> arr_items = new ArrayList<Events>();

	/**
	 * Sorts the caller's list in place, in descending name order. Every EventName must contain a
	 * non-blank character, or substring(0, 1) throws. Section keys are the upper-cased first letter,
	 * so names differing only in that letter's case share one section.
	 */
	public DataEvent(ArrayList<Events> arr_items) {
		this.arr_items = arr_items;
		Collections.sort(arr_items, Collections.reverseOrder(new Comparator<Events>() {
		    @Override
		    public int compare(Events lhs, Events rhs) {
		         return lhs.EventName.compareToIgnoreCase(rhs.EventName) ;
		    }
		}));

		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
		
		int size = arr_items.size();
		String[] firstLetters = new String[size];
		for (int x = 0; x < size; x++) {
			Events s = arr_items.get(x);
			// get the first letter of the event name
			firstLetters[x]= s.EventName.trim().substring(0, 1);

			// put the letter and position into map
			alphaIndexer.put(s.EventName.trim().substring(0, 1).toUpperCase(), x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Titles are sorted ascending. The sections are then built in this same order, so
		// titles[i] stays paired with arr_sections.get(i).
		Collections.sort(sectionList);

		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		
		for (String type : sectionList) {
			ArrayList<Events> spl = new ArrayList<Events>();

			// Events within a section are not re-sorted, so they keep the descending order from
			// the sort above.
			for(Events s : arr_items)
			{
				if(s.EventName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
			arr_sections.add(spl);
		}
	}

	public List<Pair<String, List<Events>>> getAllData() {
		List<Pair<String, List<Events>>> res = new ArrayList<Pair<String, List<Events>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Events> getFlattenedData() {
		List<Events> res = new ArrayList<Events>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Five rows per page, starting at 1. With 7 events, page 2 returns rows 5 to 6 with hasMore
	 * false. A page past the end throws from subList.
	 */
	public Pair<Boolean, List<Events>> getRows(int page) {
		
		boolean hasMore = true;

		List<Events> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Events>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<Events>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
	}

	public Pair<String, List<Events>> getOneSection(int index) {
		return new Pair<String, List<Events>>(titles[index], arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
