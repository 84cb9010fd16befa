/*
 * Holds one highlight's title, description, date and time, and copies them to and from a database
 * row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Highlight
{
	/**
	 * Read back with getInt, while getContentValue writes the evid string into this column instead
	 * of this field.
	 */
	public int EventID;
	/**
	 * Unlike the other strings it starts as null, so a highlight saved before this is set stores a
	 * null Instanceid.
	 */
	public String Instanceid;
	public String Title = "";
	public String Description = "";
	public String Date = "";
	public String Time = "";

	public ContentValues getContentValue(String evID, String userid)
	{

		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("Instanceid", Instanceid);
		values.put("Title", Title);
		values.put("Description", Description);
		values.put("Date", Date);
		values.put("Time", Time);

		return values;
	}

	public void setObject(Cursor c)
	{

		EventID = c.getInt(c.getColumnIndex("EventID"));
		Instanceid = c.getString(c.getColumnIndex("Instanceid"));
		Title = c.getString(c.getColumnIndex("Title"));
		Description = c.getString(c.getColumnIndex("Description"));
		Date = c.getString(c.getColumnIndex("Date"));
		Time = c.getString(c.getColumnIndex("Time"));

	}

}
