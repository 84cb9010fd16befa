/*
 * Moves a session between the feed, the Conference table and the screens. getContentValue turns
 * the fields into column values tagged with the caller's event and user, and setObject refills the
 * same fields from a Cursor row with matching column names. The getters and isVotingEnabled give
 * display code plain reads of those fields.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One session row of the Conference table. Field names are the column names and the feed's tag
 * names. Every text field starts as "", so it is never null until setObject reads a NULL column.
 * The local-only columns IsIten and bookmarked are neither written nor read here, so an update
 * from the feed keeps whatever the device stored in them.
 */
public class Conference {

	public String InstanceId = "";
	public String Title = "";
	public String Type = "";
	public String ParentID = "";
	public String Location = "";
	public String StartTime = "";
	public String EndTime = "";
	public String ConferenceDetails = "";
	public String Speakers = "";
	/** Comma-separated Delegate InstanceIds. */
	public String Attendee = "";
	/** "dd MMM yyyy", e.g. "12 Mar 2015". */
	public String StartDate = "";
	public String EndDate = "";
	public String QAEnabled = "";
	/** "true" or "false"; the DataBaseHelper queries match it literally. */
	public String HasChild = "";
	public String VotingEnabled = "";
	public String RatingEnabled = "";
	public String UserRoles = "";
	public String CheckInEnabled = "";

	/**
	 * Every field keeps its "" default until it is set directly or by setObject.
	 */
	public Conference() {
	}

	public String getInstanceId() {
		return InstanceId;
	}

	public String getTitle() {
		return Title;
	}

	public String getLocation() {
		return Location;
	}

	public String getConferenceDetails() {
		return ConferenceDetails;
	}

	public String getStartDate() {
		return StartDate;
	}

	/**
	 * Only "true", in any letter case, gives true; null gives false.
	 */
	public boolean isVotingEnabled() {
		boolean b = false;
		try {
			// A null VotingEnabled throws NullPointerException at toLowerCase, and the catch turns
			// that into false; Boolean.valueOf then gives true only for "true", so "1" or "yes"
			// give false.
			b = Boolean.valueOf(VotingEnabled.toLowerCase());
		} catch (Exception ex) {
			b = false;
		}
		return b;
	}

	/**
	 * EventID and userid come from the arguments.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		// The keys must equal the column names setObject reads, so a renamed field has to be
		// renamed in both methods or the round trip loses it.
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("InstanceId", InstanceId);
		values.put("Title", Title);
		values.put("Type", Type);
		values.put("ParentID", ParentID);
		values.put("Location", Location);
		values.put("StartTime", StartTime);
		values.put("EndTime", EndTime);
		values.put("ConferenceDetails", ConferenceDetails);
		values.put("Speakers", Speakers);
		values.put("Attendee", Attendee);
		values.put("StartDate", StartDate);
		values.put("EndDate", EndDate);
		values.put("QAEnabled", QAEnabled);
		values.put("HasChild", HasChild);
		values.put("VotingEnabled", VotingEnabled);
		values.put("RatingEnabled", RatingEnabled);
		values.put("UserRoles", UserRoles);
		values.put("CheckInEnabled", CheckInEnabled);
		return values;
	}

	/**
	 * The cursor must be on a row that holds every column read here; EventID and userid are
	 * written by getContentValue but never read back, because the object has no field for them.
	 */
	public void setObject(Cursor c) {
		InstanceId = c.getString(c.getColumnIndex("InstanceId"));
		Title = c.getString(c.getColumnIndex("Title"));
		Type = c.getString(c.getColumnIndex("Type"));
		ParentID = c.getString(c.getColumnIndex("ParentID"));
		Location = c.getString(c.getColumnIndex("Location"));
		StartTime = c.getString(c.getColumnIndex("StartTime"));
		EndTime = c.getString(c.getColumnIndex("EndTime"));
		ConferenceDetails = c.getString(c.getColumnIndex("ConferenceDetails"));
		Speakers = c.getString(c.getColumnIndex("Speakers"));
		Attendee = c.getString(c.getColumnIndex("Attendee"));
		StartDate = c.getString(c.getColumnIndex("StartDate"));
		EndDate = c.getString(c.getColumnIndex("EndDate"));
		QAEnabled = c.getString(c.getColumnIndex("QAEnabled"));
		HasChild = c.getString(c.getColumnIndex("HasChild"));
		// A NULL column sets the field to null; isVotingEnabled still answers false for it, but
		// the getters then return null instead of "".
		VotingEnabled = c.getString(c.getColumnIndex("VotingEnabled"));
		RatingEnabled = c.getString(c.getColumnIndex("RatingEnabled"));
		UserRoles = c.getString(c.getColumnIndex("UserRoles"));
		CheckInEnabled = c.getString(c.getColumnIndex("CheckInEnabled"));
	}
}
