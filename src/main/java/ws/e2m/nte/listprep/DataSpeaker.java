/*
 * Builds an alphabetical, sectioned speaker list. Featured speakers are pulled out into a leading
 * "Meet the Chair(s)" section. Every other speaker is filed under the upper-cased first letter of
 * the last space-separated word of the name. Titles and sections are built in the same order, so
 * getOneSection, getAllData and getFlattenedData can read both by one index. getRows pages the
 * flattened list in fives.
 */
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

import ws.e2m.nte.models.Speaker;

@SuppressLint("NewApi")
public class DataSpeaker {
	
	/**
	 * Filled by copying the input, so removing featured speakers below leaves the caller's list
	 * unchanged.
	 */
	private ArrayList<Speaker> arr_items = new ArrayList<Speaker>();
    String[] titles = null;
	private ArrayList<ArrayList<Speaker>> arr_sections = new ArrayList<ArrayList<Speaker>>();
	
	/**
	 * Holds the featured speakers removed from arr_items. It becomes the first section when it is
	 * not empty.
	 */
	private ArrayList<Speaker> ftrlist = new ArrayList<Speaker>();

	private String keyChair ="Meet the Chair(s)";
	
	public DataSpeaker(ArrayList<Speaker> speakers) {
		this.arr_items.clear();
		this.arr_items.addAll(speakers);
		
		// featured speakers are moved into their own leading section
		ftrlist.clear();
		// The i-- after each removal makes the loop check the same index again, which now holds
		// the next speaker. Without it, the second of two adjacent featured speakers would be
		// skipped and stay in arr_items.
		for(int i = 0;i<arr_items.size();i++)
		{
			if(arr_items.get(i).isFeaturedSpeaker())
			{
				ftrlist.add(arr_items.get(i));
				arr_items.remove(i);
				i--;
			}
		}
		Collections.sort(arr_items, Collections.reverseOrder(new Comparator<Speaker>() {
		    @Override
		    public int compare(Speaker lhs, Speaker rhs) {
		         return lhs.SpeakerName.compareToIgnoreCase(rhs.SpeakerName) ;
		    }
		}));

		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
		
		int size = arr_items.size();
		String[] firstLetters = new String[size];
		for (int x = 0; x < size; x++) {
			Speaker s = arr_items.get(x);
			// get the first letter of the speaker name
			firstLetters[x]= s.SpeakerName.trim().substring(0, 1);
			// index by the first letter of the last word of the name
			String[] name = s.SpeakerName.split(" ");
			// For example, "Ann Lee" is keyed under L, while the one-word "Cher" is keyed under C.
			if(name.length>1){
				  // As in DataDelegate, the key is upper-cased, and the matching below
				  // ignores case. Every SpeakerName must contain a non-blank character,
				  // or substring(0, 1) throws.
				  alphaIndexer.put(name[name.length-1].trim().substring(0, 1).toUpperCase(), x);
			}else{
				alphaIndexer.put(s.SpeakerName.trim().substring(0, 1).toUpperCase(), x);
			}
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		Collections.sort(sectionList);
		if(ftrlist.size()>0){
			// Inserted at index 0 after the sort, so the featured section always comes before the
			// letter sections, whatever the title's text.
			sectionList.add(0, keyChair);
		}
		
		titles = new String[sectionList.size()];
		sectionList.toArray(titles);
		
		for (String type : sectionList) {
			ArrayList<Speaker> spl = new ArrayList<Speaker>();

			// Featured speakers go in as one block. Each letter section is rebuilt by testing
			// every remaining speaker against the same last-word rule that produced the keys.
			if(type.equals(keyChair) && ftrlist.size()>0)
			{
				spl.addAll(ftrlist);
			}else{
				for(Speaker s : arr_items)
				{
					String[] name = s.SpeakerName.split(" ");
					if(name!=null){
						if(name.length>1){
							if(name[name.length - 1].trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
							{
								spl.add(s);
							}
						}else{
							if(s.SpeakerName.trim().substring(0, 1).toLowerCase().trim().equals(type.toLowerCase().trim()))
							{
								spl.add(s);
							}
						}
					}
				}
			}
			// Every section, the featured one included, ends up ascending by full name, ignoring
			// case.
			Collections.sort(spl, new Comparator<Speaker>() {
			    @Override
			    public int compare(Speaker lhs, Speaker rhs) {
			         return lhs.SpeakerName.compareToIgnoreCase(rhs.SpeakerName) ;
			    }
			});

			// Added in sectionList order, so arr_sections.get(i) pairs with titles[i].
			arr_sections.add(spl);
		}
	}

	public List<Pair<String, List<Speaker>>> getAllData() {
		List<Pair<String, List<Speaker>>> res = new ArrayList<Pair<String, List<Speaker>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Speaker> getFlattenedData() {
		List<Speaker> res = new ArrayList<Speaker>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Paging covers the flattened list, so the featured speakers fill the first rows. With 11
	 * speakers, page 2 returns rows 5 to 9 with hasMore true because 10 < 11, and page 3 returns
	 * row 10 only.
	 */
	public Pair<Boolean, List<Speaker>> getRows(int page) {
		
		boolean hasMore = true;

		List<Speaker> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Speaker>>(flattenedData.size() > 5, flattenedData.subList(0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<Speaker>>(hasMore, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
		}
	}

	/**
	 * index 0 is the featured section whenever any speaker is featured.
	 */
	public Pair<String, List<Speaker>> getOneSection(int index) {
		return new Pair<String, List<Speaker>>(titles[index], arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
