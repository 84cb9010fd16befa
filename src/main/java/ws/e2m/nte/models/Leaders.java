/*
 * Holds one leader entry as text fields: a user, an action type with its name and count, and
 * scores. getContentValue and setObject map it to and from a database row. LeaderName lives in the
 * UserName column and LeaderUserID in the UserID column, while the other columns match the field
 * names. The getters and setters only read and write the public fields.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leaders {

    public String EventID = "";
    public String LeaderID = "";
    public String LeaderUserID = "";
    public String LeaderName = "";
    public String UserImagePath = "";
    public String ActionTypeCODE = "";
    public String ActionName = "";
    public String ActionCount = "";
    public String TotalScore = "";
    /**
     * Scores and counts are all strings, so any numeric comparison or sort must parse them first.
     */
    public String TopScore = "";

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String pEventID) {
        this.EventID = pEventID;
    }

    public String getTopScore() {
        return TopScore;
    }

    public void setTopScore(String pTopScore) {
        this.TopScore = pTopScore;
    }

    public String getLeaderID() {
        return LeaderID;
    }

    public void setLeaderID(String pID) {
        this.LeaderID = pID;
    }

    public String getLeaderName() {
        return LeaderName;
    }

    public void setLeaderName(String name) {
        this.LeaderName = name;
    }

    public String getUserImagePath() {
        return UserImagePath;
    }

    public void setUserImagePath(String imagePath) {
        this.UserImagePath = imagePath;
    }

    public String getActionTypeCODE() {
        return ActionTypeCODE;
    }

    public void setActionTypeCODE(String actionTypeCODE) {
        this.ActionTypeCODE = actionTypeCODE;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        this.ActionName = actionName;
    }

    public String getActionCount() {
        return ActionCount;
    }

    public void setActionCount(String actionCount) {
        this.ActionCount = actionCount;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        this.TotalScore = totalScore;
    }

    public String getLeaderUserID() {
        return LeaderUserID;
    }

    public void setLeaderUserID(String pLeaderUserID) {
        this.LeaderUserID = pLeaderUserID;
    }

    /**
     * EventID and TopScore are taken from the arguments rather than the fields, so the stored row
     * carries whatever the caller passes even when the object holds other values. The name field
     * goes to UserName and the user ID field goes to UserID.
     */
    public ContentValues getContentValue(String pEventID, String pTopScore) {

        ContentValues values = new ContentValues();
        values.put("EventID", pEventID);
        values.put("LeaderID", LeaderID);
        values.put("UserName", LeaderName);
        values.put("UserID", LeaderUserID);
        values.put("UserImagePath", UserImagePath);
        values.put("ActionTypeCODE", ActionTypeCODE);
        values.put("ActionName", ActionName);
        values.put("ActionCount", ActionCount);
        values.put("TotalScore", TotalScore);
        values.put("TopScore", pTopScore);

        return values;
    }

    /**
     * Reverses the column mapping of getContentValue, reading UserName into LeaderName and UserID
     * into LeaderUserID. EventID and TopScore are restored from their own columns. The cursor must
     * already be on a row that has all ten columns read here.
     */
    public void setObject(Cursor c) {
        this.LeaderID = c.getString(c.getColumnIndex("LeaderID"));
        this.LeaderName = c.getString(c.getColumnIndex("UserName"));
        this.LeaderUserID = c.getString(c.getColumnIndex("UserID"));
        this.UserImagePath = c.getString(c.getColumnIndex("UserImagePath"));
        this.ActionTypeCODE = c.getString(c.getColumnIndex("ActionTypeCODE"));
        this.ActionName = c.getString(c.getColumnIndex("ActionName"));
        this.ActionCount = c.getString(c.getColumnIndex("ActionCount"));
        this.TotalScore = c.getString(c.getColumnIndex("TotalScore"));
        this.TopScore = c.getString(c.getColumnIndex("TopScore"));
        this.EventID = c.getString(c.getColumnIndex("EventID"));

    }


    @Override
    public String toString() {
        // Omits TopScore, so two entries differing only in it print the same.
        return "LeaderID::" + LeaderID + "LeaderName::" + LeaderName + "LeaderUserID::" + LeaderUserID + "UserImagePath::" + UserImagePath + "ActionTypeCODE" + ActionTypeCODE + "ActionName::" + ActionName + "ActionCount::" + ActionCount + "TotalScore::" + TotalScore + "EventID::" + EventID;

    }
}
