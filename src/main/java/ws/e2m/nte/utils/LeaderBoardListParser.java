/*
 * Parses a leaderboard JSON document into Leaders objects and stores them in the app database for
 * an event. doParse fills the static mLeaderList, hands it to the static leaderList wrapper, then
 * inserts each leader and a LastUpdate row inside one transaction. Because both holders are
 * static, every call replaces the previous results, and getLeaderList on any instance reads the
 * latest list.
 */
package ws.e2m.nte.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.nte.models.LeaderList;
import ws.e2m.nte.models.Leaders;

public class LeaderBoardListParser
{
	/**
	 * Static; each doParse call empties it before reading its leaders.
	 */
	public static ArrayList<Leaders> mLeaderList = new ArrayList<Leaders>();
	public static LeaderList leaderList = new LeaderList();

	/**
	 * Returns the shared leaderList in every case. If the text fails to parse, the list is not
	 * cleared, so the caller gets the previous call's leaders; if an entry fails mid-loop,
	 * mLeaderList keeps only the leaders read before it and nothing is written to the database.
	 */
	public static LeaderList doParse(String pJsonString, String pEventID, String pUserID)
	{
		try
		{
			// A null pJsonString throws here and lands in the outer catch.
			if (pJsonString.trim() != null)
			{
				JSONObject lJObjMain = null;
				JSONArray lJArrayLeaders = null;
				lJObjMain = new JSONObject(pJsonString);
				mLeaderList.clear();
				String lTopScore = "";
				String lLastUpdateDate = "";

				// Missing top-level keys fall back to empty strings, and a missing leader array
				// leaves the list empty, which skips the database write.
				lLastUpdateDate = (lJObjMain.has(JSON_TAG_last_update_date)) ? lJObjMain.getString(JSON_TAG_last_update_date) : "";
				lTopScore = (lJObjMain.has(JSON_TAG_top_score)) ? lJObjMain.getString(JSON_TAG_top_score) : "";
				lJArrayLeaders = (lJObjMain.has(JSON_TAG_leader_list)) ? lJObjMain.getJSONArray(JSON_TAG_leader_list) : null;

				if (lJArrayLeaders != null)
				{
					for (int i = 0; i < lJArrayLeaders.length(); i++)
					{
						JSONObject lJObjLeaders = null;
						Leaders lLeaders = new Leaders();
						lJObjLeaders = lJArrayLeaders.getJSONObject(i);
						// Each field is set only when its key is present, so absent keys leave the
						// Leaders defaults in place.
						if (lJObjLeaders.has(JSON_TAG_leader_id))
							lLeaders.setLeaderID(lJObjLeaders.getString(JSON_TAG_leader_id));
						if (lJObjLeaders.has(JSON_TAG_leader_user_id))
							lLeaders.setLeaderUserID(lJObjLeaders.getString(JSON_TAG_leader_user_id));
						if (lJObjLeaders.has(JSON_TAG_leader_user_name))
							lLeaders.setLeaderName(lJObjLeaders.getString(JSON_TAG_leader_user_name));
						if (lJObjLeaders.has(JSON_TAG_leader_profile_pic))
							lLeaders.setUserImagePath(lJObjLeaders.getString(JSON_TAG_leader_profile_pic));
						if (lJObjLeaders.has(JSON_TAG_leader_action_type_code))
							lLeaders.setActionTypeCODE(lJObjLeaders.getString(JSON_TAG_leader_action_type_code));
						if (lJObjLeaders.has(JSON_TAG_leader_action_name))
							lLeaders.setActionName(lJObjLeaders.getString(JSON_TAG_leader_action_name));
						if (lJObjLeaders.has(JSON_TAG_leader_action_count))
							lLeaders.setActionCount(lJObjLeaders.getString(JSON_TAG_leader_action_count));
						if (lJObjLeaders.has(JSON_TAG_leader_total_score))
							lLeaders.setTotalScore(lJObjLeaders.getString(JSON_TAG_leader_total_score));
						mLeaderList.add(lLeaders);
					}
				}
				leaderList.setLeaderList(mLeaderList);
				try
				{
					UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
					// An empty list leaves the transaction unmarked, so endTransaction rolls back
					// and no LastUpdate row is written for the event.
					if (mLeaderList.size() > 0)
					{
						for (Leaders item : mLeaderList)
						{
							// Rows are keyed by event and leader ID, and each stores the
							// document's TopScore alongside the leader.
							UtilClass.getInstance().getMyDbHelper().insertLeader(
									pEventID, item.getLeaderID(),
									item.getContentValue(pEventID, lTopScore));
						}
						UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Leader",
								pUserID, pEventID, lLastUpdateDate);
						UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
					}
				}
				catch (Exception e)
				{
					// a failed insert leaves the transaction unmarked so it is rolled back
				}
				finally
				{
					UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return leaderList;
	}

	/**
	 * Instance accessor for the static list, so it returns whatever the latest doParse call left
	 * there.
	 */
	public ArrayList<Leaders> getLeaderList()
	{
		return mLeaderList;
	}

	// --------------------------------------------------
	public static final String JSON_TAG_last_update_date = "LastUpdatedDate";

	// LeaderList
	public static final String JSON_TAG_top_score = "TopScore";
	public static final String JSON_TAG_leader_list = "Leaders";

	// ----------------------------------------------------
	// Leader
	public static final String JSON_TAG_leader_id = "ID";
	/**
	 * Keys read inside each element of the Leaders array; they must match the server's spelling
	 * exactly.
	 */
	public static final String JSON_TAG_leader_user_id = "UserID";
	public static final String JSON_TAG_leader_user_name = "UserName";
	public static final String JSON_TAG_leader_profile_pic = "UserImagePath";
	public static final String JSON_TAG_leader_action_type_code = "ActionTypeCODE";
	public static final String JSON_TAG_leader_action_name = "ActionName";
	public static final String JSON_TAG_leader_action_count = "ActionCount";
	public static final String JSON_TAG_leader_total_score = "TotalScore";

	// --------------------------------------------------
}
