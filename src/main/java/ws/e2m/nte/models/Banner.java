/*
 * Maps a banner to and from the Banner table. getContentValue builds a row, taking EventID and
 * userid from the caller, and setObject fills the fields from a cursor row by column name. Every
 * field name matches its column name.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the Banner table (primary key EventID, Language, BannerID). BannerImagePathData holds
 * the downloaded image, filled by the feed handler; getBannerList skips rows where it is empty.
 */
public class Banner {

	public String BannerID = "";
	/** NOT NULL column, so it must never be null when written. */
	public String Language = "";
	public String Interval = "";
	public String BannerImagePath = "";
	public String BannerURL = "";
	public String BannerImagePathData = "";

	/**
	 * Never null: a NULL column reads back as "".
	 */
	public String getBannerImagePathData() {
		return BannerImagePathData == null ? "" : BannerImagePathData;
	}

	/**
	 * EventID and userid come from the arguments.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("BannerID", BannerID);
		// A null Language, as setObject can leave, is written as "".
		values.put("Language", Language == null ? "" : Language);
		values.put("Interval", Interval);
		values.put("BannerImagePath", BannerImagePath);
		values.put("BannerURL", BannerURL);
		values.put("BannerImagePathData", BannerImagePathData);
		return values;
	}

	public void setObject(Cursor c) {
		// Fields take whatever the row holds, null for NULL columns included; EventID and userid
		// are not read back.
		BannerID = c.getString(c.getColumnIndex("BannerID"));
		Language = c.getString(c.getColumnIndex("Language"));
		Interval = c.getString(c.getColumnIndex("Interval"));
		BannerImagePath = c.getString(c.getColumnIndex("BannerImagePath"));
		BannerURL = c.getString(c.getColumnIndex("BannerURL"));
		BannerImagePathData = c.getString(c.getColumnIndex("BannerImagePathData"));
	}
}
