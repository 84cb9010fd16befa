/*
 * Holds one mapping row of map, floor-map, room and exhibitor IDs as strings. It converts that row
 * to ContentValues for saving and fills it back from a cursor row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicMapping {
	public String EventID = "";
	public String MapID = "";
	public String FloormapID = "";
	public String RoomID = "";
	public String ExhibitorID = "";

	@Override
	public String toString() {
		return "MapID:" + MapID + " FloormapID:" + FloormapID + "RoomID:" + RoomID + " ExhibitorID:" + ExhibitorID;
	}

	/**
	 * The EventID column takes evid, not the EventID field.
	 */
	public ContentValues getContentValue(String evid) {

		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("MapID", MapID);
		values.put("FloormapID", FloormapID);
		values.put("RoomID", RoomID);
		values.put("ExhibitorID", ExhibitorID);

		return values;
	}

	/**
	 * Unlike DynamicFloorMap.setObject, this reads EventID back as well, so the cursor must
	 * include that column.
	 */
	public void setObject(Cursor c) {
		MapID = c.getString(c.getColumnIndex("MapID"));
		FloormapID = c.getString(c.getColumnIndex("FloormapID"));
		RoomID = c.getString(c.getColumnIndex("RoomID"));
		ExhibitorID = c.getString(c.getColumnIndex("ExhibitorID"));
		EventID = c.getString(c.getColumnIndex("EventID"));
	}
}
