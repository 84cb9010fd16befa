/*
 * Holds one speaker record as strings and an int event id, plus a bookmark flag and a private
 * Bitmap, and maps the record to and from a database row. getContentValue writes the caller's
 * event and user ids with the speaker columns. setObject reads the event id as an int and the
 * speaker columns from the Cursor's current row. The bookmark flag and the bitmap are left out of
 * both methods, so they exist only in memory. isFeaturedSpeaker and getBookMarked turn their text
 * flags into booleans in the same way.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class Speaker {
	public int EventID;
	public String InstanceId,SpeakerName,Designation,Company,SpeakerImage,SpeakerProfile,City,State,Email,Phone,Website,Sessions,Facebook,
	Twitter,LinkedIn,IsFeaturedSpeaker;
	public String bookmarked = "false";
	/**
	 * Every string except InstanceId starts empty. InstanceId stays null until setSpeakerID,
	 * setObject or a direct assignment sets it.
	 */
	public Speaker()
	{
		EventID = 0;
		SpeakerName = "";
		Designation = ""; 
		Company = ""; 
		SpeakerImage = "";
		bookmarked = "false"; 
		SpeakerProfile  = ""; 
		City  = ""; 
		State  = ""; 
		Email  = ""; 
		Phone  = ""; 
		Website  ="";
		Sessions  = ""; 
		Facebook  = ""; 
		Twitter  = ""; 
		LinkedIn  = ""; 
		IsFeaturedSpeaker="";
		
	}
	
	
	/**
	 * Released by ClearImage. Recycling frees the bitmap's pixel memory, and a recycled bitmap can
	 * no longer be drawn.
	 */
	private Bitmap bmp=null;
	
	
	/**
	 * Boolean.valueOf treats only "true", in any case, as true, so "TRUE" gives true and "1" gives
	 * false. A null field makes toLowerCase throw, and the catch returns false.
	 */
	public boolean isFeaturedSpeaker() {
		boolean b =false; 
	
		 try
         {
         	b = Boolean.valueOf(IsFeaturedSpeaker.toLowerCase());
         
         }
         catch(Exception ex)
         {
         	b=false;
         }
		 return b; 
	}
	public void setFeaturedSpeaker(String FeaturedSpeaker) {
		IsFeaturedSpeaker = FeaturedSpeaker;
	}

	/**
	 * Setting bmp to null after recycle makes a second call do nothing, instead of recycling an
	 * already recycled bitmap.
	 */
	public void ClearImage()
	{
		if(bmp != null)
		{
			bmp.recycle();
			bmp = null;
		}
	}
	public String getSpeakerImage() {
		return SpeakerImage;
	}

	public int getEventID() {
		return EventID;
	}
	public void setEventID(int eventID) {
		this.EventID = eventID;
	}
	/**
	 * The speaker id getter and setter read and write InstanceId, which is also the column name
	 * used in the database row.
	 */
	public String getSpeakerID() {
		return InstanceId;
	}
	public void setSpeakerID(String speakerID) {
		this.InstanceId = speakerID;
	}
	public String getSpeakerName() {
		return SpeakerName;
	}
	public void setSpeakerName(String speakerName) {
		this.SpeakerName = speakerName;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		this.Designation = designation;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		this.Company = company;
	}
	public String getBookmarked() {
		return bookmarked;
	}
	public void setBookmarked(String bookmarked) {
		this.bookmarked = bookmarked;
	}
	public String getSpeakerProfile() {
		return SpeakerProfile;
	}
	public void setSpeakerProfile(String speakerProfile) {
		this.SpeakerProfile = speakerProfile;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		this.City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		this.State = state;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		this.Email = email;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		this.Phone = phone;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		this.Website = website;
	}
	public String getSessions() {
		return Sessions;
	}
	public void setSessions(String sessions) {
		this.Sessions = sessions;
	}
	public String getFacebook() {
		return Facebook;
	}
	public void setFacebook(String facebook) {
		this.Facebook = facebook;
	}
	public String getTwitter() {
		return Twitter;
	}
	public void setTwitter(String twitter) {
		this.Twitter = twitter;
	}
	public String getLinkedIn() {
		return LinkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		this.LinkedIn = linkedIn;
	}
	
	public void setSpeakerImage(String speakerImage) {
		SpeakerImage = speakerImage;
	}
	
	/**
	 * Uses the same parsing as isFeaturedSpeaker, applied to bookmarked. getBookmarked above
	 * returns the raw text instead.
	 */
	public boolean getBookMarked() {
		boolean b =false; 
		try
        {
        	b = Boolean.valueOf(bookmarked.toLowerCase());
        
        }
        catch(Exception ex)
        {
        	b=false;
        }
		
		return b;
	}
	/**
	 * The event id goes in as the evID string but comes back through getInt in setObject, so only
	 * a numeric evID such as "12" reads back as the same value, 12.
	 */
	public ContentValues getContentValue(String evID,String userid)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("userid", userid);
		cv.put("InstanceId", InstanceId);	
		cv.put("SpeakerName", SpeakerName);
		cv.put("Designation", Designation);
		cv.put("Company", Company);
		cv.put("SpeakerImage", SpeakerImage);		
		cv.put("SpeakerProfile", SpeakerProfile);
		cv.put("City", City);
		cv.put("State", State);
		cv.put("Email", Email);
		cv.put("Phone", Phone);
		cv.put("Website", Website);
		cv.put("Sessions",Sessions);
		cv.put("Facebook", Facebook);
		cv.put("Twitter", Twitter);
		cv.put("LinkedIn", LinkedIn);
		cv.put("IsFeaturedSpeaker", IsFeaturedSpeaker);
		
		return cv;
	}
	/**
	 * No column is read for bookmarked, so it keeps its current value after a row is loaded.
	 */
	public void setObject(Cursor c)
	{
		this.EventID = c.getInt(c.getColumnIndex("EventID"));
		this.InstanceId = c.getString(c.getColumnIndex("InstanceId"));
		this.SpeakerName = c.getString(c.getColumnIndex("SpeakerName"));
		this.Designation = c.getString(c.getColumnIndex("Designation"));
		this.Company = c.getString(c.getColumnIndex("Company"));
		this.SpeakerImage = c.getString(c.getColumnIndex("SpeakerImage"));
		this.SpeakerProfile = c.getString(c.getColumnIndex("SpeakerProfile"));
		this.City = c.getString(c.getColumnIndex("City"));
		this.State = c.getString(c.getColumnIndex("State"));
		this.Email = c.getString(c.getColumnIndex("Email"));
		this.Phone = c.getString(c.getColumnIndex("Phone"));
		this.Website = c.getString(c.getColumnIndex("Website"));
		this.Sessions = c.getString(c.getColumnIndex("Sessions"));
		this.Facebook = c.getString(c.getColumnIndex("Facebook"));
		this.Twitter = c.getString(c.getColumnIndex("Twitter"));
		this.LinkedIn = c.getString(c.getColumnIndex("LinkedIn"));
		this.IsFeaturedSpeaker = c.getString(c.getColumnIndex("IsFeaturedSpeaker"));
	}
}
