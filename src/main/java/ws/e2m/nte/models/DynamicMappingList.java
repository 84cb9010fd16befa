/*
 * Collects dynamic mappings in one list that only grows. Both setters append, and the getter
 * returns the live list.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class DynamicMappingList extends Modify {

	private ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();

	public void setMappingList(ArrayList<DynamicMapping> mappingList) {
		this.mappingList.addAll(mappingList);

	}

	/**
	 * evid is ignored; the mapping is only appended.
	 */
	public void setMappingList(DynamicMapping mapping, String evid) {

		this.mappingList.add(mapping);

	}

	public ArrayList<DynamicMapping> getMappingList() {
		return mappingList;
	}

}
