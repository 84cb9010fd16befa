/*
 * Moves a booth between the feed, the DBooth table and the map view. getContentValue writes its
 * columns for an insert, setObject reads a stored row back, and boothRect is filled when the booth
 * is drawn so that a touch can be matched to a booth.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

/**
 * One booth (room) of a dynamic floor map: a row of DBooth and an entry of the feed's "Booths".
 * Left, Top, Right and Bottom are integer pixel edges on the floor image, kept as text.
 */
public class DynamicBooth {
	/**
	 * Only setObject fills this field; getContentValue writes the evid argument instead.
	 */
	public String EventID = "";
	public String FloorMapID = "";
	public String RoomID = "";
	public String RoomName = "";
	public String RoomDescription = "";
	public String Left = "";
	public String Top = "";
	public String Right = "";
	public String Bottom = "";
	public String Height = "";
	public String Width = "";

	/**
	 * Where the booth was last drawn, set by ScrollableImageView for hit-testing. Not stored.
	 */
	public Rect boothRect = new Rect();

	@Override
	public String toString() {
		// Meant for logging; RoomDescription, Height, Width and EventID are left out.
		return "FloorMapID:" + FloorMapID + " RoomID:" + RoomID + " RoomName:" + RoomName + " Left:" + Left + " Top:" + Top
				+ " Right:" + Right + " Bottom:" + Bottom;
	}

	/**
	 * The EventID column comes from evid, not from the EventID field.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("FloorMapID", FloorMapID);
		values.put("RoomID", RoomID);
		values.put("RoomName", RoomName);
		values.put("RoomDescription", RoomDescription);
		values.put("Left", Left);
		values.put("Top", Top);
		values.put("Right", Right);
		values.put("Bottom", Bottom);
		values.put("Height", Height);
		values.put("Width", Width);
		return values;
	}

	public void setObject(Cursor c) {
		// Unlike getContentValue, this reads EventID too, so after a round trip the field holds
		// the stored event id. The cursor must be on a row that has all these columns.
		EventID = c.getString(c.getColumnIndex("EventID"));
		FloorMapID = c.getString(c.getColumnIndex("FloorMapID"));
		RoomID = c.getString(c.getColumnIndex("RoomID"));
		RoomName = c.getString(c.getColumnIndex("RoomName"));
		RoomDescription = c.getString(c.getColumnIndex("RoomDescription"));
		Left = c.getString(c.getColumnIndex("Left"));
		Top = c.getString(c.getColumnIndex("Top"));
		Right = c.getString(c.getColumnIndex("Right"));
		Bottom = c.getString(c.getColumnIndex("Bottom"));
		Height = c.getString(c.getColumnIndex("Height"));
		Width = c.getString(c.getColumnIndex("Width"));
	}
}
