/*
 * Holds one itinerary entry as plain public fields and converts it both ways against a database
 * row. getContentValue builds the values for an insert or update, and setObject fills the fields
 * back from a query cursor. Columns share the field names, plus a userid column that is written
 * here but never read back.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Itinerary {

    /**
     * Filled as an integer by setObject; getContentValue ignores it and writes its evID argument
     * instead.
     */
    public int EventID;
    public String InstanceId = "";
    public String Name = "";
    public String UserOneTypeID = "";
    public String UserOneID = "";
    public String UserTwoTypeID = "";
    public String UserTwoID = "";
    public String Description = "";
    public String StartTime = "";
    public String EndTime = "";
    public String Location = "";
    public String UserOneLoginID = "";
    public String UserTwoLoginID = "";
    public String Date = "";


    @Override
    public String toString() {
        // Leaves out the times and the user type and user ID fields, so two entries can print
        // alike while differing in those.
        return "EventID: " + EventID + "InstanceId: " + InstanceId + "Name: " + Name + "Description: " + Description + "Location: " + Location + "Date: " + Date + "UserOneLoginID: " + UserOneLoginID + "UserTwoLoginID: " + UserTwoLoginID;
    }

    /**
     * EventID and userid come from the arguments, not from fields, so the caller decides which
     * event and user the row belongs to. Every other column copies the field of the same name.
     */
    public ContentValues getContentValue(String evID, String userid) {

        ContentValues values = new ContentValues();
        values.put("EventID", evID);
        values.put("userid", userid);
        values.put("InstanceId", InstanceId);
        values.put("Name", Name);
        values.put("UserOneTypeID", UserOneTypeID);
        values.put("UserOneID", UserOneID);
        values.put("UserTwoTypeID", UserTwoTypeID);
        values.put("UserTwoID", UserTwoID);
        values.put("Description", Description);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("Location", Location);
        values.put("UserOneLoginID", UserOneLoginID);
        values.put("UserTwoLoginID", UserTwoLoginID);
        values.put("Date", Date);
        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first. A
     * column name absent from the query makes getColumnIndex return -1, and the read that follows
     * then fails.
     */
    public void setObject(Cursor c) {
        EventID = c.getInt(c.getColumnIndex("EventID"));
        InstanceId = c.getString(c.getColumnIndex("InstanceId"));
        Name = c.getString(c.getColumnIndex("Name"));
        UserOneTypeID = c.getString(c.getColumnIndex("UserOneTypeID"));
        UserOneID = c.getString(c.getColumnIndex("UserOneID"));
        UserTwoTypeID = c.getString(c.getColumnIndex("UserTwoTypeID"));
        UserTwoID = c.getString(c.getColumnIndex("UserTwoID"));
        Description = c.getString(c.getColumnIndex("Description"));
        StartTime = c.getString(c.getColumnIndex("StartTime"));
        EndTime = c.getString(c.getColumnIndex("EndTime"));
        Location = c.getString(c.getColumnIndex("Location"));
        UserOneLoginID = c.getString(c.getColumnIndex("UserOneLoginID"));
        UserTwoLoginID = c.getString(c.getColumnIndex("UserTwoLoginID"));
        Date = c.getString(c.getColumnIndex("Date"));
    }

}
