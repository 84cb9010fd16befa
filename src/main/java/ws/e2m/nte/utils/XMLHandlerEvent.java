/*
 * Downloads an XML event feed and parses it with SAX into Events objects gathered in an EventList,
 * then records the update time and deletions in the local database. requestConnection stores the
 * parent id in a static field, builds a handler and drives the parse. startElement and endElement
 * raise and lower flags per element name. characters writes text to the current event or to its
 * Branding, ContactInfo, SocialLinks or current Organizer object, as the flags select. Nested
 * objects are created at their start tag and attached to the current event at their end tag.
 * endDocument then writes the last-update record and deletes the listed EventIDs in one
 * transaction.
 */
package ws.e2m.nte.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.EventContactInfo;
import ws.e2m.nte.models.EventList;
import ws.e2m.nte.models.EventSocialLinks;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.models.Organizer;

public class XMLHandlerEvent extends DefaultHandler {

	/**
	 * Each flag is true only between its element's tags. Flags of enclosing elements stay true
	 * while their children are read, which lets child names be routed by context.
	 */
	private boolean Instance, EventID, EventName, Description, ClientID,
			EventLogo, VenueDescription, VenueGeoLocation, Direction,
			StartDate, EndDate, BannerEnabled, MoreMenu, Branding, ContactInfo,
			Deleted, SocialLinks;
	public boolean TimeZoneDateFormat;
	private boolean LastUpdatedDate;
	/**
	 * While Organizers is true, Description, Website and Email go to the current Organizer instead
	 * of the event or its contact info.
	 */
	public boolean Organizers, Organizer, OrganizerId, OrganizerName, Website,
			Phone, Email, TopBar, HeaderBar, Font, Facebook, Twitter,
			LinkedIn, organizerLogoImageUrl, Address, Country;
	
	/**
	 * evlist is replaced at startDocument and event at each Instance tag, so these initial objects
	 * are only placeholders until parsing starts.
	 */
	EventList evlist = new EventList();
	Events event = new Events();
	private EventBranding branding;
	private EventContactInfo contactInfo;
	private EventSocialLinks socialLinks;
	private Organizer organizer;
	
	/**
	 * chunks holds the raw text of the current element and is cleared at each start tag; str is
	 * that text trimmed.
	 */
	String str = "", chunks = "";
	
	/**
	 * Static, so every handler stamps its events with the value from the most recent
	 * requestConnection call.
	 */
	private static String pid = "0";
	
	/**
	 * Exceptions are caught and printed here, not thrown. If the URL or parser cannot be created,
	 * the caller gets null. If the parse fails partway, the caller gets a handler holding whatever
	 * was read.
	 */
	public static XMLHandlerEvent requestConnection(String url, String parentId)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		
		pid = parentId;

		XMLHandlerEvent xmlhandler = null;
		try{
		// Create a URL object.
		URL myURL = new URL(url);

		// Create a URLConnection object for URL object.
		myURL.openConnection();
		
		// Get the XMLReader of the SAXParser we created.
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
				.getXMLReader();
		// Create a new ContentHandler and apply it to the XML-Reader

		xmlhandler = new XMLHandlerEvent();
		
		xr.setContentHandler(xmlhandler);
		
		// Closed in the finally block below whether or not the parse throws.
		InputStream inputStream = myURL.openStream();
		
		try {
			xr.parse(new InputSource(inputStream));
		} finally {
			inputStream.close();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return xmlhandler;
	}

	public EventList getParsedData() {
		return this.evlist;
	}

	@Override
	public void startDocument() throws SAXException {
		// A new list for each parse.
		evlist = new EventList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Cleared at every start tag, so text that a parent holds before its first child is
		// dropped.
		chunks = "";
		if (localName.equals("Instance")) {
			Instance = true;
			event = new Events();
		} else if (localName.equals("EventID")) {
			EventID = true;
		} else if (localName.equals("EventName")) {
			EventName = true;
		} else if (!Organizers && localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("ClientID")) {
			ClientID = true;
		} else if (localName.equals("EventLogo")) {
			EventLogo = true;
		} else if (localName.equals("VenueDescription")) {
			VenueDescription = true;
		} else if (localName.equals("VenueGeoLocation")) {
			VenueGeoLocation = true;
		} else if (localName.equals("Direction")) {
			Direction = true;
		} else if (localName.equals("StartDate")) {
			StartDate = true;
		} else if (localName.equals("EndDate")) {
			EndDate = true;
		} else if (localName.equals("BannerEnabled")) {
			BannerEnabled = true;
		} else if (localName.equals("MoreMenu")) {
			MoreMenu = true;
		} else if (localName.equals("Branding")) {
			Branding = true;
			branding = new EventBranding();
		} else if (localName.equals("ContactInfo")) {
			ContactInfo = true;
			contactInfo = new EventContactInfo();
		} else if (localName.equals("SocialLinks")) {
			SocialLinks = true;
			socialLinks = new EventSocialLinks();
		} else if (localName.equals("TimeZoneDateFormat")) {
			TimeZoneDateFormat = true;
		} else if (!Organizers && ContactInfo && localName.equals("Website")) {
			Website = true;
		} else if (ContactInfo && localName.equals("Phone")) {
			Phone = true;
		} else if (!Organizers && ContactInfo && localName.equals("Email")) {
			Email = true;
		} else if (SocialLinks && localName.equals("Facebook")) {
			Facebook = true;
		} else if (SocialLinks && localName.equals("Twitter")) {
			Twitter = true;
		} else if (SocialLinks && localName.equals("LinkedIn")) {
			LinkedIn = true;
		} else if (Branding && localName.equals("TopBar")) {
			TopBar = true;
		} else if (Branding && localName.equals("HeaderBar")) {
			HeaderBar = true;
		} else if (Branding && localName.equals("Font")) {
			Font = true;
		} else if (localName.equals("Organizers")) {
			Organizers = true;
		}else if (Organizers) {
			if (localName.equals("Organizer")) {
				Organizer = true;
				// A new Organizer for each Organizer element; its fields are filled until the end
				// tag adds it to the event.
				organizer = new Organizer();
			}else if (localName.equals("OrganizerId")) {
				OrganizerId = true;
			}else if (localName.equals("OrganizerName")) {
				OrganizerName = true;
			}else if (localName.equals("Website")) {
				Website = true;
			}else if (localName.equals("Email")) {
				Email = true;
			}else if (localName.equals("organizerLogoImageUrl")) {
				organizerLogoImageUrl = true;
			}else if (localName.equals("Address")) {
				Address = true;
			}else if (localName.equals("Country")) {
				Country = true;
			}else if (localName.equals("Description")) {
				Description = true;
			}
		}else if (localName.equals("LastUpdatedDate")) {
			this.LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			this.Deleted = true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("Instance")) {
			Instance = false;
			// The event is stamped with the static pid before it goes into the list.
			event.pid = pid;
			evlist.setEventList(event, pid);
			event = null;
		} else if (localName.equals("EventID")) {
			EventID = false;
		} else if (localName.equals("EventName")) {
			EventName = false;
		} else if (localName.equals("TimeZoneDateFormat")) {
			TimeZoneDateFormat = false;
		} else if (!Organizers && localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("ClientID")) {
			ClientID = false;
		} else if (localName.equals("EventLogo")) {
			EventLogo = false;
		} else if (localName.equals("VenueDescription")) {
			VenueDescription = false;
		} else if (localName.equals("VenueGeoLocation")) {
			VenueGeoLocation = false;
		} else if (localName.equals("Direction")) {
			Direction = false;
		} else if (localName.equals("StartDate")) {
			StartDate = false;
		} else if (localName.equals("EndDate")) {
			EndDate = false;
		} else if (localName.equals("BannerEnabled")) {
			BannerEnabled = false;
		} else if (localName.equals("MoreMenu")) {
			MoreMenu = false;
		} else if (localName.equals("Branding")) {
			// TopBar, HeaderBar and Font are read only while Branding is still true, so the object
			// is complete when it is attached here. ContactInfo and SocialLinks below follow the
			// same pattern.
			event.Branding = branding;
			branding = null;
			Branding = false;
		} else if (localName.equals("ContactInfo")) {
			event.ContactInfo = contactInfo;
			contactInfo = null;
			ContactInfo = false;
		} else if (localName.equals("SocialLinks")) {
			event.SocialLinks = socialLinks;
			socialLinks = null;
			SocialLinks = false;
		} else if (!Organizers && ContactInfo && localName.equals("Website")) {
			Website = false;
		} else if (ContactInfo && localName.equals("Phone")) {
			Phone = false;
		} else if (!Organizers && ContactInfo && localName.equals("Email")) {
			Email = false;
		} else if (SocialLinks && localName.equals("Facebook")) {
			Facebook = false;
		} else if (SocialLinks && localName.equals("Twitter")) {
			Twitter = false;
		} else if (SocialLinks && localName.equals("LinkedIn")) {
			LinkedIn = false;
		} else if (Branding && localName.equals("TopBar")) {
			TopBar = false;
		} else if (Branding && localName.equals("HeaderBar")) {
			HeaderBar = false;
		} else if (Branding && localName.equals("Font")) {
			Font = false;
		} else if (localName.equals("Organizers")) {
			Organizers = false;
		}else if (Organizers) {
			if (localName.equals("Organizer")) {
				// The finished organizer joins the current event's list, so Organizers must sit
				// inside an Instance.
				event.listOrganizer.add(organizer);
				organizer = null;
				Organizer = false;
			}else if (localName.equals("OrganizerId")) {
				OrganizerId = false;
			}else if (localName.equals("OrganizerName")) {
				OrganizerName = false;
			}else if (localName.equals("Website")) {
				Website = false;
			}else if (localName.equals("Email")) {
				Email = false;
			}else if (localName.equals("organizerLogoImageUrl")) {
				organizerLogoImageUrl = false;
			}else if (localName.equals("Address")) {
				Address = false;
			}else if (localName.equals("Country")) {
				Country = false;
			}else if (localName.equals("Description")) {
				Description = false;
			}
		}else if (localName.equals("LastUpdatedDate")) {
			this.LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			this.Deleted = false;
		}
	}

	/*
	 * Many SAX parsers split the contents of a text node into several chunks,
	 * so the receiver may be notified multiple times for one text node. The
	 * chunks are therefore accumulated untrimmed in chunks, and str is their
	 * trimmed total, so spaces at chunk boundaries are kept.
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		chunks += new String(ch, start, length);
		str = chunks.trim();
		
		// The first true flag in this order wins. Every call overwrites the field with the full
		// trimmed text so far, so the last call leaves the complete value.
		if (EventID) {
			event.EventID = str;
		} else if (EventName) {
			event.EventName = str;
		} else if (!Organizers && Description) {
			event.Description = str;
		} else if (TimeZoneDateFormat) {
			event.TimeZoneDateFormat = str;
		} else if (ClientID) {
			event.ClientID = str;
		} else if (EventLogo) {
			// Fetches the bytes at BaseURL plus the path and stores them as a Base64 string. If
			// the text arrives in several chunks, each call fetches again with the longer path,
			// and the last result is kept.
			event.EventLogo = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(UtilClass.BaseURL + str));
		} else if (VenueDescription) {
			event.VenueDescription = str;
		} else if (VenueGeoLocation) {
			event.VenueGeoLocation = str;
		} else if (Direction) {
			event.Direction = str;
		} else if (StartDate) {
			event.StartDate = str;
		} else if (EndDate) {
			event.EndDate = str;
		} else if (BannerEnabled) {
			event.BannerEnabled = str;
		} else if (MoreMenu) {
			event.MoreMenu = str;
		} else if (!Organizers && ContactInfo && Website) {
			contactInfo.Website = str;
		} else if (ContactInfo && Phone) {
			contactInfo.Phone = str;
		} else if (!Organizers && ContactInfo && Email) {
			contactInfo.Email = str;
		} else if (SocialLinks && Facebook) {
			socialLinks.Facebook = str;
		} else if (SocialLinks && Twitter) {
			socialLinks.Twitter = str;
		} else if (SocialLinks && LinkedIn) {
			socialLinks.LinkedIn = str;
		} else if (Branding && TopBar) {
			branding.TopBar = str;
		} else if (Branding && HeaderBar) {
			branding.HeaderBar = str;
		} else if (Branding && Font) {
			branding.Font = str;
		} else if (Organizers) {
			if (OrganizerId) {
				organizer.OrganizerId = str;
			}else if (OrganizerName) {
				organizer.OrganizerName = str;
			}else if (Website) {
				organizer.Website = str;
			}else if (Email) {
				organizer.Email = str;
			}else if (organizerLogoImageUrl) {
				// The logo path is stored as BaseURL plus the text, not downloaded as the event
				// logo is.
				organizer.organizerLogoImageUrl = UtilClass.BaseURL + str;
			}else if (Address) {
				organizer.Address = str;
			}else if (Country) {
				organizer.Country = str;
			}else if (Description) {
				organizer.Description = str;
			}
		} else if (LastUpdatedDate) {
			evlist.LastUpdatedDate = str;
		} else if (Deleted) {
			evlist.Deleted = str;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			// Only the last-update record and deletions are written here; the parsed events stay
			// in evlist for the caller. On any exception, the finally block ends the transaction
			// without marking it successful, so the work is rolled back.
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
				if (evlist.getEventList().size() > 0) {

					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("EventTab", UtilClass.getInstance().userid, "-1", evlist.LastUpdatedDate);					
				}
				if (evlist.Deleted != null && evlist.Deleted.trim().length() > 0 ) {
					// toSqlInList quotes each id, so Deleted "3, 7" deletes rows whose EventID is
					// '3' or '7'.
					UtilClass
					.getInstance()
					.getMyDbHelper().ExecuteRequest( "Delete From EventTab Where EventID in (" + toSqlInList(evlist.Deleted) + ")");
					// Written again so that a response containing only deletions still records its
					// update time.
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("EventTab", UtilClass.getInstance().userid, "-1", evlist.LastUpdatedDate);
			 	}
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}

	/**
	 * Turns comma-separated values into quoted SQL literals and doubles any single quote: " 12,
	 * ,a'b" becomes '12','a''b'. Blank items are skipped, and commas go only between the items
	 * that are kept.
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			String value = item.trim();
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

}
