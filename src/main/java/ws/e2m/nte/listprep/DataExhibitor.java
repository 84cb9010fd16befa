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

import ws.e2m.nte.models.SolutionProvider;

@SuppressLint("NewApi")
public class DataExhibitor {
    String[] titles = null;
	private ArrayList<ArrayList<SolutionProvider>> arr_sections = new ArrayList<ArrayList<SolutionProvider>>();
	
	private ArrayList<SolutionProvider> arr_items = new ArrayList<SolutionProvider>();

	/**
	 * Sorts the caller's list in place, in descending name order. Each ExhibitorName must contain
	 * a non-blank character, or substring(0, 1) throws. Section keys are the first character,
	 * upper-cased.
	 */
	public DataExhibitor(ArrayList<SolutionProvider> arr_items) {
		this.arr_items = arr_items;
		Collections.sort(arr_items, Collections.reverseOrder(new Comparator<SolutionProvider>() {
		    @Override
		    public int compare(SolutionProvider lhs, SolutionProvider rhs) {
		         return lhs.ExhibitorName.compareToIgnoreCase(rhs.ExhibitorName) ;
		    }
		}));

		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
		
		int size = arr_items.size();
		String[] firstLetters = new String[size];
		for (int x = 0; x < size; x++) {
			SolutionProvider s = arr_items.get(x);
			// get the first letter of the exhibitor name
			firstLetters[x]= s.ExhibitorName.trim().substring(0, 1);

			// put the letter and position into map
			alphaIndexer.put(s.ExhibitorName.trim().substring(0, 1).toUpperCase(), x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Titles are sorted ascending, and sections are added below in this order, so titles[i]
		// matches arr_sections.get(i).
		Collections.sort(sectionList);
		
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		
		for (String type : sectionList) {
			ArrayList<SolutionProvider> spl = new ArrayList<SolutionProvider>();

			for(SolutionProvider s : arr_items)
			{
				// The letter comparison ignores case, as the section keys above are upper-cased.
				if(s.ExhibitorName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
			// Each section is sorted ascending and case-insensitively, which reverses the
			// descending order of the outer sort.
			Collections.sort(spl, new Comparator<SolutionProvider>() {
			    @Override
			    public int compare(SolutionProvider lhs, SolutionProvider rhs) {
			         return lhs.ExhibitorName.compareToIgnoreCase(rhs.ExhibitorName) ;
			    }
			});
			arr_sections.add(spl);
		}
	}

	public List<Pair<String, List<SolutionProvider>>> getAllData() {
		List<Pair<String, List<SolutionProvider>>> res = new ArrayList<Pair<String, List<SolutionProvider>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<SolutionProvider> getFlattenedData() {
		List<SolutionProvider> res = new ArrayList<SolutionProvider>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Pages are five rows each, starting at 1. With 11 rows, page 3 returns only row 10 with
	 * hasMore false, because 15 >= 11. Later pages sleep for two seconds first.
	 */
	public Pair<Boolean, List<SolutionProvider>> getRows(int page) {
		
		boolean hasMore = true;

		List<SolutionProvider> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<SolutionProvider>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<SolutionProvider>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
	}

	public Pair<String, List<SolutionProvider>> getOneSection(int index) {
		return new Pair<String, List<SolutionProvider>>(titles[index], arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
