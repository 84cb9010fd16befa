/*
 * Holds a per-sender summary with the message count, the last message text and its time. It maps
 * to and from a database row whose columns share the field names.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageList {
    public int EventID;
    public String SenderID = "";
    public String SenderName = "";
    public String SenderImage = "";
    public String MessageCount = "";
    public String DateTime = "";
    public String LastMessage = "";
    public String SenderType = "";


    @Override
    public String toString() {

        return " SenderID: " + SenderID + " SenderName: " + SenderName + " MessageCount: " + MessageCount + " DateTime: " + DateTime + " LastMessage: " + LastMessage + " SenderType: " + SenderType + "SenderImage: " + SenderImage;

    }

    /**
     * EventID comes from the evID argument as text; the integer field is filled only by setObject
     * and never written here.
     */
    public ContentValues getContentValue(String evID) {

        ContentValues values = new ContentValues();
        values.put("EventID", evID);
        values.put("SenderID", SenderID);
        values.put("SenderName", SenderName);
        values.put("SenderImage", SenderImage);
        values.put("MessageCount", MessageCount);
        values.put("DateTime", DateTime);
        values.put("LastMessage", LastMessage);
        values.put("SenderType", SenderType);
        return values;
    }

    /**
     * Reads from the cursor's current row, so every column named here must exist in the query
     * result, or getColumnIndex returns -1 and the read fails.
     */
    public void setObject(Cursor c) {
        EventID = c.getInt(c.getColumnIndex("EventID"));
        SenderID = c.getString(c.getColumnIndex("SenderID"));
        SenderName = c.getString(c.getColumnIndex("SenderName"));
        SenderImage = c.getString(c.getColumnIndex("SenderImage"));
        MessageCount = c.getString(c.getColumnIndex("MessageCount"));
        DateTime = c.getString(c.getColumnIndex("DateTime"));
        LastMessage = c.getString(c.getColumnIndex("LastMessage"));
        SenderType = c.getString(c.getColumnIndex("SenderType"));

    }
}
