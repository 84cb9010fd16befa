/*
 * Holds floor maps. The list setter replaces the list reference, while the single-item setter
 * appends to whichever list is current.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class FloorMapList extends Modify {

	private ArrayList<FloorMap> dataList = new ArrayList<FloorMap>();

	public void setDataList(ArrayList<FloorMap> dataList) {
		this.dataList = dataList;

	}

	public void setDataList(FloorMap data) {
		dataList.add(data);

	}

	public ArrayList<FloorMap> getDataList() {
		return dataList;
	}

}
