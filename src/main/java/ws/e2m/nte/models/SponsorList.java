/*
 * Holds an event's sponsor list together with a Layout; the list starts empty and the no-argument
 * constructor gives each instance its own fresh Layout.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class SponsorList extends Modify {

	private ArrayList<Sponsor> spnlist = new ArrayList<Sponsor>();
	private Layout layout = null;

	public SponsorList() {
		layout = new Layout();
	}

	public void setSponsorlist(Sponsor sponsor, String evid) {
		spnlist.add(sponsor);
	}

	public void setSponsorlist(ArrayList<Sponsor> sponsorlist) {
		// The given list is stored by reference, so later single-sponsor adds go into the caller's
		// own list.
		this.spnlist = sponsorlist;
	}

	public ArrayList<Sponsor> getSponsorlist() {
		return spnlist;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}

}
