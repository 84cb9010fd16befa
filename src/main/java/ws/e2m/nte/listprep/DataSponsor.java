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

import ws.e2m.nte.models.Sponsor;

public class DataSponsor {
	String[] titles = null;
	private ArrayList<ArrayList<Sponsor>> arr_sections = new ArrayList<ArrayList<Sponsor>>();

	private ArrayList<Sponsor> arr_items = new ArrayList<Sponsor>();

	/**
	 * Makes one section per distinct getTypeTabText(), ignoring case and surrounding spaces, in
	 * order of first appearance and titled as it first appears. The titles are not sorted. The
	 * caller's list is kept by reference but not reordered.
	 */
	public DataSponsor(ArrayList<Sponsor> arr_items) {
		this.arr_items = arr_items;

		Vector<String> sectionLetters = new Vector<String>();

		Set<String> tempsectionLetters = new HashSet<String>();
		int size = arr_items.size();
		for (int x = 0; x < size; x++) {
			Sponsor s = arr_items.get(x);

			// one section per distinct sponsor type, in order of first appearance
			if (tempsectionLetters.add(s.getTypeTabText().toLowerCase().trim())) {
				sectionLetters.add(s.getTypeTabText());
			}
		}
		tempsectionLetters.clear();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		titles = new String[sectionList.size()];
		sectionList.toArray(titles);

		for (String type : sectionList) {
			ArrayList<Sponsor> spl = new ArrayList<Sponsor>();

			for (Sponsor s : arr_items) {
				// Matching trims and ignores case, as the distinct check above does.
				if (s.getTypeTabText().toLowerCase().trim()
						.equals(type.toLowerCase().trim())) {
					spl.add(s);
				}
			}
			// Sorts with a case-sensitive compareTo, so for ASCII names every uppercase initial
			// comes before any lowercase one. For example, "Zeta" comes before "alpha".
			Collections.sort(spl, new Comparator() {
				public int compare(Object o1, Object o2) {
					Sponsor p1 = (Sponsor) o1;
					Sponsor p2 = (Sponsor) o2;

					return p1.Sponsorname.compareTo(p2.Sponsorname);

				}
			});
			arr_sections.add(spl);
		}
	}

	public List<Pair<String, List<Sponsor>>> getAllData() {
		List<Pair<String, List<Sponsor>>> res = new ArrayList<Pair<String, List<Sponsor>>>();
		for (int i = 0; i < getCount(); i++) {
			res.add(getOneSection(i));
		}
		return res;
	}

	public List<Sponsor> getFlattenedData() {
		List<Sponsor> res = new ArrayList<Sponsor>();
		for (int i = 0; i < getCount(); i++) {
			res.addAll(getOneSection(i).second);
		}
		return res;
	}

	/**
	 * Five rows per page, starting at 1. With 9 sponsors, page 2 returns rows 5 to 8 with hasMore
	 * false, because 10 >= 9. Page 3 throws from subList.
	 */
	public Pair<Boolean, List<Sponsor>> getRows(int page) {

		boolean hasMore = true;

		List<Sponsor> flattenedData = getFlattenedData();
		if (page == 1) {
			return new Pair<Boolean, List<Sponsor>>(flattenedData.size() > 5, flattenedData.subList(
					0, Math.min(5, flattenedData.size())));
		} else {
			SystemClock.sleep(2000);
			hasMore = page * 5 >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<Sponsor>>(hasMore, flattenedData
					.subList((page - 1) * 5,
							Math.min(page * 5, flattenedData.size())));
		}
	}

	public Pair<String, List<Sponsor>> getOneSection(int index) {
		return new Pair<String, List<Sponsor>>(titles[index],
				arr_sections.get(index));
	}

	public int getCount() {
		return arr_sections.size();
	}
}
