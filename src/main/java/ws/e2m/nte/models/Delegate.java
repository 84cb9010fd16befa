/*
 * Carries one attendee between the feed, the DelegateTab table and the screens. getContentValue
 * turns the fields into column values tagged with the caller's event and user, and setObject
 * refills them from a Cursor row with the same names. The three Is...Disabled flags stay as text
 * and are read through isTrue, so callers get booleans without parsing them.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One attendee row of the DelegateTab table. Field names are the column names and the feed's tag
 * names. The local-only bookmarked column is neither written nor read here.
 */
public class Delegate {

	public String InstanceId = "";
	/** Display name; never null (the section builder and the screens trim it). */
	public String UserName = "";
	public String Company = "";
	public String Designation = "";
	public String Email = "";
	public String Phone = "";
	public String Profile = "";
	/** Absolute image URL (the feed handler prefixes BaseURL); never null. */
	public String UserImage = "";
	public String Attending = "";
	/** "true" or "false". */
	public String IsMessageDisabled = "";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String SocialLinks = "";

	public Delegate() {
	}

	public String getUserName() {
		return UserName;
	}

	public String getDesignation() {
		return Designation;
	}

	public String getCompany() {
		return Company;
	}

	public boolean getIsMessageDisabled() {
		// Any value other than "true" in some letter case, including "" or a missing flag, makes
		// the action count as not disabled.
		return isTrue(IsMessageDisabled);
	}

	public boolean getIsEmailDisabled() {
		return isTrue(IsEmailDisabled);
	}

	public boolean getIsPhoneNoDisabled() {
		return isTrue(IsPhoneNoDisabled);
	}

	/**
	 * Only "true", in any letter case, gives true; null gives false.
	 */
	private static boolean isTrue(String value) {
		boolean b = false;
		try {
			// Boolean.valueOf is true only for "true", e.g. "TRUE" gives true while "1" or "yes"
			// give false; a null value throws at toLowerCase and the catch returns false.
			b = Boolean.valueOf(value.toLowerCase());
		} catch (Exception ex) {
			b = false;
		}
		return b;
	}

	/**
	 * EventID and userid come from the arguments.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		// The keys must equal the column names setObject reads; the two methods cover the same
		// thirteen fields, plus EventID and userid, which are written but have no field to read
		// them into.
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("userid", userid);
		cv.put("InstanceId", InstanceId);
		cv.put("UserName", UserName);
		cv.put("Company", Company);
		cv.put("Designation", Designation);
		cv.put("Email", Email);
		cv.put("Phone", Phone);
		cv.put("Profile", Profile);
		cv.put("UserImage", UserImage);
		cv.put("Attending", Attending);
		cv.put("IsMessageDisabled", IsMessageDisabled);
		cv.put("IsEmailDisabled", IsEmailDisabled);
		cv.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
		cv.put("SocialLinks", SocialLinks);
		return cv;
	}

	/**
	 * The cursor must be on a row holding every column; a NULL column sets its field to null, so
	 * the never-null notes on UserName and UserImage hold only while those columns are filled.
	 */
	public void setObject(Cursor c) {
		InstanceId = c.getString(c.getColumnIndex("InstanceId"));
		UserName = c.getString(c.getColumnIndex("UserName"));
		Company = c.getString(c.getColumnIndex("Company"));
		Designation = c.getString(c.getColumnIndex("Designation"));
		Email = c.getString(c.getColumnIndex("Email"));
		Phone = c.getString(c.getColumnIndex("Phone"));
		Profile = c.getString(c.getColumnIndex("Profile"));
		UserImage = c.getString(c.getColumnIndex("UserImage"));
		Attending = c.getString(c.getColumnIndex("Attending"));
		IsMessageDisabled = c.getString(c.getColumnIndex("IsMessageDisabled"));
		IsEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
		IsPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
		SocialLinks = c.getString(c.getColumnIndex("SocialLinks"));
	}
}
