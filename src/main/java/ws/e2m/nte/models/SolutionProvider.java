/*
 * Holds one exhibitor record as strings, plus a sponsor type, a bookmark flag and a list of
 * Representative objects, and maps the record to and from a database row. getContentValue writes
 * the caller's event and user ids with the exhibitor columns. setObject reads the same columns,
 * plus EventID and userid, back from the Cursor's current row. SponsorType, bookmarked and
 * representatives are neither written nor read there, so they keep whatever the caller set.
 * ExhibitorType has its spaces removed on all three paths in: the setter, the row builder and the
 * row reader.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class SolutionProvider {
	
	/**
	 * The constructor sets each of these to empty, so string operations on a new object do not
	 * meet null. SponsorType and representatives get their values from their own initializers.
	 */
	public String EventID,userid,ExhibitorID,ExhibitorName,ExhibitorType,City,ContactNo,Logo,Details,
		BoothNo,Address,EmailID,FaxNo,Website,Facebook,Twitter,LinkedIn,Region,KeyServices,AreaOfSpecialization;
	/**
	 * Kept as text. getBookMarked parses it, while getBookmarked returns the raw string.
	 */
	public String bookmarked = "false";
	public  SolutionProvider() { 
		this.EventID = "";
		this.userid = "";
		this.ExhibitorID = "";
		this.ExhibitorName = "";
		this.ExhibitorType = "";
		this.City = "";
		this.ContactNo = "";
		this.Logo = "";
		this.Details = "";
		this.BoothNo = "";
		this.Address = "";
		this.EmailID = "";
		this.FaxNo = "";
		this.Website = "";
		this.Facebook = "";
		this.Twitter = "";
		this.LinkedIn = "";
		this.bookmarked = "false";
		this.Region = "";
		this.KeyServices = "";
		this.AreaOfSpecialization = "";
	}
	
	public String SponsorType = "";
	public String getSponsorType() {
		return SponsorType;
	}
	public void setSponsorType(String type) {
		SponsorType = type;
	}
	/**
	 * Each object starts with its own empty list. getContentValue and setObject never touch it, so
	 * filling it is left to the caller.
	 */
	public ArrayList<Representative> representatives = new ArrayList<Representative>();
	
	public String getEventID() {
		return EventID;
	}
	public void setEventID(String eventID) {
		EventID = eventID;
	}
	public String getExhibitorID() {
		return ExhibitorID;
	}
	public void setExhibitorID(String exhibitorID) {
		ExhibitorID = exhibitorID;
	}
	public String getExhibitorName() {
		return ExhibitorName;
	}
	public void setExhibitorName(String exhibitorName) {
		ExhibitorName = exhibitorName;
	}
	public String getExhibitorType() {
		return ExhibitorType;
	}
	/**
	 * Removes every space, so "Solution Provider" is stored as "SolutionProvider". A null argument
	 * throws NullPointerException from replace.
	 */
	public void setExhibitorType(String exhibitorType) {
		ExhibitorType = exhibitorType.replace(" ", "");
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getBoothNo() {
		return BoothNo;
	}
	public void setBoothNo(String boothNo) {
		BoothNo = boothNo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getEmailID() {
		return EmailID;
	}
	public void setEmailID(String emailID) {
		EmailID = emailID;
	}
	public String getFaxNo() {
		return FaxNo;
	}
	public void setFaxNo(String faxNo) {
		FaxNo = faxNo;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getFacebook() {
		return Facebook;
	}
	public void setFacebook(String facebook) {
		Facebook = facebook;
	}
	public String getTwitter() {
		return Twitter;
	}
	public void setTwitter(String twitter) {
		Twitter = twitter;
	}
	public String getLinkedIn() {
		return LinkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		LinkedIn = linkedIn;
	}
	public String getBookmarked() {
		return bookmarked;
	}
	public void setBookmarked(String bookmarked) {
		this.bookmarked = bookmarked;
	}	
	
	/**
	 * Returns true only when bookmarked reads "true", ignoring case, so "TRUE" gives true and
	 * "yes" gives false. A null value makes toLowerCase throw; the catch turns that into false.
	 */
	public boolean getBookMarked() {
		boolean b = false;
		 try {
				b = Boolean.valueOf(bookmarked.toLowerCase());
		} catch (Exception e) {
			b = false;
		}		
		return b;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public String getKeyServices() {
		return KeyServices;
	}
	public void setKeyServices(String keyServices) {
		KeyServices = keyServices;
	}
	public String getAreaOfSpecialization() {
		return AreaOfSpecialization;
	}
	public void setAreaOfSpecialization(String areaOfSpecialization) {
		AreaOfSpecialization = areaOfSpecialization;
	}
	
	/**
	 * EventID and userid come from the arguments, not from the fields of the same names, so a row
	 * can carry a different event or user than the object holds.
	 */
	public ContentValues getContentValue(String evID,String userid)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("userid", userid);
		cv.put("ExhibitorID", ExhibitorID);		
		cv.put("ExhibitorName", ExhibitorName);
		// Spaces are stripped again here because the public field can be assigned directly,
		// without going through setExhibitorType.
		cv.put("ExhibitorType", ExhibitorType.replace(" ", ""));
		cv.put("City", City);
		cv.put("ContactNo", ContactNo);
		cv.put("Logo", Logo);		
		cv.put("Details", Details);	
		cv.put("BoothNo", BoothNo);
		cv.put("Address", Address);
		cv.put("EmailID", EmailID);
		cv.put("FaxNo", FaxNo);
		cv.put("Website", Website);
		cv.put("Facebook", Facebook);
		cv.put("Twitter", Twitter);
		cv.put("Region", Region);
		cv.put("LinkedIn", LinkedIn);
		cv.put("KeyServices", KeyServices);
		cv.put("AreaOfSpecialization", AreaOfSpecialization);
		return cv;
	}
	public void setObject(Cursor c)
	{
		
		// Unlike getContentValue, which uses the caller's ids, this reads EventID and userid into
		// the object's own fields.
		this.EventID = c.getString(c.getColumnIndex("EventID"));
		this.userid = c.getString(c.getColumnIndex("userid"));
		this.ExhibitorID = c.getString(c.getColumnIndex("ExhibitorID"));
		this.ExhibitorName = c.getString(c.getColumnIndex("ExhibitorName"));
		// Strips spaces on the way back, so the value matches one written through setExhibitorType
		// or getContentValue.
		this.ExhibitorType = c.getString(c.getColumnIndex("ExhibitorType")).replace(" ", "");
		this.City = c.getString(c.getColumnIndex("City"));
		this.ContactNo = c.getString(c.getColumnIndex("ContactNo"));
		this.Logo = c.getString(c.getColumnIndex("Logo"));
		this.Details = c.getString(c.getColumnIndex("Details"));
		this.BoothNo = c.getString(c.getColumnIndex("BoothNo"));
		this.Address = c.getString(c.getColumnIndex("Address"));
		this.EmailID = c.getString(c.getColumnIndex("EmailID"));
		
		this.FaxNo = c.getString(c.getColumnIndex("FaxNo"));
		this.Website = c.getString(c.getColumnIndex("Website"));
		this.Facebook = c.getString(c.getColumnIndex("Facebook"));
		this.Twitter = c.getString(c.getColumnIndex("Twitter"));
		this.LinkedIn = c.getString(c.getColumnIndex("LinkedIn"));
		
		this.Region = c.getString(c.getColumnIndex("Region"));
		this.AreaOfSpecialization = c.getString(c.getColumnIndex("AreaOfSpecialization"));
		this.KeyServices = c.getString(c.getColumnIndex("KeyServices"));
	}
}
