/*
 * Holds one upcoming event's details as strings, with getters and setters for some of them. It
 * converts them to ContentValues tagged with an event id and a user id, or reads them back from a
 * cursor row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FutureEvent {

	public String InstanceId = "";
	public String eventName = "";
	public String eventLocation = "";
	public String eventWebsite = "";
	public String eventDate = "";
	public String eventSponsorshipOpportunitiesEmailID = "";
	public String eventDelegateInvitationEmailID = "";

	/**
	 * Returns InstanceId; this getter and setInstanceId have different names but use the same
	 * field.
	 */
	public String getFutureEventId() {

		return InstanceId;
	}

	public void setInstanceId(String InstanceId) {

		this.InstanceId = InstanceId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventLocation() {
		return eventLocation;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public String getEventWebsite() {
		return eventWebsite;
	}

	public void setEventWebsite(String eventWebsite) {
		this.eventWebsite = eventWebsite;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * The two email-ID fields have no getters or setters and are reached only through direct field
	 * access, this method and setObject. Column keys are spelled exactly like the field names,
	 * including the lowercase first letters, so table columns must match.
	 */
	public ContentValues getContentValue(String evID, String userid) {

		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("InstanceId", InstanceId);
		values.put("eventName", eventName);
		values.put("eventLocation", eventLocation);
		values.put("eventWebsite", eventWebsite);
		values.put("eventDate", eventDate);
		values.put("eventSponsorshipOpportunitiesEmailID", eventSponsorshipOpportunitiesEmailID);
		values.put("eventDelegateInvitationEmailID", eventDelegateInvitationEmailID);
		
		return values;
	}
	
	/**
	 * Reads the cursor's current row. EventID and userid are stored by getContentValue but not
	 * restored, and getColumnIndex returns -1 for any column name the cursor lacks.
	 */
	public void setObject(Cursor c) {

		InstanceId = c.getString(c.getColumnIndex("InstanceId"));
		eventName = c.getString(c.getColumnIndex("eventName"));
		eventLocation = c.getString(c.getColumnIndex("eventLocation"));
		eventWebsite = c.getString(c.getColumnIndex("eventWebsite"));
		eventDate = c.getString(c.getColumnIndex("eventDate"));
		eventSponsorshipOpportunitiesEmailID = c.getString(c.getColumnIndex("eventSponsorshipOpportunitiesEmailID"));
		eventDelegateInvitationEmailID = c.getString(c.getColumnIndex("eventDelegateInvitationEmailID"));
		
	}
}
