/*
 * Holds one contact person as plain strings and copies it to and from a database row.
 * getContentValue adds the event, exhibitor and user ids passed by the caller to the person's own
 * fields. setObject reads only the person's fields back from the Cursor's current row and leaves
 * those three ids out. The getters and setters read and write the public fields directly.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Representative {

	public String ID;
	public String Name;
	public String Designation;
	public String ContactNo;
	public String Email;
	public String ImagePath;
	
	/**
	 * Profile is declared below the constructor but is still set here, so all seven strings start
	 * empty rather than null.
	 */
	public Representative() {
		ID = "";
		Name = "";
		Designation = "";
		ContactNo = "";
		Email = "";
		ImagePath = "";
		Profile = "";
	}
	public String Profile;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		Designation = designation;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getProfile() {
		return Profile;
	}
	public void setProfile(String profile) {
		Profile = profile;
	}
	
	public ContentValues getContentValue(String evID,String userid,String exhibitor)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("ExhibitorID", exhibitor);
		cv.put("userid", userid);
		cv.put("ID", ID);
		cv.put("Name", Name);
		cv.put("Designation", Designation);
		cv.put("ContactNo", ContactNo);
		cv.put("Email", Email);
		cv.put("ImagePath", ImagePath);
		cv.put("Profile", Profile);	
		return cv;
	}
	public void setObject(Cursor c)
	{		
		this.ID = c.getString(c.getColumnIndex("ID"));
		this.Name = c.getString(c.getColumnIndex("Name"));
		// Spaces are removed from the designation as it is read, so "Sales Manager" comes back as
		// "SalesManager". The other columns are taken as stored.
		this.Designation = c.getString(c.getColumnIndex("Designation")).replace(" ", "");
		this.ContactNo = c.getString(c.getColumnIndex("ContactNo"));
		this.Email = c.getString(c.getColumnIndex("Email"));
		this.ImagePath = c.getString(c.getColumnIndex("ImagePath"));
		this.Profile = c.getString(c.getColumnIndex("Profile"));
	}

}
