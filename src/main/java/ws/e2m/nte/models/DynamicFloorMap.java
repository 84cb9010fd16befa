/*
 * Holds one floor-map row as strings and copies it to and from the database. getContentValue
 * builds ContentValues keyed by column name, and setObject fills the fields from a cursor row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicFloorMap {
	public String FloorMapID = "";
	public String EventID = "";
	public String FloorMapName = "";
	public String ImageFilePath = "";
	public String TotalHeight = "";
	public String TotalWidth = "";

	@Override
	public String toString() {
		return "FloorMapID:" + FloorMapID + " EventID:" + EventID + "FloorMapName:" + FloorMapName + " ImageFilePath:" + ImageFilePath + "TotalHeight:" + TotalHeight
				+ " TotalWidth:" + TotalWidth;
	}

	/**
	 * The EventID column is filled from evid, not from the EventID field, so the caller chooses
	 * the event the row is saved under.
	 */
	public ContentValues getContentValue(String evid) {

		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("FloorMapID", FloorMapID);
		values.put("FloorMapName", FloorMapName);
		values.put("ImageFilePath", ImageFilePath);
		values.put("TotalHeight", TotalHeight);
		values.put("TotalWidth", TotalWidth);

		return values;
	}

	/**
	 * Reads the cursor's current row, so the cursor must already be positioned. EventID is not
	 * read here and keeps whatever value it had.
	 */
	public void setObject(Cursor c) {
		FloorMapID = c.getString(c.getColumnIndex("FloorMapID"));
		FloorMapName = c.getString(c.getColumnIndex("FloorMapName"));
		ImageFilePath = c.getString(c.getColumnIndex("ImageFilePath"));
		TotalHeight = c.getString(c.getColumnIndex("TotalHeight"));
		TotalWidth = c.getString(c.getColumnIndex("TotalWidth"));
	}
}
