/*
 * Maps one layout tab between a SQLite row and fields: getContentValue builds the values for a
 * write and tags them with the caller's event and user, and setObject fills the fields back from a
 * Cursor row using the same column names.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One tab of a Layout (a row of LayoutTab). LayoutFor is the entity id the tab belongs to, kept as
 * text: 7 exhibitor categories, 10 sponsor types, 12 resource tabs. Child(7) and Child("7") are
 * the same, as the queries match LayoutFor='7'.
 */
public class Child {

	public String ID = "";
	public String TabText = "";
	public String LayoutFor = "";
	public String DisplayOrder = "";

	public Child(String layoutFor) {
		LayoutFor = layoutFor;
	}

	public Child(int layoutFor) {
		// Both constructors store the same text, e.g. Child(12) stores "12", as Child("12") does.
		this(String.valueOf(layoutFor));
	}

	/**
	 * EventID and userid come from the arguments.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("ID", ID);
		values.put("TabText", TabText);
		values.put("LayoutFor", LayoutFor);
		values.put("DisplayOrder", DisplayOrder);
		return values;
	}

	public void setObject(Cursor c) {
		// The cursor must be on a row that has all four columns; a NULL column sets the field to
		// null instead of the "" default.
		ID = c.getString(c.getColumnIndex("ID"));
		TabText = c.getString(c.getColumnIndex("TabText"));
		LayoutFor = c.getString(c.getColumnIndex("LayoutFor"));
		DisplayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
	}
}
