/*
 * Holds one resource entry as seven strings and maps it to and from a database row keyed by the
 * same column names. getContentValue adds the event and user ids supplied by the caller. setObject
 * reads only the seven resource columns from the Cursor's current row, so those two ids are not
 * read back.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Resource {

	/**
	 * Each field has an empty-string initializer and the constructor assigns empty again, so a new
	 * Resource never starts with a null field.
	 */
	public String ResourceID = "",ResourceName= "",EntityTypeID= "",InstanceMapID= "",ResourceType= "",ResourceURL= "",IsFile="";
	public Resource()
	{
		this.ResourceID = "";
		this.ResourceName = "";
		this.EntityTypeID= "";
		this.InstanceMapID= "";
		this.ResourceType= "";
		this.ResourceURL= "";
		this.IsFile="";
	}
	/**
	 * Labels and values are joined with no separator, so the output reads like "ResourceID:
	 * 7ResourceName: Map".
	 */
	@Override
	public String toString() {
		return "ResourceID: " + ResourceID + "ResourceName: " +  ResourceName + "EntityTypeID: " +  EntityTypeID
				+ "InstanceMapID: " +  InstanceMapID + "ResourceType: " +  ResourceType + "ResourceURL: " +  ResourceURL + "IsFile: " +  IsFile;
	}

	public ContentValues getContentValue(String evID,String userid)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("userid", userid);
		cv.put("ResourceID", ResourceID);
		cv.put("ResourceName", ResourceName);
		cv.put("EntityTypeID", EntityTypeID);
		cv.put("InstanceMapID", InstanceMapID);
		cv.put("ResourceType", ResourceType);
		cv.put("ResourceURL", ResourceURL);
		cv.put("IsFile", IsFile);
		return cv;
	}
	public void setObject(Cursor c)
	{
		this.ResourceID = c.getString(c.getColumnIndex("ResourceID"));
		this.ResourceName = c.getString(c.getColumnIndex("ResourceName"));
		this.EntityTypeID = c.getString(c.getColumnIndex("EntityTypeID"));
		this.InstanceMapID = c.getString(c.getColumnIndex("InstanceMapID"));
		this.ResourceType = c.getString(c.getColumnIndex("ResourceType"));
		this.ResourceURL = c.getString(c.getColumnIndex("ResourceURL"));
		this.IsFile = c.getString(c.getColumnIndex("IsFile"));
	}
}
