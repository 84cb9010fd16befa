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

import ws.e2m.nte.models.Delegate;

@SuppressLint("NewApi")
public class DataDelegate {
    String[] titles = null;
	private ArrayList<ArrayList<Delegate>> arr_sections = new ArrayList<ArrayList<Delegate>>();
	
	private ArrayList<Delegate> arr_items = new ArrayList<Delegate>();

	/**
	 * Sorts the caller's list in place, in descending name order, and keeps a reference to it.
	 * Sections are keyed by the upper-cased first letter of the last space-separated word of
	 * UserName. For example, "Ann Lee" goes under "L".
	 */
	public DataDelegate(ArrayList<Delegate> arr_items) {
		this.arr_items = arr_items;
		Collections.sort(arr_items, Collections.reverseOrder(new Comparator<Delegate>() {
		    @Override
		    public int compare(Delegate lhs, Delegate rhs) {
		         return lhs.UserName.compareToIgnoreCase(rhs.UserName) ;
		    }
		}));

		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
		int size = arr_items.size();
		String[] firstLetters = new String[size];
		for (int x = 0; x < size; x++) {
			Delegate s = arr_items.get(x);
			
			// Blank names are overwritten with "x" on the caller's own objects. This gives
			// substring(0, 1) a character, and such entries land in section "X".
			if(s.UserName.trim().length()==0)
			{
				s.UserName = "x";
			}
			// get the first letter of the name
			firstLetters[x]= s.UserName.trim().substring(0, 1);
			// index by the first letter of the last word of the name
			String[] name = s.UserName.split(" ");
			if(name.length>1){
				alphaIndexer.put(name[name.length-1].trim().toUpperCase().substring(0, 1), x);
			}else{
				alphaIndexer.put(s.UserName.trim().toUpperCase().substring(0, 1), x);
			}

		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Titles are sorted ascending. titles[i] and arr_sections.get(i) are both built in
		// sectionList order, so they stay paired.
		Collections.sort(sectionList);

		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		
		for (String type : sectionList) {
			ArrayList<Delegate> spl = new ArrayList<Delegate>();

			for(Delegate s : arr_items)
			{
				if(s.UserName.trim().length()==0)
				{
					s.UserName = " ";
				}
				String[] name = s.UserName.split(" ");
				if(name!=null)
				{
					if(name.length>1){
						System.out.println("name[name.length-1].trim().substring(0, 1)"+name[name.length - 1].trim().substring(0, 1));
						System.out.println("ype.toLowerCase()"+type.toLowerCase());
						// The match ignores case, so a member joins the section whose upper-cased
						// key equals the first letter of its last word.
						if(name[name.length - 1].trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
						
						{
							spl.add(s);
						}
					}else{
						if(s.UserName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
						{
							spl.add(s);
						}
					}
				}
			}
			// Sorts each section ascending and case-insensitively, which reverses the descending
			// order of the outer sort.
			Collections.sort(spl, new Comparator<Delegate>() {
			    @Override
			    public int compare(Delegate lhs, Delegate rhs) {
			         return lhs.UserName.compareToIgnoreCase(rhs.UserName) ;
			    }
			});

			arr_sections.add(spl);
		}
	}

	public List<Pair<String, List<Delegate>>> getAllData() {
		List<Pair<String, List<Delegate>>> res = new ArrayList<Pair<String, List<Delegate>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Delegate> getFlattenedData() {
		List<Delegate> res = new ArrayList<Delegate>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Pages are five rows each and start at 1. Page 1 reports more only past 5 rows. With 12 rows,
	 * page 3 returns rows 10 to 11 with hasMore false, because 15 >= 12. For page 4 or page 0 the
	 * subList bounds are invalid and it throws. Later pages block the calling thread for two seconds.
	 */
	public Pair<Boolean, List<Delegate>> getRows(int page) {
		
		boolean hasMore = true;

		List<Delegate> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Delegate>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<Delegate>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
	}

	/**
	 * index must be in the range 0 to getCount() - 1.
	 */
	public Pair<String, List<Delegate>> getOneSection(int index) {
		return new Pair<String, List<Delegate>>(titles[index], arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
