/*
 * Retrieves one XML feed, parses it with SAX into an OrganiserList of Organizer rows, and stores
 * the result locally once the document ends. startElement raises a flag and clears the shared
 * buffer str. characters copies the trimmed buffer into the flagged Organizer field, or into the
 * list's LastUpdatedDate or Deleted. endElement lowers the flag and appends each completed
 * Instance. endDocument upserts the rows keyed by OrganizerId and then deletes the listed ids,
 * inside one database transaction.
 */
package ws.e2m.nte.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.nte.models.OrganiserList;
import ws.e2m.nte.models.Organizer;

/**
 * SAX handler for the organizers feed (entid=15). Rows are written to the Organizer table at the end
 * of the document, together with the "Organizer" update stamp. The logo path is stored absolute
 * (BaseURL + text), as XMLHandlerEvent does for the organizers nested in an event.
 */
public class XMLHandlerOrganizer extends DefaultHandler {
	/**
	 * characters checks these flags in this order and writes only under the first one set.
	 */
	private boolean Instance, OrganizerId, OrganizerName, Website, Email,
			organizerLogoImageUrl, Address, Country, Description;
	/**
	 * Effective only outside an Instance, where characters falls through to the list-level
	 * branches.
	 */
	private boolean LastUpdatedDate, Deleted;
	private OrganiserList organiserList;
	private Organizer organizer;
	/**
	 * evid keys both the list and the database rows. userid is kept but not used in this class's
	 * database writes.
	 */
	private String str = "", evid = "", userid = "";

	private XMLHandlerOrganizer(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public OrganiserList getParsedData() {
		return this.organiserList;
	}

	/**
	 * Returns after the rows are saved, since endDocument runs inside parse. A malformed document
	 * throws first and saves nothing.
	 */
	public static XMLHandlerOrganizer requestConnection(String url, String evid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		URL myURL = new URL(url);
		Log.d("===Organizer Url===", url);
		myURL.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerOrganizer xmlHandler = new XMLHandlerOrganizer(evid, userid);
		xr.setContentHandler(xmlHandler);
		InputStream inputStream = myURL.openStream();
		try {
			xr.parse(new InputSource(inputStream));
		} finally {
			inputStream.close();
		}
		return xmlHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// organiserList is null until this runs.
		this.organiserList = new OrganiserList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing here keeps whitespace from before a start tag out of that element's text.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			// A new row for each Instance. Child elements met outside one have no row to fill.
			organizer = new Organizer();
		} else if (localName.equals("OrganizerId")) {
			OrganizerId = true;
		} else if (localName.equals("OrganizerName")) {
			OrganizerName = true;
		} else if (localName.equals("Website")) {
			Website = true;
		} else if (localName.equals("Email")) {
			Email = true;
		} else if (localName.equals("organizerLogoImageUrl")) {
			organizerLogoImageUrl = true;
		} else if (localName.equals("Address")) {
			Address = true;
		} else if (localName.equals("Country")) {
			Country = true;
		} else if (localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			Deleted = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Instance")) {
			Instance = false;
			// After the row is handed over, organizer is nulled so later stray text is ignored.
			organiserList.setOrganizerlist(organizer, evid);
			organizer = null;
		} else if (localName.equals("OrganizerId")) {
			OrganizerId = false;
		} else if (localName.equals("OrganizerName")) {
			OrganizerName = false;
		} else if (localName.equals("Website")) {
			Website = false;
		} else if (localName.equals("Email")) {
			Email = false;
		} else if (localName.equals("organizerLogoImageUrl")) {
			organizerLogoImageUrl = false;
		} else if (localName.equals("Address")) {
			Address = false;
		} else if (localName.equals("Country")) {
			Country = false;
		} else if (localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	/*
	 * SAX may deliver one text node in several chunks, so they are accumulated untrimmed in str
	 * (reset in startElement) and the field is rewritten with the trimmed running total; spaces at
	 * chunk boundaries (e.g. next to entity references) are thus kept.
	 */
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// A value split across calls, e.g. "Smith ", "&", " Co", ends as "Smith & Co", because
		// each call overwrites the field with the trimmed total.
		str += new String(ch, start, length);
		String text = str.trim();

		if (Instance && organizer != null) {
			if (OrganizerId) {
				organizer.OrganizerId = text;
			} else if (OrganizerName) {
				organizer.OrganizerName = text;
			} else if (Website) {
				organizer.Website = text;
			} else if (Email) {
				organizer.Email = text;
			} else if (organizerLogoImageUrl) {
				// Each call rebuilds the value from BaseURL plus the full trimmed text, so the
				// prefix appears once even when the path arrives in chunks. Whitespace-only text
				// leaves BaseURL alone. An empty element never calls characters, so the field
				// keeps its default.
				organizer.organizerLogoImageUrl = UtilClass.BaseURL + text;
			} else if (Address) {
				organizer.Address = text;
			} else if (Country) {
				organizer.Country = text;
			} else if (Description) {
				organizer.Description = text;
			}
		} else if (LastUpdatedDate) {
			organiserList.LastUpdatedDate = text;
		} else if (Deleted) {
			organiserList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// All writes below happen on the parsing thread, inside the SAX callback.
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		try {
			// Any exception bypasses setTransactionSuccessful, so endTransaction undoes every
			// change. The error is only printed, and requestConnection still returns the handler.
			db.getDatabase().beginTransaction();
			if (organiserList.getOrganizerlist().size() > 0) {
				for (Organizer o : organiserList.getOrganizerlist()) {
					// Unlike the other tables, these rows are written without userid. A null
					// OrganizerId becomes the text "null".
					db.insertOrganizer(evid, o.OrganizerId + "", o.getContentValue(evid));
				}
				db.insertLastUpdate("Organizer", UtilClass.getInstance().userid, evid, organiserList.LastUpdatedDate);
			}
			// Deletions follow the inserts, so an id present in both ends up deleted.
			if (organiserList.Deleted != null && organiserList.Deleted.trim().length() > 0) {
				deleteIds(db, "Organizer", "OrganizerId", evid, organiserList.Deleted);
				db.insertLastUpdate("Organizer", UtilClass.getInstance().userid, evid, organiserList.LastUpdatedDate);
			}
			db.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.getDatabase().endTransaction();
		}
	}

	/** Deletes this event's rows whose idColumn is in the comma list (ids plain or 'quoted'). */
	private static void deleteIds(DataBaseHelper db, String table, String idColumn, String evid, String csv) {
		List<String> args = new ArrayList<String>();
		args.add(evid);
		StringBuilder marks = new StringBuilder();
		// Example: "'a', b ,''" yields ids "a" and "b". The empty quoted id is skipped, leaving
		// two placeholders and args [evid, "a", "b"].
		for (String part : csv.split(",")) {
			String id = part.trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() > 0) {
				marks.append(marks.length() > 0 ? ",?" : "?");
				args.add(id);
			}
		}
		if (marks.length() > 0) {
			// Only evid and the ids are bound. table and idColumn are built into the SQL, and both
			// come from constants here.
			db.getDatabase().delete(table, "EventID=? AND " + idColumn + " IN(" + marks + ")",
					args.toArray(new String[args.size()]));
		}
	}
}
