/*
 * Collects the booths of a floor-map feed; unlike the other list holders, the list overload
 * appends the given items instead of adopting the list, so repeated calls add up.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class DynamicBoothList extends Modify {

	private ArrayList<DynamicBooth> boothList = new ArrayList<DynamicBooth>();

	/**
	 * Appends the given items; the argument list itself is not kept.
	 */
	public void setBoothList(ArrayList<DynamicBooth> boothList) {
		this.boothList.addAll(boothList);
	}

	/**
	 * evid is ignored; the booth is simply appended.
	 */
	public void setBoothList(DynamicBooth booth, String evid) {
		this.boothList.add(booth);
	}

	/**
	 * The live list is returned, not a copy.
	 */
	public ArrayList<DynamicBooth> getBoothList() {
		return boothList;
	}
}
