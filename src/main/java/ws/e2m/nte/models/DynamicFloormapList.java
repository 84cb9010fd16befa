/*
 * Collects floor maps in one list that only grows. Both setters append, and the getter returns the
 * live list, not a copy.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class DynamicFloormapList extends Modify {

	private ArrayList<DynamicFloorMap> flrmapList = new ArrayList<DynamicFloorMap>();

	public void setFloormapList(ArrayList<DynamicFloorMap> floormapList) {
		flrmapList.addAll(floormapList);
	}

	/**
	 * evid is not used; the map is only appended.
	 */
	public void setFloormapList(DynamicFloorMap floormap, String evid) {
		flrmapList.add(floormap);
	}

	public ArrayList<DynamicFloorMap> getFloormapList() {
		return flrmapList;
	}
}
