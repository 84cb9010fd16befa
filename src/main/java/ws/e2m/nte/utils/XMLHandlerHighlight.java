/*
 * Fetches one XML feed over HTTP, parses it with SAX into a HighlightList, and saves it to the
 * local database when the document ends. Flags set in startElement and cleared in endElement tell
 * characters which Highlight field, or which list-level value, receives the trimmed text gathered
 * in str. endElement moves each finished Instance into the list. endDocument then upserts every
 * row and removes the ids named in Deleted, in one transaction.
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

import ws.e2m.nte.models.Highlight;
import ws.e2m.nte.models.HighlightList;

/**
 * SAX handler for the highlights feed (entid=4). Rows are written to the Highlight table at the end
 * of the document, together with the "Highlight" update stamp.
 */
public class XMLHandlerHighlight extends DefaultHandler {
	private boolean Instance, Instanceid, Title, Description, Date, Time;
	/**
	 * Only read while no Instance is open, since the Instance branch in characters takes
	 * precedence.
	 */
	private boolean LastUpdatedDate, Deleted;
	private HighlightList highlightList;
	private Highlight highlight;
	private String str = "", evid = "", userid = "";

	/**
	 * Private, so handlers come only from requestConnection.
	 */
	private XMLHandlerHighlight(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public HighlightList getParsedData() {
		return this.highlightList;
	}

	/**
	 * The handler returned here has already written to the database. A parse failure throws before
	 * endDocument, and then nothing is saved.
	 */
	public static XMLHandlerHighlight requestConnection(String url, String evid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		URL myURL = new URL(url);
		Log.d("===Highlight Url===", url);
		myURL.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerHighlight xmlHandler = new XMLHandlerHighlight(evid, userid);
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
		// The list is created per document, so getParsedData is null until parsing starts.
		this.highlightList = new HighlightList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Reset for each start tag, so text from an earlier element never carries into the next
		// one.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			// Elements such as Title outside an Instance are dropped, because the Instance flag is
			// false there.
			highlight = new Highlight();
		} else if (localName.equals("Instanceid")) {
			Instanceid = true;
		} else if (localName.equals("Title")) {
			Title = true;
		} else if (localName.equals("Description")) {
			Description = true;
		} else if (localName.equals("Date")) {
			Date = true;
		} else if (localName.equals("Time")) {
			Time = true;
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
			// conference rows and highlight rows alike are keyed with evid when handed to the
			// list.
			highlightList.setHgltList(highlight, evid);
			highlight = null;
		} else if (localName.equals("Instanceid")) {
			Instanceid = false;
		} else if (localName.equals("Title")) {
			Title = false;
		} else if (localName.equals("Description")) {
			Description = false;
		} else if (localName.equals("Date")) {
			Date = false;
		} else if (localName.equals("Time")) {
			Time = false;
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
		// Example: "A &lt; B" delivered as "A ", "<", " B" ends as "A < B" in the field, because
		// each chunk rewrites the field with the trimmed running total.
		str += new String(ch, start, length);
		String text = str.trim();

		if (Instance && highlight != null) {
			if (Instanceid) {
				highlight.Instanceid = text;
			} else if (Title) {
				highlight.Title = text;
			} else if (Description) {
				highlight.Description = text;
			} else if (Date) {
				highlight.Date = text;
			} else if (Time) {
				highlight.Time = text;
			}
		} else if (LastUpdatedDate) {
			highlightList.LastUpdatedDate = text;
		} else if (Deleted) {
			highlightList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		try {
			// A thrown exception skips setTransactionSuccessful, so the finally block rolls back
			// all inserts and deletions. The exception is printed and not rethrown.
			db.getDatabase().beginTransaction();
			if (highlightList.getHgltList().size() > 0) {
				for (Highlight h : highlightList.getHgltList()) {
					// A null Instanceid is stored as the text "null" because of the ""
					// concatenation.
					db.insertHighlight(evid, userid, h.Instanceid + "", h.getContentValue(evid, userid));
				}
				db.insertLastUpdate("Highlight", UtilClass.getInstance().userid, evid, highlightList.LastUpdatedDate);
			}
			// Runs after the inserts, so an id both sent and listed as deleted is removed.
			if (highlightList.Deleted != null && highlightList.Deleted.trim().length() > 0) {
				deleteIds(db, "Highlight", "Instanceid", evid, highlightList.Deleted);
				db.insertLastUpdate("Highlight", UtilClass.getInstance().userid, evid, highlightList.LastUpdatedDate);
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
		// Example: "3,'7', " gives ids "3" and "7". The trailing blank is skipped, producing the
		// clause "EventID=? AND Instanceid IN(?,?)".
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
		// No placeholders means nothing to delete, so the call is skipped rather than sending
		// "IN()".
		if (marks.length() > 0) {
			db.getDatabase().delete(table, "EventID=? AND " + idColumn + " IN(" + marks + ")",
					args.toArray(new String[args.size()]));
		}
	}
}
