/*
 * Holds one post with its owner, topic, comment text, comment count and a ParentId. It maps them
 * to and from a database row whose column names match the fields.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Post {

    public int EventID;
    public String InstanceId = "";
    public String CommentCount = "";
    public String OwnerId = "";
    public String Topic = "";
    public String Comment = "";
    public String Owner = "";
    public String Description = "";
    public String OwnerImagePath = "";
    public String OwnerType = "";
    public String DateTime = "";
    /**
     * Filled only by setObject; getContentValue writes its parentId argument instead.
     */
    public String ParentId = "";


    @Override
    public String toString() {
        // Leaves out Description and ParentId.
        return "EventID: " + EventID + "InstanceId: " + InstanceId + "CommentCount: " + CommentCount + "Topic: " + Topic + "Owner: " + Owner + "DateTime: " + DateTime + "Comment: " + Comment + "OwnerType: " + OwnerType + "OwnerId: " + OwnerId + " OwnerImagePath: " + OwnerImagePath;

    }


    /**
     * EventID, userid and ParentId come from the arguments, so callers supply the parent
     * explicitly. Every other column copies the field of the same name.
     */
    public ContentValues getContentValue(String evID, String userid,
                                         String parentId) {
        ContentValues values = new ContentValues();
        values.put("EventID", evID);
        values.put("userid", userid);
        values.put("ParentId", parentId);
        values.put("InstanceId", InstanceId);
        values.put("CommentCount", CommentCount);
        values.put("OwnerId", OwnerId);
        values.put("Topic", Topic);
        values.put("Comment", Comment);
        values.put("Owner", Owner);
        values.put("Description", Description);
        values.put("OwnerImagePath", OwnerImagePath);
        values.put("OwnerType", OwnerType);
        values.put("DateTime", DateTime);
        return values;
    }

    /**
     * Reads ParentId back into its field but not userid. The cursor must be on a row that has all
     * twelve columns read here.
     */
    public void setObject(Cursor c) {
        EventID = c.getInt(c.getColumnIndex("EventID"));
        ParentId = c.getString(c.getColumnIndex("ParentId"));
        InstanceId = c.getString(c.getColumnIndex("InstanceId"));
        CommentCount = c.getString(c.getColumnIndex("CommentCount"));
        OwnerId = c.getString(c.getColumnIndex("OwnerId"));
        Topic = c.getString(c.getColumnIndex("Topic"));
        Comment = c.getString(c.getColumnIndex("Comment"));
        Owner = c.getString(c.getColumnIndex("Owner"));
        Description = c.getString(c.getColumnIndex("Description"));
        OwnerImagePath = c.getString(c.getColumnIndex("OwnerImagePath"));
        OwnerType = c.getString(c.getColumnIndex("OwnerType"));
        DateTime = c.getString(c.getColumnIndex("DateTime"));
    }

}
