/*
 * Downloads an XML document from a URL and parses it with SAX into Delegate records collected in a
 * DelegateList, then writes them to the local database when parsing ends. requestConnection builds
 * the handler and drives the parse. startElement and endElement raise and lower one boolean flag
 * per element name, and characters stores the element's text in the field that the raised flag
 * selects. endDocument inserts every parsed delegate, records the last update time and deletes the
 * InstanceIds listed in the Deleted element, all in one database transaction.
 */
package ws.e2m.nte.utils;

import android.util.Log;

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

import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.DelegateList;

public class XMLHandlerDelegate extends DefaultHandler {
	/**
	 * Each flag is true only between its element's start and end tags, and characters uses it to
	 * choose where text goes.
	 */
	public boolean Instance, InstanceId, UserName, Company, Email,
			Designation, Phone, Profile, UserImage, Attending,
			IsMessageDisabled, IsEmailDisabled, IsPhoneNoDisabled,
			SocialLinks;
	private boolean LastUpdatedDate,Deleted;
	/**
	 * evid and userid are fixed at construction and passed to every insert and delete in
	 * endDocument.
	 */
	private String userid = "", evid;
	private DelegateList delegateList;
	private Delegate delegate;
	/**
	 * chunks holds the raw text of the current element and is cleared at each start tag; str is
	 * that text trimmed.
	 */
	private String str, chunks;

	/**
	 * Private, so instances come only from requestConnection, which supplies the event and user
	 * ids.
	 */
	private XMLHandlerDelegate(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	/**
	 * Stays null until startDocument has run.
	 */
	public DelegateList getParsedData() {
		return this.delegateList;
	}

	/**
	 * Parses on the calling thread, so endDocument's database writes have already run when this
	 * returns. Network and parser exceptions propagate to the caller.
	 */
	public static XMLHandlerDelegate requestConnection(String url, String evid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {

		// Create a URL object.
		URL myURL = new URL(url);
		Log.d("===Delegate Url===", url);
		// Create a URLConnection object for URL object.
		myURL.openConnection();

		// Get the XMLReader of the SAXParser we created.
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// Create a new ContentHandler and apply it to the XML-Reader

		XMLHandlerDelegate xmlHandler = new XMLHandlerDelegate(evid, userid);

		xr.setContentHandler(xmlHandler);

		InputStream inputStream = myURL.openStream();
		try {
			xr.parse(new InputSource(inputStream));
		} finally {
			// Runs whether or not the parse throws.
			inputStream.close();
		}
		return xmlHandler;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list for each document, so results from different parses are never mixed.
		this.delegateList = new DelegateList();
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Cleared at every start tag, so text that a parent element holds before a child begins is
		// dropped.
		chunks = "";
		if (localName.equals("Instance")) {
			this.Instance = true;
			// Fields that follow fill this Delegate until the closing Instance tag hands it to the
			// list.
			delegate = new Delegate();
		} else if (localName.equals("InstanceId")) {
			this.InstanceId = true;
		} else if (localName.equals("UserName")) {
			this.UserName = true;
		} else if (localName.equals("Company")) {
			this.Company = true;
		} else if (localName.equals("Designation")) {
			this.Designation = true;
		} else if (localName.equals("Email")) {
			this.Email = true;
		} else if (localName.equals("Phone")) {
			this.Phone = true;
		} else if (localName.equals("Profile")) {
			this.Profile = true;
		} else if (localName.equals("UserImage")) {
			this.UserImage = true;
		} else if (localName.equals("Attending")) {
			this.Attending = true;
		} else if (localName.equals("IsMessageDisabled")) {
			this.IsMessageDisabled = true;
		} else if (localName.equals("IsEmailDisabled")) {
			this.IsEmailDisabled = true;
		} else if (localName.equals("IsPhoneNoDisabled")) {
			this.IsPhoneNoDisabled = true;
		} else if (localName.equals("SocialLinks")) {
			this.SocialLinks = true;
		} else if (localName.equals("LastUpdatedDate")) {
			this.LastUpdatedDate = true;
		} else if (localName.equals("Deleted")) {
			this.Deleted = true;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("Instance")) {
			this.Instance = false;
			// The finished delegate is added under evid and the reference is dropped, so the next
			// Instance starts from a new object.
			delegateList.setDelegateList(delegate, evid);
			delegate = null;
		} else if (localName.equals("InstanceId")) {
			this.InstanceId = false;
		} else if (localName.equals("UserName")) {
			this.UserName = false;
		} else if (localName.equals("Company")) {
			this.Company = false;
		} else if (localName.equals("Designation")) {
			this.Designation = false;
		} else if (localName.equals("Email")) {
			this.Email = false;
		} else if (localName.equals("Phone")) {
			this.Phone = false;
		} else if (localName.equals("Profile")) {
			this.Profile = false;
		} else if (localName.equals("UserImage")) {
			this.UserImage = false;
		} else if (localName.equals("Attending")) {
			this.Attending = false;
		} else if (localName.equals("IsMessageDisabled")) {
			this.IsMessageDisabled = false;
		} else if (localName.equals("IsEmailDisabled")) {
			this.IsEmailDisabled = false;
		} else if (localName.equals("IsPhoneNoDisabled")) {
			this.IsPhoneNoDisabled = false;
		} else if (localName.equals("SocialLinks")) {
			this.SocialLinks = false;
		} else if (localName.equals("LastUpdatedDate")) {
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
	public void characters(char ch[], int start, int length)
			throws SAXException {
		chunks += new String(ch, start, length);
		str = chunks.trim();

		// The first raised flag in this order wins. Each call overwrites the field with the whole
		// trimmed text so far: chunks "Ja" then "ne Doe " leave "Ja", then "Jane Doe".
		if (InstanceId) {
			delegate.InstanceId = str;
		} else if (UserName) {
			delegate.UserName = str;
		} else if (Designation) {
			delegate.Designation = str;
		} else if (Company) {
			delegate.Company = str;
		} else if (Email) {
			delegate.Email = str;
		} else if (Phone) {
			delegate.Phone = str;
		} else if (Profile) {
			delegate.Profile = str;
		} else if (UserImage) {
			// Rebuilt from the full accumulated text on each call, so BaseURL is prefixed only
			// once.
			delegate.UserImage = UtilClass.BaseURL + str;
		} else if (Attending) {
			delegate.Attending = str;
		} else if (IsMessageDisabled) {
			delegate.IsMessageDisabled = str;
		} else if (IsEmailDisabled) {
			delegate.IsEmailDisabled = str;
		} else if (IsPhoneNoDisabled) {
			delegate.IsPhoneNoDisabled = str;
		} else if (SocialLinks) {
			delegate.SocialLinks = str;

		}else if (LastUpdatedDate) {
			// LastUpdatedDate and Deleted belong to the list as a whole, not to a delegate.
			delegateList.LastUpdatedDate = str;	
		}else if (Deleted) {
			delegateList.Deleted = str;	
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			// One transaction covers the inserts, the last-update rows and the deletion.
			// setTransactionSuccessful is reached only without an exception, so on failure
			// endTransaction in finally rolls the work back. The exception is printed and not
			// rethrown.
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			if (delegateList.getDelegateList().size() > 0) {
				
				for (Delegate dp : delegateList.getDelegateList()) {
					UtilClass
							.getInstance()
							.getMyDbHelper()
							.insertDelegate(evid, userid, dp.InstanceId + "",
									dp.getContentValue(evid, userid));
				}
			
				// Uses UtilClass's userid, not this handler's userid field.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DelegateTab", UtilClass.getInstance().userid, evid, delegateList.LastUpdatedDate);
			}
			// Checked even when no delegates arrived; a missing or blank Deleted element skips it.
			if (delegateList.Deleted != null && delegateList.Deleted.trim().length() > 0 ) {
				// quotes in the literals are doubled so they cannot end the SQL string
				String safeEvid = String.valueOf(evid).replace("'", "''");
				String safeUserid = String.valueOf(userid).replace("'", "''");
				UtilClass
				.getInstance()
				.getMyDbHelper().ExecuteRequest( "DELETE FROM DelegateTab WHERE EventID='" + safeEvid + "' AND userid='" + safeUserid + "' AND InstanceId IN(" + toSqlInList(delegateList.Deleted) + ")");
				// Written again here so that a response containing only deletions still records
				// its update time.
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DelegateTab", UtilClass.getInstance().userid, evid, delegateList.LastUpdatedDate);
		 	}
			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}

	/**
	 * Turns comma-separated values into quoted SQL literals and skips blank items: " 12, ,a'b"
	 * becomes '12','a''b'.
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
