/*
 * Holds the Banner objects of a feed; entries can be added one at a time, or the whole list can be
 * swapped.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class BannerList extends Modify {

	private ArrayList<Banner> bnrlist = new ArrayList<Banner>();

	/**
	 * Appends; evid plays no part here.
	 */
	public void setBannerlist(Banner banner, String evid) {
		bnrlist.add(banner);
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setBannerlist(ArrayList<Banner> bannerlist) {
		this.bnrlist = bannerlist;
	}

	public ArrayList<Banner> getBannerlist() {
		// Returns the held list itself, so a change made by the caller shows here.
		return bnrlist;
	}
}
