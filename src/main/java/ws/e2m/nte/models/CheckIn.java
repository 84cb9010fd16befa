/*
 * Maps a schedule entry to and from the CheckIN table: the two-argument constructor builds one to
 * write, and the Cursor constructor reads one back.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the CheckIN table: a session (confid) the user has in his schedule.
 */
public class CheckIn {

	public String userid = "";
	public String confid = "";
	public String EventID = "";

	/**
	 * EventID stays ""; the event is given to getContentValue instead.
	 */
	public CheckIn(String userid, String confid) {
		this.userid = userid;
		this.confid = confid;
	}

	public CheckIn(Cursor c) {
		setObject(c);
	}

	/**
	 * EventID comes from the argument.
	 */
	public ContentValues getContentValue(String evID) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("confid", confid);
		// The EventID field is not written; the evID argument goes in its place.
		values.put("EventID", evID);
		return values;
	}

	public void setObject(Cursor c) {
		userid = c.getString(c.getColumnIndex("userid"));
		confid = c.getString(c.getColumnIndex("confid"));
		EventID = c.getString(c.getColumnIndex("EventID"));
	}
}
