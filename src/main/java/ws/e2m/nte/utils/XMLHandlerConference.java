/*
 * Downloads one XML feed over HTTP, turns it with SAX into a ConferenceList of Conference rows
 * plus list-level LastUpdatedDate and Deleted values, and then writes that result to the local
 * database. requestConnection builds a handler and drives the parse. The callbacks share the
 * boolean flags, the text buffer str and the Conference being filled. startElement sets a flag and
 * clears str, characters writes the trimmed text to the flagged field, endElement clears the flag
 * and hands each finished Instance to the list, and endDocument upserts the rows and deletes the
 * listed ids. conferenceList stays null until startDocument runs, so getParsedData returns null
 * before a parse.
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

import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.ConferenceList;

/**
 * SAX handler for the sessions feed (entid=2). Each Instance is one Conference row; the rows are
 * written to the Conference table at the end of the document, together with the "Conference"
 * update stamp.
 */
public class XMLHandlerConference extends DefaultHandler {
	/**
	 * One flag per recognised element. characters tests them in this order and stores text only
	 * under the first flag that is set.
	 */
	private boolean Instance, InstanceId, Title, Type, ParentID, Location, StartTime, EndTime,
			ConferenceDetails, Speakers, Attendee, StartDate, EndDate, QAEnabled,
			HasChild, VotingEnabled, RatingEnabled, UserRoles, CheckInEnabled;
	/**
	 * These list-level flags are reached in characters only while Instance is false, so a
	 * LastUpdatedDate or Deleted element nested inside an Instance is ignored.
	 */
	private boolean LastUpdatedDate, Deleted;
	private ConferenceList conferenceList;
	private Conference conference;
	/**
	 * str holds the current element's text, joined across characters calls. evid and userid are
	 * fixed at construction and used for the list key and for every database write.
	 */
	private String str = "", evid = "", userid = "";

	/**
	 * Private, so the only way to get a handler is requestConnection, which pairs each handler
	 * with exactly one parse.
	 */
	private XMLHandlerConference(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public ConferenceList getParsedData() {
		return this.conferenceList;
	}

	/**
	 * Parses the whole stream on the calling thread and returns only after endDocument has already
	 * written to the database. A network or parse error propagates as one of the declared
	 * exceptions. A malformed document stops before endDocument, so nothing is written.
	 */
	public static XMLHandlerConference requestConnection(String url, String evid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		URL myURL = new URL(url);
		Log.d("===Conference Url===", url);
		myURL.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerConference xmlHandler = new XMLHandlerConference(evid, userid);
		xr.setContentHandler(xmlHandler);
		// The parser reads this stream, and finally closes it even when parse throws.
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
		this.conferenceList = new ConferenceList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Cleared on every start tag, so whitespace or text left over from the previous element
		// never prefixes the next field.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			// Each Instance gets a fresh row. Child elements outside an Instance find Instance
			// false and are dropped.
			conference = new Conference();
		} else if (localName.equals("InstanceId")) {
			InstanceId = true;
		} else if (localName.equals("Title")) {
			Title = true;
		} else if (localName.equals("Type")) {
			Type = true;
		} else if (localName.equals("ParentID")) {
			ParentID = true;
		} else if (localName.equals("Location")) {
			Location = true;
		} else if (localName.equals("StartTime")) {
			StartTime = true;
		} else if (localName.equals("EndTime")) {
			EndTime = true;
		} else if (localName.equals("ConferenceDetails")) {
			ConferenceDetails = true;
		} else if (localName.equals("Speakers")) {
			Speakers = true;
		} else if (localName.equals("Attendee")) {
			Attendee = true;
		} else if (localName.equals("StartDate")) {
			StartDate = true;
		} else if (localName.equals("EndDate")) {
			EndDate = true;
		} else if (localName.equals("QAEnabled")) {
			QAEnabled = true;
		} else if (localName.equals("HasChild")) {
			HasChild = true;
		} else if (localName.equals("VotingEnabled")) {
			VotingEnabled = true;
		} else if (localName.equals("RatingEnabled")) {
			RatingEnabled = true;
		} else if (localName.equals("UserRoles")) {
			UserRoles = true;
		} else if (localName.equals("CheckInEnabled")) {
			CheckInEnabled = true;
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
			// The finished row is passed together with evid. Nulling conference afterwards leaves
			// stray text before the next Instance with nowhere to land.
			conferenceList.setConflist(conference, evid);
			conference = null;
		} else if (localName.equals("InstanceId")) {
			InstanceId = false;
		} else if (localName.equals("Title")) {
			Title = false;
		} else if (localName.equals("Type")) {
			Type = false;
		} else if (localName.equals("ParentID")) {
			ParentID = false;
		} else if (localName.equals("Location")) {
			Location = false;
		} else if (localName.equals("StartTime")) {
			StartTime = false;
		} else if (localName.equals("EndTime")) {
			EndTime = false;
		} else if (localName.equals("ConferenceDetails")) {
			ConferenceDetails = false;
		} else if (localName.equals("Speakers")) {
			Speakers = false;
		} else if (localName.equals("Attendee")) {
			Attendee = false;
		} else if (localName.equals("StartDate")) {
			StartDate = false;
		} else if (localName.equals("EndDate")) {
			EndDate = false;
		} else if (localName.equals("QAEnabled")) {
			QAEnabled = false;
		} else if (localName.equals("HasChild")) {
			HasChild = false;
		} else if (localName.equals("VotingEnabled")) {
			VotingEnabled = false;
		} else if (localName.equals("RatingEnabled")) {
			RatingEnabled = false;
		} else if (localName.equals("UserRoles")) {
			UserRoles = false;
		} else if (localName.equals("CheckInEnabled")) {
			CheckInEnabled = false;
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
		// Example: "Tom &amp; Jerry" may arrive as "Tom ", "&", " Jerry". str grows on each call,
		// and the field ends as "Tom & Jerry". Only the last call's value survives, because each
		// call overwrites the field.
		str += new String(ch, start, length);
		String text = str.trim();

		// The null check keeps text from being written after endElement has released the row.
		if (Instance && conference != null) {
			if (InstanceId) {
				conference.InstanceId = text;
			} else if (Title) {
				conference.Title = text;
			} else if (Type) {
				conference.Type = text;
			} else if (ParentID) {
				conference.ParentID = text;
			} else if (Location) {
				conference.Location = text;
			} else if (StartTime) {
				conference.StartTime = text;
			} else if (EndTime) {
				conference.EndTime = text;
			} else if (ConferenceDetails) {
				conference.ConferenceDetails = text;
			} else if (Speakers) {
				conference.Speakers = text;
			} else if (Attendee) {
				conference.Attendee = text;
			} else if (StartDate) {
				conference.StartDate = text;
			} else if (EndDate) {
				conference.EndDate = text;
			} else if (QAEnabled) {
				conference.QAEnabled = text;
			} else if (HasChild) {
				conference.HasChild = text;
			} else if (VotingEnabled) {
				conference.VotingEnabled = text;
			} else if (RatingEnabled) {
				conference.RatingEnabled = text;
			} else if (UserRoles) {
				conference.UserRoles = text;
			} else if (CheckInEnabled) {
				conference.CheckInEnabled = text;
			}
		} else if (LastUpdatedDate) {
			// The same stamp is saved with both the upsert block and the delete block below.
			conferenceList.LastUpdatedDate = text;
		} else if (Deleted) {
			conferenceList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// The database is written from inside the SAX callback, on the thread that called
		// requestConnection.
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		try {
			// Upserts, deletions and stamps share one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls everything back. The error is only
			// printed, so requestConnection still returns normally.
			db.getDatabase().beginTransaction();
			// A feed with no Instance elements writes no rows and no stamp from this block.
			if (conferenceList.getConflist().size() > 0) {
				for (Conference c : conferenceList.getConflist()) {
					// Appending "" turns a null InstanceId into the text "null".
					db.insertConference(evid, userid, c.InstanceId + "", c.getContentValue(evid, userid));
				}
				db.insertLastUpdate("Conference", UtilClass.getInstance().userid, evid, conferenceList.LastUpdatedDate);
			}
			// Deletions run after the upserts, so an id that is both sent and listed in Deleted
			// ends up removed.
			if (conferenceList.Deleted != null && conferenceList.Deleted.trim().length() > 0) {
				deleteIds(db, "Conference", "InstanceId", evid, conferenceList.Deleted);
				db.insertLastUpdate("Conference", UtilClass.getInstance().userid, evid, conferenceList.LastUpdatedDate);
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
		// evid is the first bind argument, matching the EventID placeholder that precedes the IN
		// list.
		List<String> args = new ArrayList<String>();
		args.add(evid);
		StringBuilder marks = new StringBuilder();
		// Example: "12, '15',,''" splits into "12", " '15'", "" and "''". These give ids "12" and
		// "15", and the blank and the empty quotes are skipped. The result is marks "?,?" and args
		// [evid, "12", "15"].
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
		// With no usable id left, no DELETE is issued, so an empty "IN()" is never sent.
		if (marks.length() > 0) {
			// evid and the ids are bound as arguments, while table and idColumn go into the SQL
			// text, so only the constants from endDocument are passed.
			db.getDatabase().delete(table, "EventID=? AND " + idColumn + " IN(" + marks + ")",
					args.toArray(new String[args.size()]));
		}
	}
}
