/*
 * Models one event: scalar fields kept as strings, nested branding, contact and social-link
 * objects, and lists of child records. getContentValue flattens the scalars and the nested
 * objects' fields into one ContentValues row, tagged with the current user id from UtilClass.
 * setObject reads the same columns back from a cursor row into this object and its nested objects.
 * getDurationDate turns the start and end strings into a display range, and getBannerEnabled turns
 * the stored flag text into a Boolean.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.nte.utils.FavHashMap;
import ws.e2m.nte.utils.UtilClass;

public class Events {

	public String EventID = "";
	public String EventName = "";
	public String Description = "";
	public String ClientID = "";

	public String EventLogo = "";
	public String VenueDescription = "";
	public String VenueGeoLocation = "";
	public String Direction = "";
	public String StartDate = "";
	public String EndDate = "";
	public String BannerEnabled = "";
	public String MoreMenu = "";
	/**
	 * Saved and restored with the row, but not read anywhere else in this class.
	 */
	public String TimeZoneDateFormat = "";
	/**
	 * Written to the pid column by getContentValue but not read back by setObject.
	 */
	public String pid = "";
	/**
	 * getContentValue and setObject use Branding, ContactInfo and SocialLinks directly, so setting
	 * any of them to null breaks both methods.
	 */
	public EventBranding Branding = new EventBranding();

	public EventContactInfo ContactInfo = new EventContactInfo();
	public EventSocialLinks SocialLinks = new EventSocialLinks();
	/**
	 * The child lists start empty. getContentValue does not save them and setObject does not fill
	 * them.
	 */
	public ArrayList<Conference> listconf = new ArrayList<Conference>();
	public ArrayList<Banner> listBanner = new ArrayList<Banner>();
	public ArrayList<FloorMap> listFloormap = new ArrayList<FloorMap>();
	public ArrayList<Delegate> listdelegate = new ArrayList<Delegate>();
	public ArrayList<SolutionProvider> listSolutionProvider = new ArrayList<SolutionProvider>();
	public ArrayList<Post> listPost = new ArrayList<Post>();
	public ArrayList<MessageList> listMessage = new ArrayList<MessageList>();
	public ArrayList<Highlight> listHighlight = new ArrayList<Highlight>();
	public ArrayList<Sponsor> listSponsor = new ArrayList<Sponsor>();
	public ArrayList<Organizer> listOrganizer = new ArrayList<Organizer>();
	public ArrayList<Product> listProduct = new ArrayList<Product>();
	public ArrayList<DynamicFloorMap> listDynamicFloormaps = new ArrayList<DynamicFloorMap>();
	public ArrayList<DynamicBooth> listDynamicBooths = new ArrayList<DynamicBooth>();
	public ArrayList<DynamicMapping> listDynamicMappings = new ArrayList<DynamicMapping>();
	public FavHashMap favExhibitor = new FavHashMap();
	public FavHashMap favDelegate = new FavHashMap();

	
	@Override
	public String toString() {
		return "EventID: " + EventID + " EventName: " + EventName;
	}

	public String getEventID() {
		return EventID;
	}

	public void setEventID(String eventID) {
		EventID = eventID;
	}

	public String getEventName() {
		return EventName;
	}

	public void setEventName(String eventName) {
		EventName = eventName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getClientID() {
		return ClientID;
	}

	public void setClientID(String clientID) {
		ClientID = clientID;
	}

	public String getEventLogo() {
		return EventLogo;
	}

	public void setEventLogo(String eventLogo) {
		EventLogo = eventLogo;
	}

	public String getVenueDescription() {
		return VenueDescription;
	}

	public void setVenueDescription(String venueDescription) {
		VenueDescription = venueDescription;
	}

	public String getVenueGeoLocation() {
		return VenueGeoLocation;
	}

	public void setVenueGeoLocation(String venueGeoLocation) {
		VenueGeoLocation = venueGeoLocation;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * StartDate and EndDate must be in "dd MMM yyyy" form and are parsed with English month names.
	 * If both fall in the same year the result is "dd MMM - dd MMM yyyy"; if not, each side
	 * carries its own year.
	 */
	public String getDurationDate() {
		// Stays empty if either date fails to parse, so callers get "" instead of an exception.
		String duration = "";
		Date d1, d2;
		try {
			// Parsing uses Locale.ENGLISH, so English month abbreviations parse whatever the
			// device locale is.
			SimpleDateFormat sdC = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			d1 = sdC.parse(StartDate);
			d2 = sdC.parse(EndDate);
			 // These two formatters use the default locale, so month names in the output can
			 // differ from the English text that was parsed.
			 SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
			 SimpleDateFormat sdy = new SimpleDateFormat("yyyy");
			 // the year is shown on both sides only when the event spans two years
			 if(Integer.parseInt(sdy.format(d1)+"") != Integer.parseInt(sdy.format(d2)+""))
				 duration = sdf.format(d1)+" "+sdy.format(d1)+" - "+sdf.format(d2)+" "+sdy.format(d2);
			 else
				 duration = sdf.format(d1)+" - "+sdf.format(d2)+" "+sdy.format(d1);
		} catch (ParseException e) {
			// The stack trace is printed and duration is returned empty.
			e.printStackTrace();
		}
		
		return duration;
	}

	/**
	 * Only text equal to "true", ignoring case, yields true. Empty or any other text yields false.
	 * A null field makes toLowerCase throw, which is caught, so the result is still false.
	 */
	public Boolean getBannerEnabled() {
		Boolean banner = false;
		try {
			banner = Boolean.valueOf(BannerEnabled.toLowerCase());
		} catch (Exception e) {

		}
		return banner;
	}

	/**
	 * Stored as the text "true" or "false". A null argument stores the text "null", which
	 * getBannerEnabled reads as false.
	 */
	public void setBannerEnabled(Boolean bannerEnabled) {
		BannerEnabled = bannerEnabled + "";
	}

	



	public String getMoreMenu() {
		return MoreMenu;
	}

	public void setMoreMenu(String moreMenu) {
		MoreMenu = moreMenu;
	}

	public EventBranding getBranding() {
		return Branding;
	}

	public void setBranding(EventBranding branding) {
		Branding = branding;
	}

	public EventContactInfo getContactInfo() {
		return ContactInfo;
	}

	public void setContactInfo(EventContactInfo contactInfo) {
		ContactInfo = contactInfo;
	}

	public EventSocialLinks getSocialLinks() {
		return SocialLinks;
	}

	public void setSocialLinks(EventSocialLinks socialLinks) {
		SocialLinks = socialLinks;
	}

	/**
	 * Uses the same column names that setObject reads, plus userid and pid, which are written but
	 * never read back. userid is taken from the UtilClass singleton at call time, not from a
	 * field.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("userid", UtilClass.getInstance().userid);

		values.put("EventName", EventName);
		values.put("Description", Description);
		values.put("ClientID", ClientID);
		values.put("EventLogo", EventLogo);
		values.put("VenueDescription", VenueDescription);
		values.put("VenueGeoLocation", VenueGeoLocation);
		values.put("Direction", Direction);
		values.put("StartDate", StartDate);
		values.put("EndDate", EndDate);
		values.put("BannerEnabled", BannerEnabled);
		values.put("MoreMenu", MoreMenu);
		values.put("Website", ContactInfo.Website);
		values.put("Phone", ContactInfo.Phone);
		values.put("Email", ContactInfo.Email);
		values.put("Facebook", SocialLinks.Facebook);
		values.put("LinkedIn", SocialLinks.LinkedIn);
		values.put("Twitter", SocialLinks.Twitter);
		values.put("Font", Branding.Font);
		values.put("HeaderBar", Branding.HeaderBar);
		values.put("TopBar", Branding.TopBar);
		values.put("pid", pid);
		values.put("TimeZoneDateFormat", TimeZoneDateFormat);
		return values;
	}

	/**
	 * Updates the nested objects in place rather than replacing them, so other references to
	 * Branding, ContactInfo or SocialLinks see the new values. The child lists, the favourites and
	 * pid are left unchanged.
	 */
	public void setObject(Cursor c) {

		EventID = c.getString(c.getColumnIndex("EventID"));
		EventName = c.getString(c.getColumnIndex("EventName"));
		Description = c.getString(c.getColumnIndex("Description"));
		ClientID = c.getString(c.getColumnIndex("ClientID"));
		EventLogo = c.getString(c.getColumnIndex("EventLogo"));
		VenueDescription = c.getString(c.getColumnIndex("VenueDescription"));
		VenueGeoLocation = c.getString(c.getColumnIndex("VenueGeoLocation"));
		Direction = c.getString(c.getColumnIndex("Direction"));
		StartDate = c.getString(c.getColumnIndex("StartDate"));
		EndDate = c.getString(c.getColumnIndex("EndDate"));
		BannerEnabled = c.getString(c.getColumnIndex("BannerEnabled"));
		MoreMenu = c.getString(c.getColumnIndex("MoreMenu"));
		ContactInfo.Website = c.getString(c.getColumnIndex("Website"));
		ContactInfo.Phone = c.getString(c.getColumnIndex("Phone"));
		ContactInfo.Email = c.getString(c.getColumnIndex("Email"));
		Branding.Font = c.getString(c.getColumnIndex("Font"));
		Branding.HeaderBar = c.getString(c.getColumnIndex("HeaderBar"));
		Branding.TopBar = c.getString(c.getColumnIndex("TopBar"));
		SocialLinks.Facebook = c.getString(c.getColumnIndex("Facebook"));
		SocialLinks.Twitter = c.getString(c.getColumnIndex("Twitter"));
		SocialLinks.LinkedIn = c.getString(c.getColumnIndex("LinkedIn"));
		TimeZoneDateFormat = c.getString(c.getColumnIndex("TimeZoneDateFormat"));
	}

}
