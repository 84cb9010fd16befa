/*
 * Holds one sponsor entry as strings and maps six of its fields to and from a database row.
 * getContentValue writes the event id from its argument and the user id from the userid field of
 * UtilClass.getInstance(), so that userid must be set before rows are built. TypeTabText and
 * DisplayOrder are neither written nor read, so they exist only in memory.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.nte.utils.UtilClass;

public class Sponsor {
	public String Instanceid = "",Sponsorname= "",Sponsortype= "",Website= "",SponsorlogoURL= "",
			DataOrderIndex = "";
	

	public String TypeTabText = "";
public String getTypeTabText() {
		return TypeTabText;
	}
	public void setTypeTabText(String typeTabText) {
		TypeTabText = typeTabText;
	}
	public String getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(String displayOrder) {
		DisplayOrder = displayOrder;
	}
public String DisplayOrder = "";
/**
 * Field initializers run before this body wherever the fields are declared, so TypeTabText and
 * DisplayOrder are already empty. The body sets the other six to empty again.
 */
public Sponsor()
	{
		this.Instanceid= "";
		this.Sponsorname= "";
		this.Sponsortype= "";
		this.Website= "";
		this.SponsorlogoURL= "";
		this.DataOrderIndex = "";
	}
	
	/**
	 * Each value is followed by the next label with no separator. DisplayOrder is not included.
	 */
	@Override
	public String toString() {
		return "Instanceid: " + Instanceid + "Sponsorname: " +  Sponsorname + "Sponsortype: " +  Sponsortype
				+ "Website: " +  Website + "SponsorlogoURL: " +  SponsorlogoURL + "TypeTabText: " +  TypeTabText + "DataOrderIndex: " +  DataOrderIndex;
	}
	

	public ContentValues getContentValue(String evid)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evid);	
		cv.put("userid", UtilClass.getInstance().userid);
		cv.put("Instanceid", Instanceid);	
		cv.put("Sponsorname", Sponsorname);
		cv.put("Sponsortype", Sponsortype);
		cv.put("Website", Website);
		cv.put("SponsorlogoURL", SponsorlogoURL);
		cv.put("DataOrderIndex", DataOrderIndex);
		return cv;
	}
	/**
	 * Reads only the six columns written by getContentValue. EventID, userid, TypeTabText and
	 * DisplayOrder keep their current values.
	 */
	public void setObject(Cursor c)
	{
		this.Instanceid = c.getString(c.getColumnIndex("Instanceid"));
		this.Sponsorname = c.getString(c.getColumnIndex("Sponsorname"));
		this.Sponsortype = c.getString(c.getColumnIndex("Sponsortype"));
		this.Website = c.getString(c.getColumnIndex("Website"));
		this.SponsorlogoURL = c.getString(c.getColumnIndex("SponsorlogoURL"));
		this.DataOrderIndex = c.getString(c.getColumnIndex("DataOrderIndex"));		
	}
}
