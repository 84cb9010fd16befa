/*
 * Collects the attendees of one feed with Modify's feed-level data; one overload appends a
 * Delegate, the other adopts the caller's list, and the getter returns the live list.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class DelegateList extends Modify {

	private ArrayList<Delegate> delegateList = new ArrayList<Delegate>();

	/**
	 * Appends; evid plays no part here.
	 */
	public void setDelegateList(Delegate delegate, String evid) {
		this.delegateList.add(delegate);
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setDelegateList(ArrayList<Delegate> delegateList) {
		this.delegateList = delegateList;
	}

	public ArrayList<Delegate> getDelegateList() {
		return this.delegateList;
	}
}
