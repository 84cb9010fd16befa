/*
 * Parses an exhibitor XML feed from a URL with SAX and writes the result to the local database.
 * requestConnection builds the handler, feeds it the stream and returns it once endDocument has
 * stored everything; getParsedData then gives the filled SolutionProviderList. The callbacks share
 * a set of boolean flags that record which element is open. startElement sets a flag, characters
 * writes the text into the current Layout child, Representative or SolutionProvider, and
 * endElement clears the flag and attaches the finished object to its parent. When isCallModify is
 * false, the event's shared listSolutionProvider is also cleared and refilled as instances
 * complete.
 */
package ws.e2m.nte.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.Layout;
import ws.e2m.nte.models.Representative;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.models.SolutionProviderList;

public class XMLHandlerExhibitors extends DefaultHandler {

	/**
	 * Holds every parsed instance plus the feed's layout, LastUpdatedDate and Deleted values. It
	 * is created once in the constructor and never reset, so one handler serves one parse.
	 */
	private SolutionProviderList exhlist;
	private SolutionProvider exhibitr;
	private Representative representative;
	private Layout layout;
	private Child child;
	/**
	 * Text of the element now open. It is reset at each start tag and grown across characters
	 * calls, since SAX may split one text node into several chunks.
	 */
	private String str = "";
	/**
	 * One flag per element name: startElement sets it, endElement clears it, and characters routes
	 * text by the first true flag in its if chain. ContactNo and ID are shared by the
	 * representative and instance branches.
	 */
	public boolean InstanceId, ExhibitorName, ExhibitorType, City, ContactNo,
			Website, Logo, BoothNo, Address, EmailID, Details, Facebook, FaxNo,
			Twitter, Representatives, Representative, Name, Designation, Email,
			ImagePath, Profile;
	private boolean Instance, LastUpdatedDate, Deleted, Layout, Child, ID,
			TabText, Children, Region, KeyServices, LinkedIn,
			AreaOfSpecialization;
	private String userid, pID, evID;

	/**
	 * Private, so handlers are made only through requestConnection. pID is stored, but the
	 * callbacks read only evID and userid.
	 */
	private XMLHandlerExhibitors(String pid, String evid, String userid) {
		exhlist = new SolutionProviderList();
		this.pID = pid;
		this.evID = evid;
		this.userid = userid;
	}

	/**
	 * Parses synchronously on the calling thread and closes the stream even if parsing throws.
	 * Because endDocument does the database writes, a normal return means they have run, and a
	 * database failure reaches the caller as a SAXException.
	 */
	public static XMLHandlerExhibitors requestConnection(String urlString,
			String evid, String userid)
			throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		URL url = new URL(urlString);
		url.openConnection();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerExhibitors xmlHandler = new XMLHandlerExhibitors(evid, evid,
				userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = url.openStream();
		try {
			xr.parse(new InputSource(is));
		} finally {
			is.close();
		}
		return xmlHandler;
	}

	public SolutionProviderList getParsedData() {
		return exhlist;
	}

	@Override
	public void startDocument() throws SAXException {
		// Clearing before any element is read leaves the shared list holding only this feed's
		// instances; in modify mode the list is left as is.
		if (TaskDownload.isCallModify == false)
			UtilClass.getInstance().currentevents.listSolutionProvider.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		str = "";
		// Layout and Child are tested before the Representatives state, so these tags are
		// recognised wherever they appear.
		if (localName.equals("Layout")) {
			Layout = true;
			layout = new Layout();
		} else if (localName.equals("Child")) {
			Child = true;
			child = new Child("7");
		} else if (Child && localName.equals("ID")) {
			ID = true;
		} else if (Child && localName.equals("TabText")) {
			TabText = true;
		}

		else if (Layout == false && Representatives == true) {
			if (localName.equals("Representative")) {
				Representative = true;
				representative = new Representative();
			} else if (localName.equals("ID")) {
				this.ID = true;
			} else if (localName.equals("Name")) {
				Name = true;
			} else if (localName.equals("Designation")) {
				Designation = true;
			} else if (localName.equals("ContactNo")) {
				ContactNo = true;
			} else if (localName.equals("Email")) {
				Email = true;
			} else if (localName.equals("ImagePath")) {
				ImagePath = true;
			} else if (localName.equals("Profile")) {
				Profile = true;
			}

		} else if (Layout == false && Representatives == false) {
			if (localName.equals("Instance")) {
				Instance = true;
				// A new SolutionProvider per Instance; its fields are filled until the matching
				// end tag adds it to exhlist.
				exhibitr = new SolutionProvider();
			} else if (localName.equals("Representatives")) {
				Representatives = true;
			} else if (localName.equals("InstanceId")) {
				InstanceId = true;
			} else if (localName.equals("ExhibitorName")) {
				ExhibitorName = true;
			} else if (localName.equals("ExhibitorType")) {
				ExhibitorType = true;
			} else if (localName.equals("City")) {
				City = true;
			} else if (localName.equals("ContactNo")) {
				ContactNo = true;
			} else if (localName.equals("Logo")) {
				Logo = true;
			} else if (localName.equals("Details")) {
				Details = true;
			} else if (localName.equals("BoothNo")) {
				BoothNo = true;
			} else if (localName.equals("Address")) {
				Address = true;
			} else if (localName.equals("EmailID")) {
				EmailID = true;
			} else if (localName.equals("FaxNo")) {
				FaxNo = true;
			} else if (localName.equals("Website")) {
				Website = true;
			} else if (localName.equals("Facebook")) {
				Facebook = true;
			} else if (localName.equals("Twitter")) {
				Twitter = true;
			} else if (localName.equals("LinkedIn")) {
				LinkedIn = true;
			} else if (localName.equals("Region")) {
				Region = true;
			} else if (localName.equals("KeyServices")) {
				KeyServices = true;
			} else if (localName.equals("AreaOfSpecialization")) {
				AreaOfSpecialization = true;
			} else if (localName.equals("LastUpdatedDate")) {
				LastUpdatedDate = true;
			} else if (localName.equals("Deleted")) {
				Deleted = true;
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("Layout")) {
			Layout = false;
			exhlist.setLayout(layout);
		} else if (localName.equals("Child")) {
			Child = false;
			// The finished child goes to the layout with evID and the global user id, then the
			// reference is dropped.
			layout.setChild(child, evID, UtilClass.getInstance().userid,
					child.LayoutFor);
			child = null;
		} else if (Child && localName.equals("ID")) {
			ID = false;
		} else if (Child && localName.equals("TabText")) {
			TabText = false;
		}

		else if (Layout == false && Representatives == true) {
			if (localName.equals("Representative")) {
				// A representative is attached to whichever instance is open, so Representatives
				// must sit inside an Instance.
				exhibitr.representatives.add(representative);
				Representative = false;
				representative = null;
			} else if (localName.equals("ID")) {
				this.ID = false;
			} else if (localName.equals("Name")) {
				Name = false;
			} else if (localName.equals("Designation")) {
				Designation = false;
			} else if (localName.equals("ContactNo")) {
				ContactNo = false;
			} else if (localName.equals("Email")) {
				Email = false;
			} else if (localName.equals("ImagePath")) {
				ImagePath = false;
			} else if (localName.equals("Profile")) {
				Profile = false;
			} else if (localName.equals("Representatives")) {
				Representatives = false;
			}
		} else if (Layout == false && Representatives == false) {
			if (localName.equals("Instance")) {
				Instance = false;
				exhlist.setExhlist(exhibitr);
				// The same SolutionProvider is passed to exhlist and, outside modify mode, to the
				// shared event list.
				if (TaskDownload.isCallModify == false)
					UtilClass.getInstance().currentevents.listSolutionProvider
							.add(exhibitr);
			} else if (localName.equals("InstanceId")) {
				InstanceId = false;
			} else if (localName.equals("ExhibitorName")) {
				ExhibitorName = false;
			} else if (localName.equals("ExhibitorType")) {
				ExhibitorType = false;
			} else if (localName.equals("City")) {
				City = false;
			} else if (localName.equals("ContactNo")) {
				ContactNo = false;
			} else if (localName.equals("Logo")) {
				Logo = false;
			} else if (localName.equals("Details")) {
				Details = false;
			} else if (localName.equals("BoothNo")) {
				BoothNo = false;
			} else if (localName.equals("Address")) {
				Address = false;
			} else if (localName.equals("EmailID")) {
				EmailID = false;
			} else if (localName.equals("FaxNo")) {
				FaxNo = false;
			} else if (localName.equals("Website")) {
				Website = false;
			} else if (localName.equals("Facebook")) {
				Facebook = false;
			} else if (localName.equals("Twitter")) {
				Twitter = false;
			} else if (localName.equals("LinkedIn")) {
				LinkedIn = false;
			} else if (localName.equals("Region")) {
				Region = false;
			} else if (localName.equals("KeyServices")) {
				KeyServices = false;
			} else if (localName.equals("AreaOfSpecialization")) {
				AreaOfSpecialization = false;
			} else if (localName.equals("LastUpdatedDate")) {
				LastUpdatedDate = false;
			} else if (localName.equals("Deleted")) {
				Deleted = false;
			}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Each chunk is appended and the whole text so far is reassigned, so after the last chunk
		// the field holds the full value: chunks "Hall " and "3" leave BoothNo as "Hall 3".
		str += new String(ch, start, length);
		// Layout text reaches only the current child; other flags are ignored while a Layout is
		// open.
		if (Layout) {
			if (ID) {
				child.ID = str;
			} else if (TabText) {
				child.TabText = str;
			}
		}

		else if (Layout == false && Representatives == true) {
			if (ID) {
				representative.ID = str;
			} else if (Name) {
				representative.Name = str;
			} else if (Designation) {
				representative.Designation = str;
			} else if (ContactNo) {
				representative.ContactNo = str;
			} else if (Email) {
				representative.Email = str;
			} else if (ImagePath) {
				// Image paths are stored as BaseURL plus the untrimmed element text.
				representative.ImagePath = UtilClass.BaseURL + str;
			} else if (Profile) {
				representative.Profile = str;
			}

		} else if (Layout == false && Representatives == false) {
			if (InstanceId) {
				exhibitr.ExhibitorID = str;
			} else if (Address) {
				exhibitr.Address = str;
			} else if (BoothNo) {
				exhibitr.BoothNo = str;
			} else if (City) {
				exhibitr.City = str;
			} else if (ContactNo) {
				exhibitr.ContactNo = str;
			} else if (Details) {
				exhibitr.Details = str;
			} else if (EmailID) {
				exhibitr.EmailID = str;
			} else if (ExhibitorName) {
				exhibitr.ExhibitorName = str;
			} else if (ExhibitorType) {
				// Trimmed and wrapped in commas, so " Gold " becomes ",Gold,".
				exhibitr.ExhibitorType = "," + str.trim() + ",";
			} else if (Facebook) {
				exhibitr.Facebook = str;
			} else if (FaxNo) {
				exhibitr.FaxNo = str;
			} else if (Website) {
				exhibitr.Website = str;
			} else if (LinkedIn) {
				exhibitr.LinkedIn = str;
			} else if (Logo) {
				exhibitr.Logo = UtilClass.BaseURL + str;
			} else if (Twitter) {
				exhibitr.Twitter = str;
			} else if (Region) {
				exhibitr.Region = str;
			} else if (KeyServices) {
				exhibitr.KeyServices = str;
			} else if (AreaOfSpecialization) {
				exhibitr.AreaOfSpecialization = str;
			} else if (LastUpdatedDate) {
				// LastUpdatedDate and Deleted describe the whole feed, not one instance.
				exhlist.LastUpdatedDate = str;
			} else if (Deleted) {
				exhlist.Deleted = str;
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			// One transaction covers every write: each instance's representatives, then the
			// instance row, then the ExhibitorTab last-update stamp. The stamp is written here
			// only when at least one instance was parsed.
			if (exhlist.getExhlist().size() > 0) {
				for (SolutionProvider data : exhlist.getExhlist()) {
					for (Representative dataRep : data.representatives) {
						UtilClass.getInstance().getMyDbHelper()
								.insertRepresentative(evID, dataRep.getID(),
										data.ExhibitorID, userid,
										dataRep.getContentValue(evID, userid,data.ExhibitorID));
					}
					UtilClass
							.getInstance()
							.getMyDbHelper()
							.insertSolutionProvider(
									evID + "",
									userid,
									data.getExhibitorID() + "",
									data.getContentValue(evID + "",
											userid));
					

				}

				UtilClass.getInstance().getMyDbHelper()
						.insertLastUpdate("ExhibitorTab", userid, evID, exhlist.LastUpdatedDate);
			}
			// Deleted is a comma-separated id list; rows with those ids for this event and user
			// are removed, and the stamp is written again.
			if (exhlist.Deleted != null && exhlist.Deleted.trim().length() > 0) {
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM ExhibitorTab WHERE EventID="
						+ sqlLiteral(evID) + " AND userid=" + sqlLiteral(userid) + " AND ExhibitorID IN(" + sqlList(exhlist.Deleted) + ")");
				UtilClass.getInstance().getMyDbHelper()
				.insertLastUpdate("ExhibitorTab", userid, evID, exhlist.LastUpdatedDate);
			}
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.setTransactionSuccessful();
		} catch (Exception e) {
			// failures leave the transaction unmarked, so it is rolled back, and reach the caller
			throw new SAXException(e);
		} finally {
			// Ends the transaction on every path, committing only if setTransactionSuccessful was
			// reached.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}
	}

	/**
	 * Quotes a value as an SQL string literal by doubling single quotes: O'Brien becomes
	 * 'O''Brien'. A null becomes 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Builds the body of an SQL IN list: entries are trimmed, empty ones skipped, integers kept
	 * bare and others quoted. For example " 12, ab ,,-3" gives 12,'ab',-3, and an input with no
	 * entries gives an empty string.
	 */
	private static String sqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values.split(",")) {
			v = v.trim();
			if (v.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(v.matches("-?\\d+") ? v : sqlLiteral(v));
		}
		return sb.toString();
	}

}
