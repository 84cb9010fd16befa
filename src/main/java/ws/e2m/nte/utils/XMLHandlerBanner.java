/*
 * Parses the banners XML with SAX flags. startElement raises the flag of the element being read
 * and starts a new Banner on each Instance, and characters copies text into the field whose flag
 * is up. endElement lowers the flag and, on Instance, fetches the image and adds the banner to
 * bannerList. endDocument then stores the list, applies the Deleted ids and records the update
 * stamp in one database transaction. requestConnection drives the whole pass and returns the
 * handler.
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

import ws.e2m.nte.models.Banner;
import ws.e2m.nte.models.BannerList;

/**
 * SAX handler for the banners feed (entid=13). BannerImagePath is kept as sent (relative); at the end
 * of each Instance the image at BaseURL + BannerImagePath is downloaded and kept Base64 in
 * BannerImagePathData, because DataBaseHelper.getBannerList drops rows without it. Rows are written
 * to the Banner table at the end of the document, together with the "Banner" update stamp.
 * TaskDownload.setBanner catches only checked exceptions, so nothing here may throw a runtime one.
 */
public class XMLHandlerBanner extends DefaultHandler {
	private boolean Instance, BannerID, Language, Interval, BannerImagePath, BannerURL;
	private boolean LastUpdatedDate, Deleted;
	private BannerList bannerList;
	private Banner banner;
	private String str = "", evid = "", pid = "", userid = "";

	/**
	 * Private: handlers are made only through requestConnection, which also runs the parse.
	 */
	private XMLHandlerBanner(String evid, String pid, String userid) {
		this.evid = evid;
		this.pid = pid;
		this.userid = userid;
	}

	public BannerList getParsedData() {
		return this.bannerList;
	}

	public static XMLHandlerBanner requestConnection(String url, String evid, String pid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		URL myURL = new URL(url);
		Log.d("===Banner Url===", url);
		myURL.openConnection();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerBanner xmlHandler = new XMLHandlerBanner(evid, pid, userid);
		xr.setContentHandler(xmlHandler);
		// The stream is closed in finally, so it is released even when parsing throws.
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
		// getParsedData returns null until a parse has reached this point.
		this.bannerList = new BannerList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing the buffer here keeps text from one element out of the next.
		str = "";
		if (localName.equals("Instance")) {
			Instance = true;
			banner = new Banner();
		} else if (localName.equals("BannerID")) {
			BannerID = true;
		} else if (localName.equals("Language")) {
			Language = true;
		} else if (localName.equals("Interval")) {
			Interval = true;
		} else if (localName.equals("BannerImagePath")) {
			BannerImagePath = true;
		} else if (localName.equals("BannerURL")) {
			BannerURL = true;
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
			// A banner with no path is stored without image data.
			if (banner != null) {
				// Fetched once per banner, after the whole path has been read.
				if (banner.BannerImagePath != null && banner.BannerImagePath.length() > 0) {
					banner.BannerImagePathData = UtilClass.getInstance().getB64ByteArraytoString(
							UtilClass.getInstance().getByteArray(UtilClass.BaseURL + banner.BannerImagePath));
				}
				bannerList.setBannerlist(banner, evid);
			}
			// Cleared so that text after the Instance closes cannot reach this banner.
			banner = null;
		} else if (localName.equals("BannerID")) {
			BannerID = false;
		} else if (localName.equals("Language")) {
			Language = false;
		} else if (localName.equals("Interval")) {
			Interval = false;
		} else if (localName.equals("BannerImagePath")) {
			BannerImagePath = false;
		} else if (localName.equals("BannerURL")) {
			BannerURL = false;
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
		str += new String(ch, start, length);
		String text = str.trim();

		// Inside an Instance the first branch takes all text, so a LastUpdatedDate or Deleted
		// element nested there is ignored; they count only at list level.
		if (Instance && banner != null) {
			if (BannerID) {
				banner.BannerID = text;
			} else if (Language) {
				banner.Language = text;
			} else if (Interval) {
				banner.Interval = text;
			} else if (BannerImagePath) {
				banner.BannerImagePath = text;
			} else if (BannerURL) {
				banner.BannerURL = text;
			}
		} else if (LastUpdatedDate) {
			bannerList.LastUpdatedDate = text;
		} else if (Deleted) {
			bannerList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		try {
			db.getDatabase().beginTransaction();
			// Inserts and the stamp happen only when banners arrived; an empty feed leaves the
			// stored stamp unchanged unless Deleted is set.
			if (bannerList.getBannerlist().size() > 0) {
				for (Banner b : bannerList.getBannerlist()) {
					db.insertBanner(evid, userid, b.BannerID + "", b.getContentValue(evid, userid));
				}
				db.insertLastUpdate("Banner", UtilClass.getInstance().userid, evid, bannerList.LastUpdatedDate);
			}
			if (bannerList.Deleted != null && bannerList.Deleted.trim().length() > 0) {
				deleteIds(db, "Banner", "BannerID", evid, bannerList.Deleted);
				db.insertLastUpdate("Banner", UtilClass.getInstance().userid, evid, bannerList.LastUpdatedDate);
			}
			// This is reached only if every write succeeded; any exception skips it, and
			// endTransaction then rolls all the writes back.
			db.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// endTransaction runs in finally, so the transaction is closed even after a
				// failure.
				db.getDatabase().endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Deletes this event's rows whose idColumn is in the comma list (ids plain or 'quoted'). */
	private static void deleteIds(DataBaseHelper db, String table, String idColumn, String evid, String csv) {
		// The event id is the first bound argument, matching the first ? of the where clause.
		List<String> args = new ArrayList<String>();
		args.add(evid);
		StringBuilder marks = new StringBuilder();
		for (String part : csv.split(",")) {
			String id = part.trim();
			// Example: " '7', 8 ,,'' " gives ids 7 and 8; the blank part and the empty quotes add
			// no placeholder.
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() > 0) {
				// One ? is added per kept id, so marks and args stay in step; for ids 7 and 8 the
				// clause is EventID=? AND BannerID IN(?,?) with the arguments evid, 7 and 8.
				marks.append(marks.length() > 0 ? ",?" : "?");
				args.add(id);
			}
		}
		// With no usable id nothing is deleted, since an empty IN() would be invalid SQL.
		if (marks.length() > 0) {
			db.getDatabase().delete(table, "EventID=? AND " + idColumn + " IN(" + marks + ")",
					args.toArray(new String[args.size()]));
		}
	}
}
