/*
 * Holds the sessions of one feed together with Modify's feed-level data; sessions arrive one at a
 * time or as a whole list adopted by reference, and getConflist returns that live list.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class ConferenceList extends Modify {

	private ArrayList<Conference> conflist = new ArrayList<Conference>();

	/**
	 * Appends; evid plays no part here.
	 */
	public void setConflist(Conference conf, String evid) {
		conflist.add(conf);
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setConflist(ArrayList<Conference> conflist) {
		this.conflist = conflist;
	}

	public ArrayList<Conference> getConflist() {
		return conflist;
	}
}
