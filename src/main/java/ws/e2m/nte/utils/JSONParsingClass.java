/*
 * Fetches a floor-plan JSON document by HTTP POST and turns its floor maps, booths and
 * floor-map-to-exhibitor mappings into model objects. It then starts a background download of each
 * floor map's image and writes the records into the app database inside one transaction.
 * getDynamicFloor drives the whole path: geturldata supplies the body, the three sections are
 * parsed in turn, and then either inserts or deletions by floor map ID are committed, with
 * deleteByFloorMapIds building the delete queries. Every stored row is tied to the event held in
 * UtilClass's currentevents, and the database helper is reached through the UtilClass singleton.
 */
package ws.e2m.nte.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.nte.models.DynamicBooth;
import ws.e2m.nte.models.DynamicFloor;
import ws.e2m.nte.models.DynamicFloorMap;
import ws.e2m.nte.models.DynamicFloormapList;
import ws.e2m.nte.models.DynamicMapping;

public class JSONParsingClass
{
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	public static JSONParsingClass PARSING_CLASS = null;

	/**
	 * Fetched once when the parser is built; getDynamicFloor reads the current event ID from its
	 * currentevents, so that event has to be set before parsing.
	 */
	UtilClass util = UtilClass.getInstance();

	public static JSONParsingClass getInstance()
	{
		if (PARSING_CLASS == null)
			PARSING_CLASS = new JSONParsingClass();

		return PARSING_CLASS;
	}

	private JSONParsingClass()
	{

	}

	/**
	 * Sends a POST with no body to url and reads the whole response as UTF-8 text, one char at a
	 * time. On a protocol or I/O failure the stack trace is printed and whatever text was read so
	 * far is returned, so the result may be empty or cut short but is never null.
	 */
	private String geturldata(String url)
	{
		StringBuilder builder = new StringBuilder();
		try
		{
			HttpPost httppost = new HttpPost(url);
			HttpClient httpclient = new DefaultHttpClient();
			builder = new StringBuilder();
			HttpResponse response;

			response = httpclient.execute(httppost);
			// Get the response
			HttpEntity entity = response.getEntity();
			InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
			int b;

			// read returns -1 at end of stream; every other value is one decoded char.
			while ((b = stream.read()) != -1)
			{
				builder.append((char) b);
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return builder.toString();

	}

	/**
	 * Returns null only when the JSON parse fails; otherwise it returns the parsed floor even if
	 * the download or database steps fail, since those errors are only printed.
	 */
	public DynamicFloor getDynamicFloor(String url)
	{
		String jsondata = this.geturldata(url);
		DynamicFloor dFloor = null;

		if (jsondata != null)
		{
			dFloor = new DynamicFloor();
			try
			{
				// An empty or malformed body throws here. The catch below logs it and returns null,
				// so nothing is downloaded or stored.
				JSONObject jObject = new JSONObject(jsondata);
				//------------- Dynamic Floor Map -------------
				Object fObj = jObject.get("Floormaps");
				// JSONObject.get throws instead of returning null when the key is absent. A
				// missing "Floormaps" therefore ends the parse through the catch below.
				if (fObj != null)
				{
					// Each section accepts either an array of records or a single record object.
					// Any other value, such as a JSON null, still stores an empty list:
					// "Floormaps": null gives zero floor maps, which then routes the save to the
					// deletion branch below.
					ArrayList<DynamicFloorMap> floormaplist = new ArrayList<DynamicFloorMap>();
					if (fObj instanceof JSONArray)
					{
						JSONArray lArray = jObject.getJSONArray("Floormaps");
						for (int i = 0; i < lArray.length(); i++)
						{
							JSONObject flrmapobj = lArray.getJSONObject(i);
							DynamicFloorMap dflrmap = new DynamicFloorMap();
							// Fields are copied as strings through UtilClass.getJsonValue; the
							// same six keys are read again in the single-object branch, so a new
							// field has to be added in both places.
							dflrmap.FloorMapID = UtilClass.getJsonValue(flrmapobj, "FloorMapID");
							dflrmap.EventID = UtilClass.getJsonValue(flrmapobj, "EventID");
							dflrmap.FloorMapName = UtilClass.getJsonValue(flrmapobj, "FloorMapName");
							dflrmap.ImageFilePath = UtilClass.getJsonValue(flrmapobj, "ImageFilePath");
							dflrmap.TotalHeight = UtilClass.getJsonValue(flrmapobj, "TotalHeight");
							dflrmap.TotalWidth = UtilClass.getJsonValue(flrmapobj, "TotalWidth");
							floormaplist.add(dflrmap);
						}
					}//----------JSONARRAY--------
					else if (fObj instanceof JSONObject)
					{
						JSONObject lObject = jObject.getJSONObject("Floormaps");
						DynamicFloorMap dflrmap = new DynamicFloorMap();
						dflrmap.FloorMapID = UtilClass.getJsonValue(lObject, "FloorMapID");
						dflrmap.EventID = UtilClass.getJsonValue(lObject, "EventID");
						dflrmap.FloorMapName = UtilClass.getJsonValue(lObject, "FloorMapName");
						dflrmap.ImageFilePath = UtilClass.getJsonValue(lObject, "ImageFilePath");
						dflrmap.TotalHeight = UtilClass.getJsonValue(lObject, "TotalHeight");
						dflrmap.TotalWidth = UtilClass.getJsonValue(lObject, "TotalWidth");
						floormaplist.add(dflrmap);
					}
					//---------JSONOBJECT----------
					dFloor.dynaFloormapList.setFloormapList(floormaplist);
				}
				//------------- Dynamic Floor Map -------------

				//-------------- Room Map ---------------
				Object bObj = jObject.get("Booths");
				// Same array-or-object handling as "Floormaps"; a missing "Booths" key ends the
				// parse the same way.
				if (bObj != null)
				{
					ArrayList<DynamicBooth> boothlist = new ArrayList<DynamicBooth>();
					if (bObj instanceof JSONArray)
					{
						JSONArray lArray = jObject.getJSONArray("Booths");
						for (int i = 0; i < lArray.length(); i++)
						{
							JSONObject boothobj = lArray.getJSONObject(i);
							DynamicBooth dbthrmap = new DynamicBooth();
							dbthrmap.FloorMapID = UtilClass.getJsonValue(boothobj, "FloorMapID");
							dbthrmap.RoomID = UtilClass.getJsonValue(boothobj, "RoomID");
							dbthrmap.RoomName = UtilClass.getJsonValue(boothobj, "RoomName");
							dbthrmap.RoomDescription = UtilClass.getJsonValue(boothobj, "RoomDescription");
							dbthrmap.Left = UtilClass.getJsonValue(boothobj, "Left");
							dbthrmap.Top = UtilClass.getJsonValue(boothobj, "Top");
							dbthrmap.Right = UtilClass.getJsonValue(boothobj, "Right");
							dbthrmap.Bottom = UtilClass.getJsonValue(boothobj, "Bottom");
							dbthrmap.Height = UtilClass.getJsonValue(boothobj, "Height");
							dbthrmap.Width = UtilClass.getJsonValue(boothobj, "Width");
							boothlist.add(dbthrmap);
						}
					}//--------JSONARRAY---------
					else if (bObj instanceof JSONObject)
					{
						JSONObject lObject = jObject.getJSONObject("Booths");
						DynamicBooth dbthrmap = new DynamicBooth();
						dbthrmap.FloorMapID = UtilClass.getJsonValue(lObject, "FloorMapID");
						dbthrmap.RoomID = UtilClass.getJsonValue(lObject, "RoomID");
						dbthrmap.RoomName = UtilClass.getJsonValue(lObject, "RoomName");
						dbthrmap.RoomDescription = UtilClass.getJsonValue(lObject, "RoomDescription");
						dbthrmap.Left = UtilClass.getJsonValue(lObject, "Left");
						dbthrmap.Top = UtilClass.getJsonValue(lObject, "Top");
						dbthrmap.Right = UtilClass.getJsonValue(lObject, "Right");
						dbthrmap.Bottom = UtilClass.getJsonValue(lObject, "Bottom");
						dbthrmap.Height = UtilClass.getJsonValue(lObject, "Height");
						dbthrmap.Width = UtilClass.getJsonValue(lObject, "Width");
						boothlist.add(dbthrmap);
					}
					//-------JSONOBJECT---------
					dFloor.dynaBoothList.setBoothList(boothlist);
				}
				//---------------- End Room Map ------------------

				//------------ Exhibitors Mapping ---------------
				Object mObj = jObject.get("Mappings");
				// Same array-or-object handling; a missing "Mappings" key ends the parse the same
				// way.
				if (mObj != null)
				{
					ArrayList<DynamicMapping> mappinglist = new ArrayList<DynamicMapping>();
					if (mObj instanceof JSONArray)
					{
						JSONArray lArray = jObject.getJSONArray("Mappings");
						for (int i = 0; i < lArray.length(); i++)
						{
							JSONObject mappingobj = lArray.getJSONObject(i);
							DynamicMapping dmapping = new DynamicMapping();
							// This section reads "FloormapID" while floor maps and booths read
							// "FloorMapID"; JSON keys are case-sensitive, so each spelling must
							// match the server's.
							dmapping.MapID = UtilClass.getJsonValue(mappingobj, "MapID");
							dmapping.FloormapID = UtilClass.getJsonValue(mappingobj, "FloormapID");
							dmapping.RoomID = UtilClass.getJsonValue(mappingobj, "RoomID");
							dmapping.ExhibitorID = UtilClass.getJsonValue(mappingobj, "ExhibitorID");
							mappinglist.add(dmapping);
						}
					}//-------JSONARRAY--------
					else if (mObj instanceof JSONObject)
					{
						JSONObject lObject = jObject.getJSONObject("Mappings");
						DynamicMapping dmapping = new DynamicMapping();
						dmapping.MapID = UtilClass.getJsonValue(lObject, "MapID");
						dmapping.FloormapID = UtilClass.getJsonValue(lObject, "FloormapID");
						dmapping.RoomID = UtilClass.getJsonValue(lObject, "RoomID");
						dmapping.ExhibitorID = UtilClass.getJsonValue(lObject, "ExhibitorID");
						mappinglist.add(dmapping);
					}
					//-------JSONOBJECT-------
					dFloor.dynaMappingList.setMappingList(mappinglist);
				}
				//------------ End Exhibitors Mapping ----------------

				//----------- Dynamic Floor Map Base Information ----------
				dFloor.LastUpdatedDate = UtilClass.getJsonValue(jObject, "LastUpdatedDate");
				// Deleted is a comma-separated list of floor map IDs used only by the deletion
				// branch, and LastUpdatedDate is stamped on every LastUpdate row written below.
				dFloor.Deleted = UtilClass.getJsonValue(jObject, "Deleted");
				//----------- End Dynamic Floor Map Base Information -------
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			System.out.println("===== Download Dynamic Floormaps =======");
			// The image download runs on an AsyncTask alongside the database writes below; it
			// reads the same floor map list and does not wait for the transaction.
			DownloadFilesTask dTask = new DownloadFilesTask(dFloor.dynaFloormapList);
			dTask.execute();

			try
			{
				// All inserts, deletions and LastUpdate rows share one transaction. It is marked
				// successful only at the end of either branch, so an exception, or a reply with
				// neither floor maps nor deletions, ends with endTransaction rolling everything
				// back.
				UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();

				// A non-empty floor map list selects the insert path. Booths and mappings are
				// written only here, so they are dropped when no floor maps arrive, and Deleted is
				// ignored when floor maps do arrive.
				if (dFloor.dynaFloormapList.getFloormapList().size() > 0)
				{
					//------------- Dynamic Floormap Insert -------------
					for (DynamicFloorMap dfm : dFloor.dynaFloormapList.getFloormapList())
					{
						UtilClass.getInstance().getMyDbHelper().insertDynamicFloorMap(util.currentevents.EventID, "",
								dfm.FloorMapID,
								dfm.getContentValue(util.currentevents.EventID));
					}
					//------------- Dynamic Floormap Insert -------------

					//------------- Dynamic Booth Map Insert ----------------
					for (DynamicBooth bdt : dFloor.dynaBoothList.getBoothList())
					{
						UtilClass.getInstance().getMyDbHelper().insertDynamicBooth(util.currentevents.EventID,
								bdt.FloorMapID,
								"", bdt.RoomID,
								bdt.getContentValue(util.currentevents.EventID));
					}
					//----------- End Dynamic Booth Map Insert --------------

					//------------ Dynamic Mapping Insert ----------------------
					for (DynamicMapping dmp : dFloor.dynaMappingList.getMappingList())
					{
						UtilClass.getInstance().getMyDbHelper().insertDynamicMapping(util.currentevents.EventID, dmp.FloormapID,
								"", dmp.MapID,
								dmp.getContentValue(util.currentevents.EventID));
					}
					//----------- End Dynamic Mapping Insert ---------------------

					//-------- Insert Last Update -----------
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DFloorMap",
							UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);

					// Like the DFloorMap row above, each table name gets its own LastUpdate row
					// with the same server date and the UtilClass user ID.
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DBooth",
							UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);

					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DMapping",
							UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);
					//----------- End Last Update ------------

					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
				}
				else
				{
					//------------ Checking Deleted -----------
					if (dFloor.Deleted != null && dFloor.Deleted.trim().length() > 0)
					{
						// Only a non-blank Deleted list triggers deletions; the same IDs are
						// removed from all three tables, limited to the current event.
						deleteByFloorMapIds("DFloorMap", String.valueOf(util.currentevents.EventID), dFloor.Deleted);

						deleteByFloorMapIds("DBooth", String.valueOf(util.currentevents.EventID), dFloor.Deleted);

						deleteByFloorMapIds("DMapping", String.valueOf(util.currentevents.EventID), dFloor.Deleted);

						UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DFloorMap",
								UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);

						UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DBooth",
								UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);

						UtilClass.getInstance().getMyDbHelper().insertLastUpdate("DMapping",
								UtilClass.getInstance().userid, util.currentevents.EventID, dFloor.LastUpdatedDate);
						UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
					}
				}

			}
			catch (Exception e)
			{
				// Printed only; the transaction stays unmarked, so the finally block rolls it
				// back, yet dFloor is still returned.
				e.printStackTrace();
			}
			finally
			{
				// Runs on every exit from the try, so the transaction begun above is always
				// closed.
				UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
			}
		}
		return dFloor;
	}

	/**
	 * Deletes the rows of table whose EventID is eventId and whose FloorMapID is in floorMapIds,
	 * binding every value as a query argument. Each item is trimmed and loses one pair of
	 * enclosing single quotes, e.g. "'12', 15" gives EventID=? AND FloorMapID IN(?,?) with
	 * arguments [eventId, "12", "15"].
	 */
	private void deleteByFloorMapIds(String table, String eventId, String floorMapIds)
	{
		String[] ids = floorMapIds.split(",");
		// Slot 0 holds the event ID, so ID i goes to slot i + 1.
		String[] args = new String[ids.length + 1];
		StringBuilder where = new StringBuilder("EventID=? AND FloorMapID IN(");
		args[0] = eventId;
		for (int i = 0; i < ids.length; i++)
		{
			String id = ids[i].trim();
			// Requiring at least two characters keeps a lone ' from matching both ends, where the
			// substring call would throw.
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
				id = id.substring(1, id.length() - 1);
			if (i > 0)
				where.append(',');
			where.append('?');
			args[i + 1] = id;
		}
		where.append(')');
		UtilClass.getInstance().getMyDbHelper().getDatabase().delete(table, where.toString(), args);
	}

	/**
	 * Downloads the image of each floor map in the list it was given, off the UI thread.
	 */
	private class DownloadFilesTask extends AsyncTask<Void, Void, String>
	{
		DynamicFloormapList fMapList;
		String message = "";

		public DownloadFilesTask(DynamicFloormapList flist)
		{
			this.fMapList = flist;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			System.out.println("Downloading Dynamic floormap");

			for (DynamicFloorMap floorMap : fMapList.getFloormapList())
			{
				//This is to eliminate the file path exist but is empty
				if (floorMap.ImageFilePath.trim().length() > 0)
				{
					// The file name comes from the floor map ID, e.g. FloorMapID 7 is saved as
					// 6_7.png in UtilClass's path(); the URL is UtilClass.BaseURL followed by the
					// relative ImageFilePath.
					String filename = "6_" + floorMap.FloorMapID + ".png";
					UtilClass.getInstance().DownloadFromUrl(UtilClass.BaseURL + floorMap.ImageFilePath, UtilClass.getInstance().path(), filename);
				}
			}
			message = "==========JSONParsingClass =========Dynamic Floormap downloaded====";
			System.out.println(message);

			return message;
		}
	}
}
