/*
 * Parses a floor-map XML feed from a URL with SAX, writes its entries to the local database and
 * then starts downloading each floor image. requestConnection runs the parse on the calling thread
 * and returns the handler, and getParsedData returns the FloorMapList built between startDocument
 * and endDocument. startElement opens a flag, characters writes trimmed text into the current
 * FloorMap or the list's feed fields, and endElement closes the flag and adds finished instances.
 * endDocument stores everything in one transaction, removes deleted entries and their image files,
 * and hands the list to a background download task.
 */
package ws.e2m.nte.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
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

import ws.e2m.nte.models.FloorMap;
import ws.e2m.nte.models.FloorMapList;

public class XMLHandlerFloorMap extends DefaultHandler {

	private FloorMapList floorList;
	private FloorMap floor;
	/**
	 * chunks collects the raw text of the open element across characters calls and is reset in
	 * startElement; str is its trimmed form.
	 */
	private String str, chunks;
	public boolean InstanceID, FloorName, FloorPath, Instance;
	private boolean LastUpdatedDate, Deleted;
	private String userid = "", pID, evID;

	private XMLHandlerFloorMap(String pid, String evid, String userid) {
		this.pID = pid;
		this.evID = evid;
		this.userid = userid;
	}

	/**
	 * Null until startDocument runs, because the list is created there.
	 */
	public FloorMapList getParsedData() {
		return floorList;
	}

	public static XMLHandlerFloorMap requestConnection(String urlString, String pid,
			String evid, String userid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		URL url = new URL(urlString);
		Log.d("==FloorMap Url===", urlString);
		url.openConnection();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerFloorMap xmlHandler = new XMLHandlerFloorMap(pid, evid,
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

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A fresh list per parse, so a second parse does not add to the first one's results.
		floorList = new FloorMapList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		chunks = "";
		if (localName.equals("Instance")) {
			Instance = true;
			floor = new FloorMap();
		} else if (localName.equals("InstanceID")) {
			InstanceID = true;
		} else if (localName.equals("FloorName")) {
			FloorName = true;
		} else if (localName.equals("FloorPath")) {
			FloorPath = true;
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
			floorList.setDataList(floor);
			floor = null;
		} else if (localName.equals("InstanceID")) {
			InstanceID = false;
		} else if (localName.equals("FloorName")) {
			FloorName = false;
		} else if (localName.equals("FloorPath")) {
			FloorPath = false;
		} else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		} else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Trimming the whole accumulated text rather than each chunk keeps inner spaces: chunks "
		// Level" and " 2 " give "Level 2".
		chunks += new String(ch, start, length);
		str = chunks.trim();
		if (InstanceID) {
			floor.InstanceID = str;
		} else if (FloorName) {
			floor.FloorName = str;
		} else if (FloorPath) {
			floor.FloorPath = str;

		} else if (LastUpdatedDate) {
			floorList.LastUpdatedDate = str;
		} else if (Deleted) {
			floorList.Deleted = str;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			if (floorList.getDataList().size() > 0) {
				for (FloorMap data : floorList.getDataList()) {

					UtilClass.getInstance().getMyDbHelper()
							.insertFloorMap(evID, userid, data.InstanceID + "",data.getContentValue(evID, userid));
				}
				UtilClass.getInstance().getMyDbHelper()
						.insertLastUpdate("FloorTab", UtilClass.getInstance().userid, evID, floorList.LastUpdatedDate);
			}
			if (floorList.Deleted != null && floorList.Deleted.length() > 0) {
				UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM FloorTab WHERE EventID="
						+ sqlLiteral(evID) + " AND userid=" + sqlLiteral(userid) + " AND Instanceid IN(" + sqlList(floorList.Deleted) + ")");
				// Deleted image files are named 6_<id>.png, the same pattern the download task
				// uses when it saves them.
				String del[] = floorList.Deleted.split(",");
				for(int i=0; i< del.length;i++){
					String delFile = Environment.getExternalStorageDirectory() + "/e2m/"+ UtilClass.getInstance().currentevents.EventID + "/6_" + del[i]
							+ ".png";
					File file = new File(delFile);
				    if (file.exists()) {
				    	file.delete();
				    }
				}
				UtilClass.getInstance().getMyDbHelper()
				.insertLastUpdate("FloorTab", UtilClass.getInstance().userid, evID, floorList.LastUpdatedDate);
			}
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
			// Starting the task in finally means images are fetched even when the database step
			// failed.
			DownloadFilesTask dTask = new DownloadFilesTask(floorList);
			dTask.execute();
		}
	}

	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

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

	/**
	 * Downloads every floor image with a non-blank FloorPath from BaseURL plus that path into
	 * UtilClass's path() as 6_<InstanceID>.png. It reads the list given to its constructor, not
	 * the execute parameters.
	 */
	private class DownloadFilesTask extends
			AsyncTask<FloorMapList, Void, String> {

		String str = "";
		FloorMapList fMapList;

		public DownloadFilesTask(FloorMapList floorList) {
			this.fMapList = floorList;
		}

		@Override
		protected String doInBackground(FloorMapList... params) {

			for (FloorMap data : fMapList.getDataList()) {
				if (data.FloorPath.trim().length() > 0) {

					String filename = "6_" + data.InstanceID + ".png";
					UtilClass.getInstance().DownloadFromUrl(
							UtilClass.BaseURL + data.FloorPath,
							UtilClass.getInstance().path(), filename);
				}

			}
			str = "Floormap downloaded";
			System.out.println(str);
			return str;
		}

	}

}
