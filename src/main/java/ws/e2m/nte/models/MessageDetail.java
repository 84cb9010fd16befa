/*
 * Holds one message between a sender and a receiver and maps it to and from a database row whose
 * column names match the fields. getContentValue takes the event ID as an argument, while
 * setObject reads it back as an integer into EventID.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageDetail {

    public int EventID;
    public String MessageID = "";
    public String SenderID = "";
    public String SenderName = "";
    public String SenderImage = "";
    public String MessageContent = "";
    public String DateTime = "";
    public String ReceiverID = "";
    public String SenderType = "";
    public String ReceiverType = "";

    @Override
    public String toString() {

        return " MessageID: " + MessageID + " SenderID: " + SenderID + " SenderName: " + SenderName + " MessageContent: " + MessageContent + " DateTime: " + DateTime + " ReceiverID: " + ReceiverID + " SenderType: " + SenderType + " ReceiverType: " + ReceiverType + " SenderImage: " + SenderImage;
    }


    /**
     * Writes EventID from the argument as text; the EventID field is not read here, so a value
     * loaded by setObject is not carried over unless it is passed again.
     */
    public ContentValues getContentValue(String evID) {

        ContentValues values = new ContentValues();
        values.put("EventID", evID);
        values.put("MessageID", MessageID);
        values.put("SenderID", SenderID);
        values.put("SenderName", SenderName);
        values.put("SenderImage", SenderImage);
        values.put("MessageContent", MessageContent);
        values.put("DateTime", DateTime);
        values.put("ReceiverID", ReceiverID);
        values.put("SenderType", SenderType);
        values.put("ReceiverType", ReceiverType);
        return values;
    }

    /**
     * Requires the cursor to sit on a row whose columns include every name read here, EventID
     * among them; it is read as an integer.
     */
    public void setObject(Cursor c) {
        EventID = c.getInt(c.getColumnIndex("EventID"));
        MessageID = c.getString(c.getColumnIndex("MessageID"));
        SenderID = c.getString(c.getColumnIndex("SenderID"));
        SenderName = c.getString(c.getColumnIndex("SenderName"));
        SenderImage = c.getString(c.getColumnIndex("SenderImage"));
        MessageContent = c.getString(c.getColumnIndex("MessageContent"));
        DateTime = c.getString(c.getColumnIndex("DateTime"));
        ReceiverID = c.getString(c.getColumnIndex("ReceiverID"));
        SenderType = c.getString(c.getColumnIndex("SenderType"));
        ReceiverType = c.getString(c.getColumnIndex("ReceiverType"));

    }
}
