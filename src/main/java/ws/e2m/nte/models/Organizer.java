/*
 * Holds one organizer's details as text fields with plain getters and setters. It maps them to and
 * from a database row using the field names as column names, and it can release a cached bitmap.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class Organizer {
    public String OrganizerId = "";
    public String OrganizerName = "";
    public String Website = "";
    public String Email = "";
    public String organizerLogoImageUrl = "";
    public String Address = "";
    public String Country = "";
    public String Description = "";

    /**
     * Null until an image is held; ClearImage resets it to null.
     */
    private Bitmap bmp = null;


    @Override
    public String toString() {
        return "OrganizerId: " + OrganizerId + " OrganizerName: " + OrganizerName;
    }

    /**
     * Recycles the bitmap so its pixel memory can be freed, drops the reference and asks the
     * runtime to collect. Once bmp is null, a further call does nothing.
     */
    public void ClearImage(){
        if(bmp != null){
            bmp.recycle();
            bmp = null;
            System.gc();
        }
    }

	public String getOrganizerId() {
		return OrganizerId;
	}

	public void setOrganizerId(String organizerId) {
		this.OrganizerId = organizerId;
	}

	public String getOrganizerName() {
		return OrganizerName;
	}

	public void setOrganizerName(String organizerName) {
		this.OrganizerName = organizerName;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		this.Website = website;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getOrganizerLogoImageUrl() {
		return organizerLogoImageUrl;
	}

	public void setOrganizerLogoImageUrl(String organizerLogoImageUrl) {
		this.organizerLogoImageUrl = organizerLogoImageUrl;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		this.Country = country;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	/**
	 * Writes EventID from the argument, since the class has no event field of its own; only the
	 * caller sets which event the row belongs to.
	 */
	public ContentValues getContentValue(String evID) {

		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("OrganizerId", OrganizerId);
		values.put("OrganizerName", OrganizerName);
		values.put("Website", Website);
		values.put("Email", Email);
		values.put("organizerLogoImageUrl", organizerLogoImageUrl);
		values.put("Address", Address);
		values.put("Country", Country);
		values.put("Description", Description);
		return values;
	}

	/**
	 * Does not read EventID back, as there is no field for it. The cursor must be on a row that
	 * has all eight columns read here.
	 */
	public void setObject(Cursor c) {
		OrganizerId = c.getString(c.getColumnIndex("OrganizerId"));
		OrganizerName = c.getString(c.getColumnIndex("OrganizerName"));
		Website = c.getString(c.getColumnIndex("Website"));
		Email = c.getString(c.getColumnIndex("Email"));
		organizerLogoImageUrl = c.getString(c.getColumnIndex("organizerLogoImageUrl"));
		Address = c.getString(c.getColumnIndex("Address"));
		Country = c.getString(c.getColumnIndex("Country"));
		Description = c.getString(c.getColumnIndex("Description"));

	}
}
