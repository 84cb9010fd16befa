/*
 * Holds one floor map's instance id, name and path. It converts them to ContentValues tagged with
 * the given event and user ids, or fills them from a cursor row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FloorMap {

	public String InstanceID = "";
	public String FloorName = "";
	public String FloorPath = "";

	@Override
	public String toString() {
		return "InstanceID:" + InstanceID + " FloorName:" + FloorName;
	}

	public ContentValues getContentValue(String evid, String userid) {

		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("userid", userid);
		values.put("InstanceID", InstanceID);
		values.put("FloorName", FloorName);
		values.put("FloorPath", FloorPath);
		
		return values;
	}

	/**
	 * EventID and userid are written by getContentValue but not read back here.
	 */
	public void setObject(Cursor c) {

		InstanceID = c.getString(c.getColumnIndex("InstanceID"));
		FloorName = c.getString(c.getColumnIndex("FloorName"));
		FloorPath = c.getString(c.getColumnIndex("FloorPath"));
		
	}

}
