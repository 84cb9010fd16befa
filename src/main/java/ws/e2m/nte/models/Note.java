/*
 * Holds one note tied to an event and an entity and maps it to and from a database row.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Note {
    public int NoteID;
    public int EventID;
    /**
     * Unlike the other strings it has no empty default, so it stays null until it is set.
     */
    public String UserID;
    public String EntityID = "";
    public String DateTime = "";
    public String Message = "";
    public String conferenceName = "";


    @Override
    public String toString() {
        return "NoteID " + NoteID;
    }

    /**
     * NoteID and conferenceName are not written. EventID is stored from the integer field, unlike
     * the models that take it as an argument.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", EventID);
        values.put("UserID", UserID);
        values.put("EntityID", EntityID);
        values.put("DateTime", DateTime);
        values.put("Message", Message);
        return values;
    }

    public void setObject(Cursor c) {
        EventID = c.getInt(c.getColumnIndex("EventID"));
        UserID = c.getString(c.getColumnIndex("UserID"));
        EntityID = c.getString(c.getColumnIndex("EntityID"));
        NoteID = c.getInt(c.getColumnIndex("NoteID"));
        DateTime = c.getString(c.getColumnIndex("DateTime"));
        Message = c.getString(c.getColumnIndex("Message"));
        // conferenceName is read from a Title column, so the query must return that column as
        // well.
        conferenceName = c.getString(c.getColumnIndex("Title"));
    }


}
