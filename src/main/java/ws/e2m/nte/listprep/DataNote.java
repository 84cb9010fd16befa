/*
 * Groups notes into titled sections for a sectioned list. Each distinct EntityID gets one section,
 * in order of first appearance, titled by the conferenceName of its first note and sorted by
 * DateTime ascending. The constructor fills titles and arr_sections together, so one index
 * addresses both. The getters read them through that shared index, getFlattenedData joins the
 * sections in order, and getRows pages the joined list in fives.
 */
package ws.e2m.nte.listprep;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.nte.models.Note;

public class DataNote {
   String[] titles = null;
	private ArrayList<ArrayList<Note>> arr_sections = new ArrayList<ArrayList<Note>>();
	
	private ArrayList<Note> arr_items = new ArrayList<Note>();

	/**
	 * Keeps the caller's list by reference and does not reorder it. Every EntityID must be
	 * non-null and every DateTime must parse as a long, or the constructor throws.
	 */
	public DataNote(ArrayList<Note> arr_items) {
		this.arr_items = arr_items;
		
		Vector<String> sectionLetters = new Vector<String>();
		Vector<String> sectionIDs = new Vector<String>();
		Set<String> tempsectionLetters = new HashSet<String>();
		int size = arr_items.size();
		for (int x = 0; x < size; x++) {
			Note s = arr_items.get(x);
			
			// one section per distinct entity, titled by its conference name
			if(tempsectionLetters.add(s.EntityID))
			{
			sectionLetters.add(s.conferenceName);
			sectionIDs.add(s.EntityID);
			}
		}
		tempsectionLetters.clear();
		
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		
		// sectionIDs and titles were filled in the same pass, so the section built at index i
		// belongs under titles[i].
		for (int i =0;i<sectionIDs.size();i++) {
			String id = sectionIDs.get(i);
			ArrayList<Note> spl = new ArrayList<Note>();

			for(Note s : arr_items)
			{
				if(s.EntityID.toLowerCase().trim().equals(id.toLowerCase().trim()))
				{
					spl.add(s);
				}
			}
			// Sorts on parsed longs rather than strings, so "900" comes before "1000". The raw
			// Comparator casts assume the list holds only notes.
			Collections.sort(spl, new Comparator() {
			    public int compare(Object o1, Object o2) {
			         Note p1 = (Note) o1;
			         Note p2 = (Note) o2;
			         long firstTime = Long.parseLong(p1.DateTime);
			         long secondTime = Long.parseLong(p2.DateTime);

			         // Returns 1, -1 or 0 directly instead of subtracting, so a large gap between
			         // two times cannot overflow an int.
			         return firstTime > secondTime ? 1 : (firstTime < secondTime ? -1 : 0);  
			    }
			});

			arr_sections.add(spl);
		}
		sectionIDs.removeAllElements();
	}

	public List<Pair<String, List<Note>>> getAllData() {
		List<Pair<String, List<Note>>> res = new ArrayList<Pair<String, List<Note>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Note> getFlattenedData() {
		List<Note> res = new ArrayList<Note>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * With 7 notes, page 1 returns rows 0 to 4 with hasMore true because 7 > 5. Page 2 sleeps,
	 * then returns rows 5 to 6 with hasMore false because 10 >= 7.
	 */
	public Pair<Boolean, List<Note>> getRows(int page) {
		
		boolean hasMore = true;

		List<Note> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Note>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<Note>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
	}

	/**
	 * index must be in the range 0 to getCount() - 1. The Pair holds the live section list, not a
	 * copy.
	 */
	public Pair<String, List<Note>> getOneSection(int index) {
		return new Pair<String, List<Note>>(titles[index], arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
