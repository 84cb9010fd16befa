/*
 * Three text fields, an update date, a deleted flag and a table name, are shared by the list
 * wrappers and start empty.
 */
package ws.e2m.nte.models;

public abstract class Modify {
    public String LastUpdatedDate = "";
    public String Deleted = "";
    public String TableName = "";
}
