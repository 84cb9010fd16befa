/*
 * Stores the event app's data in a local SQLite file and maps rows to and from the model classes.
 * onCreate builds the whole schema, onUpgrade drops every table and rebuilds it, and open() must
 * run before any other call because every query goes through the single writable SQLiteDatabase
 * kept in myDataBase. Most writers are upserts: a SELECT built by string concatenation decides
 * whether to update the matching rows or insert a new one, returning the affected-row count, the
 * new row id, or -1 after a caught exception. Readers run a SELECT scoped to an EventID, hand each
 * cursor row to the model's setObject, collect the results in a list and close the cursor.
 */
package ws.e2m.nte.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;

import ws.e2m.nte.models.Banner;
import ws.e2m.nte.models.CheckIn;
import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.DynamicBooth;
import ws.e2m.nte.models.DynamicFloorMap;
import ws.e2m.nte.models.DynamicMapping;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.models.FloorMap;
import ws.e2m.nte.models.FutureEvent;
import ws.e2m.nte.models.Highlight;
import ws.e2m.nte.models.Itinerary;
import ws.e2m.nte.models.Leaders;
import ws.e2m.nte.models.MessageDetail;
import ws.e2m.nte.models.MessageList;
import ws.e2m.nte.models.Note;
import ws.e2m.nte.models.Organizer;
import ws.e2m.nte.models.Post;
import ws.e2m.nte.models.Product;
import ws.e2m.nte.models.Representative;
import ws.e2m.nte.models.Resource;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.models.Speaker;
import ws.e2m.nte.models.Sponsor;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.nte.utils.soapcalls.wsresponse.UserRegistrationResult;

/**
 * DataBaseHelper class for database functions (store, retrieve, update and delete)
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	/**
	 * File name handed to SQLiteOpenHelper, which keeps the database under the app's databases
	 * directory; a different name means a fresh, empty database instead of the existing file.
	 */
	private static String DB_NAME = "nte.db.sqlite";
	
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on the
	 * next open, and onUpgrade here wipes every table and recreates the schema.
	 */
	private static final int DB_VERSION = 1;
 
    /**
     * The one connection that every query and write uses; it stays null until open() runs, so any
     * data method called earlier throws a NullPointerException.
     */
    private SQLiteDatabase myDataBase;
 
    private Context myContext;
    
    /**
     * Constructor keeps a reference of the passed context.
     * @param context
     */
	public DataBaseHelper(Context context) {
 
		// A null cursor factory makes the helper use the default cursor. This only records the
		// settings; no file is opened or created until getWritableDatabase runs in open().
		super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        System.out.println("======DataBaseHelper constructor=========");
	}
	
	// Create tables
	@Override
    public void onCreate(SQLiteDatabase db) {
		// Runs when the database file does not yet exist, and again from onUpgrade after every
		// table is dropped. Almost every column is TEXT, so ids, flags and dates come back as
		// strings, and the quoted comparisons in the queries below compare text.
		System.out.println("=========== onCreate DB ===================");
		// Create modify Events table
		db.execSQL("CREATE TABLE EventTab (EventID TEXT NOT NULL ,EventName TEXT" +
				",Description TEXT,ClientID TEXT,EventLogo TEXT,VenueDescription TEXT" +
				",VenueGeoLocation TEXT,Direction TEXT,StartDate TEXT,EndDate TEXT" +
				",BannerEnabled TEXT,MoreMenu TEXT,Website TEXT,Phone TEXT,Email TEXT" +
				",Facebook TEXT,Twitter TEXT,LinkedIn TEXT,TopBar TEXT,HeaderBar TEXT" +
				",Font TEXT,userid TEXT,pid Text DEFAULT (0) ,TimeZoneDateFormat TEXT)");
		// Create modify last update table
		db.execSQL("CREATE TABLE ModifyTab (TabName TEXT,LastUpdate TEXT,userid TEXT" +
				", EventID TEXT)");
		// create Conference table
		db.execSQL("CREATE TABLE Conference (InstanceId TEXT, Title TEXT, Type TEXT" +
				", ParentID TEXT, Location TEXT, StartTime TEXT, EndTime TEXT" +
				", ConferenceDetails TEXT, Speakers TEXT, Attendee TEXT, StartDate TEXT" +
				", EndDate TEXT, QAEnabled TEXT, HasChild TEXT, userid Text, EventID Text" +
				", IsIten Text, bookmarked TEXT DEFAULT false, VotingEnabled TEXT" +
				", RatingEnabled TEXT, UserRoles TEXT, CheckInEnabled Text)");
		// create Layout table
		db.execSQL("CREATE TABLE LayoutTab (ID TEXT, TabText TEXT, userid TEXT" +
				", EventID TEXT, TabID TEXT, LayoutFor TEXT, DisplayOrder TEXT DEFAULT null)");
		// create Floor map table
		db.execSQL("CREATE TABLE FloorTab (InstanceID TEXT NOT NULL , FloorName TEXT" +
				", FloorPath TEXT, EventID TEXT, userid TEXT)");
		// Create Topic table
		db.execSQL("CREATE TABLE TopicTab (InstanceId TEXT NOT NULL , CommentCount TEXT" +
				", OwnerId TEXT, Topic TEXT, Comment TEXT, Owner TEXT, Description TEXT" +
				", OwnerImagePath TEXT" +
				", OwnerType TEXT" +				
				", DateTime TEXT, EventID TEXT" +
				", userid TEXT, pid TEXT)");		
		// Create Exhibitor table
		db.execSQL("CREATE TABLE ExhibitorTab (ExhibitorID TEXT,ExhibitorName TEXT" +
				",ExhibitorType TEXT,City TEXT,ContactNo TEXT" +
				",Logo TEXT,Details TEXT,BoothNo TEXT,Address TEXT" +
				",EmailID TEXT,FaxNo TEXT,Website TEXT,Facebook TEXT" +
				",Twitter TEXT,LinkedIn TEXT,EventID TEXT,userid TEXT" +
				", Region TEXT, AreaOfSpecialization TEXT, KeyServices TEXT" +
				", bookmarked TEXT DEFAULT false)");
		//Create Sponcer table
		db.execSQL("CREATE TABLE SponsorTab (Instanceid TEXT NOT NULL , Sponsorname TEXT" +
				", Sponsortype TEXT, Website TEXT, SponsorlogoURL TEXT, EventID TEXT" +
				", userid TEXT, DataOrderIndex TEXT DEFAULT null)");
		// Create LoginResult table
		db.execSQL("CREATE TABLE LoginResult (IsSuccess TEXT, Message TEXT" +
				", UserID TEXT, UserImagePath TEXT, LoginUserID TEXT, FirstName TEXT" +
				", LastName TEXT, Company TEXT, Designation TEXT, ContactNo TEXT" +
				", Profile TEXT, IsMessagingDisabled TEXT, IsEmailDisabled TEXT" +
				", IsPhoneNoDisabled TEXT, QRImagePath TEXT)");
		
		// Create messageList table
		db.execSQL("CREATE TABLE MessageList (SenderID TEXT NOT NULL " +
				", SenderName TEXT, SenderImage TEXT, MessageCount TEXT, DateTime TEXT" +
				", LastMessage TEXT, SenderType TEXT, EventID TEXT, UserID TEXT)");
		// Create messageDetail table
		db.execSQL("CREATE TABLE MessageDetail (MessageID TEXT NOT NULL " +
				",SenderID TEXT NOT NULL " +
				",SenderName TEXT" +
				",SenderImage TEXT" +
				",MessageContent TEXT" +
				",DateTime TEXT" +
				",ReceiverID TEXT NOT NULL " +
				",SenderType TEXT" +
				",ReceiverType TEXT" +
				",EventID Text)");
		
		//Create Banner table
		db.execSQL("CREATE TABLE Banner (EventID INTEGER NOT NULL " +
				",Language VARCHAR NOT NULL " +
				",BannerID INTEGER NOT NULL " +
				",Interval INTEGER" +
				",BannerImagePath VARCHAR" +
				",BannerURL VARCHAR" +
				",BannerImagePathData VARCHAR" +
				",userid TEXT" +
				", PRIMARY KEY (EventID,Language,BannerID) )");
		
		// The composite primary key rejects a second row with the same event, language, entity and
		// bookmark id, which is why insertBookmark deletes an entity's whole set before writing it
		// again.
		db.execSQL("CREATE TABLE Bookmark (EventID TEXT NOT NULL " +
				",Language VARCHAR NOT NULL " +
				",EntityID VARCHAR NOT NULL " +
				",BookmarkID TEXT NOT NULL " +
				",userid Text" +
				", PRIMARY KEY (EventID,Language,EntityID,BookmarkID) )");
		
		//Create delegate table
		db.execSQL("CREATE TABLE DelegateTab (InstanceId Text NOT NULL " +
				",UserName Text" +
				",Company Text" +
				",Designation Text" +
				",Email Text" +
				",Phone Text" +
				",Profile Text" +
				",UserImage Text" +
				",Attending Text" +
				",IsMessageDisabled Text" +
				",IsEmailDisabled Text" +
				",IsPhoneNoDisabled Text" +
				",SocialLinks Text" +
				",EventID Text" +
				",userid TEXT" +
				", bookmarked TEXT DEFAULT false)");
		
		//Create UserInfo table
		db.execSQL("CREATE TABLE UserInfo (UserID TEXT" +
				",FirstName TEXT" +
				",LastName TEXT" +
				",ImagePath TEXT" +
				",Designation TEXT" +
				",ContactNo TEXT" +
				",Profile TEXT" +
				",IsMessagingDisabled TEXT" +
				",IsEmailDisabled TEXT" +
				",IsPhoneNoDisabled TEXT" +
				", Company TEXT" +
				", QRImagePath TEXT)");
		
		//Create Representetives table
		db.execSQL("CREATE TABLE Representetives (ID TEXT" +
				", Name TEXT" +
				", Designation TEXT" +
				", ContactNo TEXT" +
				", Email TEXT" +
				", ImagePath TEXT" +
				", Profile TEXT" +
				", EventID TEXT" +
				", userid TEXT" +
				", ExhibitorID TEXT)");
		
		//Create CheckIN table
		db.execSQL("CREATE TABLE CheckIN (userid TEXT NOT NULL " +
				", confid TEXT NOT NULL " +
				", EventID Text)");
		//Create Note table
		db.execSQL("CREATE TABLE Note (NoteID INTEGER PRIMARY KEY AUTOINCREMENT" +
				", EventID INTEGER, UserID TEXT, EntityID TEXT, DateTime TEXT, Message TEXT)");
		// Post rows carry a ParentId; insertPost and getPostList treat EventID, InstanceId and
		// ParentId together as a row's identity.
		db.execSQL("CREATE TABLE Post (InstanceId Text NOT NULL " +
				",CommentCount Text" +
				",OwnerId Text" +
				",Topic Text" +
				",Comment Text" +
				",Owner Text" +
				",Description Text" +
				",OwnerImagePath Text" +
				",OwnerType Text" +
				",DateTime Text" +
				",EventID Text" +
				",userid Text" +
				",ParentId TEXT)");
		db.execSQL("CREATE TABLE Inbox (SenderID Text NOT NULL " +
				",SenderName Text" +
				",SenderImage Text" +
				",MessageCount Text" +
				",DateTime Text" +
				",LastMessage Text" +
				",SenderType Text" +
				",EventID Text" +
				",userid TEXT)");
		
		// insertHighlight and getHighlight match on InstanceId; SQLite identifiers ignore case, so
		// that name reaches the Instanceid column declared here.
		db.execSQL("CREATE TABLE Highlight (Instanceid TEXT" +
				", Title TEXT" +
				", Description TEXT" +
				", Date TEXT" +
				", Time TEXT" +
				", EventID TEXT" +
				", userid TEXT)");
		// Organizer rows belong to an event through EventID and are read back by getOrganizer,
		// once per event, when getEventList assembles events.
		db.execSQL("CREATE TABLE Organizer (OrganizerId TEXT" +
				", OrganizerName TEXT" +
				", Website TEXT" +
				", Email TEXT" +
				", organizerLogoImageUrl TEXT" +
				", Address TEXT" +
				", Country TEXT" +
				", Description TEXT" +
				", userid TEXT" +
				", EventID TEXT)");
		// Product upserts key on EventID plus InstanceId; IsNew, Price and the other fields are
		// stored as whatever strings the caller puts in the ContentValues.
		db.execSQL("CREATE TABLE ProductTab (InstanceId Text NOT NULL " +
				", ProductName Text" +
				", ProductCode Text" +
				", Price Text" +
				", ProductImage Text" +
				", Vendor Text" +
				", MfgRepName Text" +
				", MfgRepAgentName Text" +
				", MfgMerchandiseMgrName Text" +
				", FeaturesBenefits Text" +
				", NTEItemNo Text" +
				", ProductRegistrationDate Text" +
				", IsNew Text" + 
				",  EventID Text" +
				", userid Text)");
		// A booth is a rectangle on a floor map: Left, Top, Right, Bottom, Height and Width are
		// kept as text, and insertDynamicBooth identifies a row by EventID, FloorMapID and RoomID.
		db.execSQL("CREATE TABLE DBooth (FloorMapID Text " +
				",RoomID Text NOT NULL " +
				",RoomName Text" +
				",RoomDescription Text" +
				",Left Text" +
				",Top Text" +
				",Right Text" +
				",Bottom Text" +
				",Height Text" +
				",Width Text"+
				", EventID TEXT)");
		// One row per FloorMapID within an event, holding the image path and the total height and
		// width of the map.
		db.execSQL("CREATE TABLE DFloorMap (FloorMapID Text NOT NULL " +
				",EventID Text" +
				",FloorMapName Text" +
				",ImageFilePath Text" +
				",TotalHeight Text" +
				",TotalWidth Text)");
		// Links a room on a floor map to an exhibitor. The column is declared FloormapID while the
		// queries use FloorMapID; SQLite identifiers are case-insensitive, so both name the same
		// column.
		db.execSQL("CREATE TABLE DMapping (MapID Text NOT NULL " +
				",FloormapID Text " +
				",RoomID Text" +
				",ExhibitorID Text"+
				", EventID TEXT)");
    }
	
	// to update the database when database version updated
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Raising DB_VERSION therefore discards all cached data: every table is dropped and
    	// onCreate rebuilds the empty schema.
    	System.out.println("========== onUpgrade ===============");
    	// Drops use IF EXISTS so a database missing some of these tables still upgrades; the
    	// finally block makes onCreate run even when a drop throws.
    	try { 
			db.execSQL("DROP TABLE IF EXISTS EventTab");
			
			db.execSQL("DROP TABLE IF EXISTS ModifyTab");
			
			db.execSQL("DROP TABLE IF EXISTS Conference");
			
			db.execSQL("DROP TABLE IF EXISTS LayoutTab");
			
			db.execSQL("DROP TABLE IF EXISTS FloorTab");
			
			db.execSQL("DROP TABLE IF EXISTS TopicTab");			
			db.execSQL("DROP TABLE IF EXISTS ExhibitorTab");
			
			db.execSQL("DROP TABLE IF EXISTS SponsorTab");
			
			db.execSQL("DROP TABLE IF EXISTS LoginResult");
			
			db.execSQL("DROP TABLE IF EXISTS MessageList");
			
			db.execSQL("DROP TABLE IF EXISTS MessageDetail");
			
			db.execSQL("DROP TABLE IF EXISTS Banner");
			
			db.execSQL("DROP TABLE IF EXISTS Bookmark");
			
			db.execSQL("DROP TABLE IF EXISTS DelegateTab");
			
			db.execSQL("DROP TABLE IF EXISTS UserInfo");
			
			db.execSQL("DROP TABLE IF EXISTS Representetives"); 
			
			db.execSQL("DROP TABLE IF EXISTS CheckIN");
			db.execSQL("DROP TABLE IF EXISTS Note");
			db.execSQL("DROP TABLE IF EXISTS Post");
			db.execSQL("DROP TABLE IF EXISTS Inbox");
			
			db.execSQL("DROP TABLE IF EXISTS Highlight");
			
			db.execSQL("DROP TABLE IF EXISTS Organizer");
			
			db.execSQL("DROP TABLE IF EXISTS ProductTab");
			
			db.execSQL("DROP TABLE IF EXISTS DBooth");
			
			db.execSQL("DROP TABLE IF EXISTS DFloorMap");
			
			db.execSQL("DROP TABLE IF EXISTS DMapping");
			
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	finally {
			// create the table with required column 
			onCreate(db);
		}
	}	
	
    // insert data in the table
	private synchronized long insertDB(final String TableName, ContentValues values) throws Exception {
		// Plain insert with no existence check; SQLiteDatabase.insert returns the new row id, or
		// -1 when the insert fails, for example on a primary-key conflict.
		return myDataBase.insert(TableName, null, values);
	}
	
    /**
     * Exposes the shared connection; it is null before open() and keeps its reference after
     * closeE2MDataBase, which closes it without clearing the field.
     */
    public SQLiteDatabase getDatabase() {
    	return myDataBase;
    }
    
	/**
     * open the database
     * @throws SQLException
     */
	public void open() throws SQLException {
		// Creates the file and runs onCreate or onUpgrade if needed, then caches the connection
		// that every other method uses.
		myDataBase = getWritableDatabase();
	}

	/**
	 * Closes the cached connection first and then lets SQLiteOpenHelper close its own; the field
	 * keeps the closed reference, so data calls after close() reach a closed database.
	 */
	public synchronized void close() {
	   		if(myDataBase!=null){
	   		myDataBase.close();}
	   		super.close();
	}
	
	// method to close the NTE Rally 2014 database
	public void closeE2MDataBase(){
		// Closes only the cached connection and only while it is open, so a second call does
		// nothing; the helper itself stays usable, and a later open() obtains a fresh connection
		// from getWritableDatabase.
		if(myDataBase != null && myDataBase.isOpen()){
			myDataBase.close();
			System.out.println("NTE Rally 2014 DB closed.");
		}
	} 
	
	/**
     * Update Event table on insert function
     * @param TableName
     * @param evid
     * @param userid
     * @param tableid
     * @param tbval
     * @param values
     * @return
     */
	public synchronized long insertDBEvent(final String TableName,final String evid,final String userid,String tableid,String tbval,
			ContentValues values)
	{
		// Upserts a row scoped by EventID and optional extra columns, ignoring userid in the
		// lookup. tableid and tbval are parallel comma-separated lists of column names and values;
		// when their lengths match they become extra equality filters, otherwise only EventID is
		// used. Example: evid "7", tableid "ID,LayoutFor", tbval "3,Menu" gives Select * from T
		// Where EventID='7' and ID='3' and LayoutFor='Menu'. A hit goes to updateAny, a miss to
		// insert.
		Cursor c = null;
		long result = -1;
		String str = "";		
		if(tableid != null && tbval != null)
		{
			// Splitting on commas means a value that itself contains a comma shifts the lists out
			// of step; the lengths then differ and the lookup falls back to EventID alone.
			String tb[] = tableid.split(",");
			String tbv[] = tbval.split(",");
			String query = "";
			if(tb.length == tbv.length)
			{
					for(int i=0;i<tb.length;i++)
					query = query + " and " + tb[i] + "='" + tbv[i] + "'";
					// Each pair adds " and col='val'", so the EventID condition must come first
					// for the string to start with Where rather than and.
					str =  "Select * from " + TableName + " Where  EventID='" + evid + "'" + query;				
			}	
			else
				str =  "Select * from " + TableName + " Where  EventID='" + evid + "'";	
		}
		else
			str =  "Select * from " + TableName + " Where  EventID='" + evid + "'";
		try {
			c = rawRequest(str);
			if(c!=null && c.moveToFirst())
			{
				// updateAny receives userid "0", so its WHERE also requires userid='0'; only rows
				// stored with that userid are rewritten, and the result is how many there were.
				result=updateAny(TableName, evid,"0", tableid,tbval, values);
			}
			else
			{
				// On a miss the values are inserted as given; EventID and any key columns must
				// already be in values, since none are added here.
				result = myDataBase.insert(TableName, null, values);
			}
		}
		catch (Exception ex) {
			// Any failure, such as an unknown table or column in the built query, is printed and
			// reported as -1.
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null)
			{	
				c.close();
			}
		}
		return result;
	}
	
	/**
     * Update Events table on insert function
     * @param TableName
     * @param evid
     * @param userid
     * @param tableid
     * @param tbval
     * @param values
     * @return
     */
	public synchronized long insertDB(final String TableName,final String evid,final String userid,String tableid,String tbval,
			ContentValues values)
	{
		// Same upsert as insertDBEvent except that both the lookup and the update are scoped to
		// the given userid as well as EventID. Example: userid "u1", evid "7", tableid "TabID",
		// tbval "5" looks for userid='u1' and EventID='7' and TabID='5' and, if such a row exists,
		// updates exactly those rows through updateAny.
		Cursor c = null;
		long result = -1;
		String str = "";		
		if(tableid != null && tbval != null)
		{
			String tb[] = tableid.split(",");
			String tbv[] = tbval.split(",");
			String query = "";
			if(tb.length == tbv.length)
			{
					for(int i=0;i<tb.length;i++)
					query = query + " and " + tb[i] + "='" + tbv[i] + "'";
					// Uses the same comma-list pairing as insertDBEvent; mismatched list lengths
					// reduce the lookup to userid and EventID.
					str =  "Select * from " + TableName + " Where userid='" + userid + "' and EventID='" + evid + "'" + query;				
			}	
			else
				str =  "Select * from " + TableName + " Where userid='" + userid + "' and EventID='" + evid + "'";	
		}
		else
			str =  "Select * from " + TableName + " Where userid='" + userid + "' and EventID='" + evid + "'";
		try {
			c = rawRequest(str);
			if(c!=null && c.moveToFirst())
			{
				// On this branch the result is the number of updated rows, while the insert branch
				// returns the new row id, so a positive result does not say which path ran.
				result=updateAny(TableName, evid,userid, tableid,tbval, values);
			}
			else
			{
				result = myDataBase.insert(TableName, null, values);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null)
			{	
				c.close();
			}
		}
		return result;
	}
	
	// cursor over all rows of the given table
	public synchronized Cursor getAll(String tableName) {
		// Returns an open cursor over the whole table; the caller owns it and must close it.
		return myDataBase.rawQuery("SELECT * FROM " + tableName, null);
	}
	
	/**
	 * Joins key='value' pairs with and from the two parallel arrays and returns an open cursor
	 * that the caller must close. Example: key {"EventID","userid"}, value {"7","u1"} gives WHERE
	 * EventID='7' and userid='u1'. Any failure, including an empty key array that leaves a bare
	 * WHERE or a value array shorter than key, is swallowed and null is returned.
	 */
	public synchronized Cursor getQuery(final String tableName,final String[] key,final String[] value) {			
		Cursor cursor=null;
		try{
			String query = "";
			String strqry;
			for (int i=0;i<key.length;i++) {		
				if( query.length()>0) {
					query += " and ";
				}
				query += (key[i] + "='" + value[i] +"'");
			}
			strqry = "SELECT * FROM " + tableName + " WHERE " + query;
			cursor = myDataBase.rawQuery(strqry, null);
		} catch(Exception e){
		} 
		return cursor;
	}
	
	// execute query
	public void ExecuteRequest(String query) {
		// Runs a statement that returns no rows; exceptions propagate to the caller instead of
		// being printed as in most methods here.
		myDataBase.execSQL(query);
	}
	
	/**
	 * Runs a SELECT with no bound arguments; the readers below build their SQL as strings, pass it
	 * through here and close the cursor themselves.
	 */
	public Cursor rawRequest(String query) {
		return myDataBase.rawQuery(query, null);
	}
	
	/**
	 * Deletes rows matching every key='value' pair. For a table named LoginTab each pair is
	 * written against the userid column whatever its key. Nothing runs when either array is null;
	 * an empty key array leaves a bare WHERE, whose failure is printed and ignored.
	 */
	public synchronized void deleteRowFromAllTable(final String TableName,final String[] key,final String[] value) {
		String query = ""; String strqry ="";
		if(key != null && value != null)
		{
			int length = key.length;
			for (int i=0; i < length; i++)
			{
				if(TableName.equals("LoginTab"))
					query += "userid='" + value[i] + "'";
				else
					query += key[i] + "='" + value[i] +"'";			
				// The separator is added after every pair except the last, so {"EventID","userid"}
				// with {"7","u1"} yields EventID='7' and userid='u1'.
				if(i!=(length -1)) query += " and ";
			}
			strqry = "DELETE FROM " +TableName + " WHERE " + query;
			try {
				myDataBase.execSQL(strqry);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties the whole table; a failure such as a missing table is printed and ignored.
	 */
	public synchronized void deleteRowFromAllTable(final String TableName) {
		String strqry = "DELETE FROM " +TableName;
		
		try {
			myDataBase.execSQL(strqry);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update Analytics
	 * @param TableName
	 * @param value : Content Values
	 */
	public void updateAnalytics(String TableName, ContentValues value, String Where, String[] arg) {
		// Passes straight to SQLiteDatabase.update, so Where may hold ? placeholders filled from
		// arg, and a null Where updates every row of the table.
		myDataBase.update(TableName, value, Where, arg);
	}

	/**
	 * Updates Event data from table
	 * @param eventid
	 * @param values
	 */
	public synchronized void updateEvent(String eventid,ContentValues values) {
		// Binds eventid as an argument rather than pasting it into SQL and updates every EventTab
		// row with that EventID; the count of changed rows is not returned.
		String[] arg = new String[] { eventid};
			myDataBase.update("EventTab", values, "EventID=? ", arg);
			UtilClass.getInstance();
	}

	/**
     * Update the rows of the given table that match event, user and the given columns
     * @param tablename
     * @param eventid
     * @param userid
     * @param tabecolumn
     * @param tablevalue
     * @param values
     * @return
     */
	private synchronized long updateAny(final String tablename,final String eventid,final String userid,String tabecolumn,String tablevalue,
			ContentValues values) {
		// Prepends EventID and userid to the caller's comma lists, turns every column into a ?
		// placeholder and binds the values in order. Example: eventid "7", userid "u1", tabecolumn
		// "TabID", tablevalue "5" gives "EventID=? and userid=? and TabID=?" bound to
		// {"7","u1","5"}. Returns the number of rows changed.
		String[] arg = new String[] { eventid, userid };		
		int resultint = 0;
		tabecolumn = "EventID,userid," +tabecolumn;
		tablevalue = eventid + "," + userid + "," + tablevalue;
		String tb[] = tabecolumn.split(",");
  		String tbv[] = tablevalue.split(",");
  		String query = "";
  		for(String s : tb)
  		{
  			if(query.length()!=0)				
  				query += " and ";
  			query += (s + "=?");
  		}
  		// Placeholders and values line up only when both lists split to the same length; otherwise
  		// the update falls back to EventID and userid alone, rewriting every row of that user in
  		// the event.
  		if(tb.length == tbv.length)
  		{
  			arg = tbv;		
			resultint = myDataBase.update(tablename, values, query, arg);
		}
		else {
			query = "EventID=? and userid=?";
			resultint = myDataBase.update(tablename, values, query, arg);
		}
		return resultint;
	}
	
	/**
	 * Insert or update the last update time in ModifyTab
	 * @param entID
	 * @param userid
	 * @param evID
	 * @param lastUpdateTime
	 */
	public long insertLastUpdate(String entID, String userid, String evID, String lastUpdateTime) {

		// ModifyTab holds one row per table name, user and event recording when that data was last
		// fetched; this upsert keeps it to one row per key.
		ContentValues values = new ContentValues();
		values.put("TabName", entID);
		values.put("userid", userid);
		values.put("EventID", evID);
		values.put("LastUpdate", lastUpdateTime);
	    Cursor c = null; String query;
	    long result = -1;
	    query = "SELECT * FROM ModifyTab WHERE TabName='" + entID + "'"
				+ " AND userid='" + userid + "'" + " AND EventID='" + evID + "'";
	    try {
			c = rawRequest(query);
			// An existing row is updated with bound arguments, otherwise a row is inserted; the
			// result is the updated-row count or the new row id, and -1 on an exception.
			if (c.getCount() > 0) {
				String[] whereArgs = new String[] {entID,userid,evID};
				String whereClause = "TabName=? AND userid=? AND EventID=?";
				result = myDataBase.update("ModifyTab", values, whereClause,
								whereArgs);
				}			
			 else {
				result = myDataBase.insert("ModifyTab", null, values);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * check last update present in ModifyTab
	 * @param TabName
	 * @param evID
	 * @param userid
	 */
	public synchronized boolean hasLastUpdate(String TabName, String evID, String userid) {
		// Empty evID or userid drops that filter instead of matching an empty value; a null for
		// either throws before the query runs.
		boolean bool = false;
		String query = "SELECT * FROM ModifyTab WHERE TabName='" + TabName + "'";
		if(evID.length()>0)
			query += (" AND EventID='" + evID + "'");
		if(userid.length()>0)
			query += (" AND userid='" + userid + "'");		
		Cursor c = rawRequest(query);
        // True when at least one row matches; the cursor is closed on both outcomes.
        if (c.moveToFirst())
        	bool = true;
        c.close();
		return bool;
	}
	
	/**
	 * Gets Last Update from given table
	 * @param TabName
	 * @param evID
	 * @param userid 
	 * @return
	 */
	public synchronized String getLastUpdate(String TabName, String evID, String userid,String lang) {
		// Returned unchanged when no ModifyTab row matches, so a first fetch gets this fixed
		// timestamp string rather than null.
		String lastUpdate = "Mar-19-2010-12:15:20PM";
		Cursor c = null;
		String query = "SELECT * FROM ModifyTab WHERE TabName='" + TabName + "'";
			if (evID.length() > 0)
				query += (" AND EventID='" + evID + "'");			
			if (userid.length() > 0)
				query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			// When several rows match, each pass overwrites lastUpdate, so the value from the last
			// row in cursor order is returned.
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					lastUpdate = c.getString(c.getColumnIndex("LastUpdate"));
				} while (c.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return lastUpdate;
	}
	
	/**
	 * Insert Speaker list
	 * @param eventID
	 * @param userid
	 * @param speakerID
	 * @param values
	 */
	public synchronized long insertSpeaker(String eventID, String userid, String speakerID, ContentValues values) {
		// The incoming userid is replaced by an empty string, so the userid filter below is
		// skipped and rows are matched on EventID and InstanceId alone.
		userid = "";
		Cursor c = null;
		long result = -1;
		// A matching row leads to an update keyed on EventID and InstanceId, a miss to an insert;
		// the result is the row count, the new row id, or -1 on an exception such as a missing
		// table.
		String query = "SELECT * FROM SpeakerTab WHERE EventID='" + eventID + "'" + " AND InstanceId='" + speakerID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,speakerID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("SpeakerTab", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,speakerID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("SpeakerTab", values, whereClause,
							whereArgs);
				}
			} else {
					result = myDataBase.insert("SpeakerTab", null, values);
				}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Speaker list
	 * @param eventID
	 * @param userid
	 * @param speakerID
	 */
	public synchronized ArrayList<Speaker> getSpeakerList(String eventID, String userid, String speakerID) {
		// userid is cleared, so the list spans all users; an empty speakerID returns every speaker
		// of the event.
		userid = "";
		ArrayList<Speaker> speakerList = new ArrayList<Speaker>();		
		String query = "SELECT * FROM SpeakerTab WHERE EventID='" + eventID + "'";
		if (speakerID.length() > 0)	query += (" AND InstanceId='" + speakerID + "'");			
		if (userid.length() > 0) query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					// Each row becomes a Speaker through its own setObject, so the columns that
					// method reads must exist in SpeakerTab.
					Speaker speakers = new Speaker();
					speakers.setObject(c);
					speakerList.add(speakers);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return speakerList;
	}
	/**
	 * Insert Product list
	 * @param eventID
	 * @param userid
	 * @param productID
	 * @param values
	 */
	public synchronized long insertProduct(String eventID, String userid, String productID, ContentValues values) {
		// Same upsert shape as insertSpeaker on ProductTab: userid is cleared and existing rows
		// are identified by EventID and InstanceId.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM ProductTab WHERE EventID='" + eventID + "'" + " AND InstanceId='" + productID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,productID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("ProductTab", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,productID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("ProductTab", values, whereClause,
							whereArgs);
				}
			} else {
					result = myDataBase.insert("ProductTab", null, values);
				}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Product list
	 * @param eventID
	 * @param userid
	 * @param productID
	 */
	public synchronized ArrayList<Product> getProductList(String eventID, String userid, String productID) {
		// userid is cleared; an empty productID returns all products of the event, otherwise only
		// rows with that InstanceId.
		userid = "";
		ArrayList<Product> productList = new ArrayList<Product>();		
		String query = "SELECT * FROM ProductTab WHERE EventID='" + eventID + "'";
		if (productID.length() > 0)	query += (" AND InstanceId='" + productID + "'");			
		if (userid.length() > 0) query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Product prd = new Product();
					prd.setObject(c);
					productList.add(prd);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return productList;
	}
	/**
	 * get CheckInSession 
	 * @param userid
	 * @param evid
	 * @param confid
	 * @return
	 */
	public synchronized ArrayList<CheckIn> getCheckInSession(String userid,String evid,String  confid) {
		// Check-ins of one user at one event; a confid that is blank after trimming returns all of
		// them, otherwise only that conference's.
		ArrayList<CheckIn> checkInList=new ArrayList<CheckIn>();
		String query="SELECT * FROM CheckIN WHERE userid='"+userid+"' and   EventID='"+evid+"' ";
		if(confid.trim().length()>0)	
			query+=" and  confid='"+confid+"' ";
			
		Cursor c = null;
		try {
			c = rawRequest(query);
			if(c.getCount()>0){
				c.moveToFirst();
				do{
					// CheckIn reads the current cursor row in its constructor, rather than through
					// the setObject call used by the other readers.
					CheckIn  chkin=new CheckIn(c);
					checkInList.add(chkin);
				}
				while(c.moveToNext());
			}
		}
		 catch(Exception e){
			e.printStackTrace();
		} finally{
			if(c!=null)
			  c.close();
		}
		return checkInList;
	}
	
	/**
	 * Insert Conference list
	 * @param eventID
	 * @param userid
	 * @param confid
	 * @param values
	 */
	public synchronized long insertConference(String eventID, String userid, String confid,
			ContentValues values) {
		// Conference upsert keyed on EventID and InstanceId; because userid is cleared, each
		// session is one shared row whichever user stored it.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Conference WHERE EventID='" + eventID + "'" + " AND InstanceId='" + confid + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,confid,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("Conference", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,confid};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("Conference", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("Conference", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Conference list
	 * @param eventID
	 * @param userid
	 */
	public synchronized ArrayList<Conference> getConferenceList(String eventID, String userid) {
		// The filter is EventID alone, so every session of the event is returned regardless of
		// userid.
		ArrayList<Conference> conferenceList = new ArrayList<Conference>();		
		String query = "SELECT * FROM Conference WHERE EventID='" + eventID + "'";
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Conference conference = new Conference();
					conference.setObject(c);
					conferenceList.add(conference);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return conferenceList;
	}
	
	/**
	 * Conditions are added only for non-empty arguments. A non-empty hashChild filters HasChild on
	 * that value; an empty one adds HasChild='false', so by default only sessions without children
	 * come back. Example: parentID "", startDate "d1", hashChild "" gives EventID='…' AND
	 * StartDate='d1' AND HasChild='false'.
	 */
	public synchronized ArrayList<Conference> getConferenceList(String eventID, String userid, String topicID,
			String parentID, String startDate, String hashChild) {
		userid = "";
		ArrayList<Conference> conferenceList = new ArrayList<Conference>();		
		String query = "SELECT * FROM Conference WHERE EventID='" + eventID + "'";
		if (userid.length() > 0) 
			query += (" AND userid='" + userid + "'");
		
		if (topicID.length() > 0) query += (" AND TopicID='" + topicID + "'");
			
		if(parentID.length()>0)
			query += (" AND ParentID='" + parentID + "'");
		
		if (startDate.length() > 0) query += (" AND StartDate='" + startDate + "'");
		
		if (hashChild.length() > 0) query += (" AND HasChild='" + hashChild + "'");
		else query += (" AND HasChild='false'");
		
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Conference conference = new Conference();
					conference.setObject(c);
					conferenceList.add(conference);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return conferenceList;
	}
	
	/**
	 * Same filters as the six-argument getConferenceList but with no HasChild rule. parentID and
	 * ParentID each add a ParentID condition, so when both are non-empty and differ nothing
	 * matches.
	 */
	public synchronized ArrayList<Conference> getChildConferenceList(String eventID, String userid, String topicID,
			String parentID, String startDate, String ParentID) {
		userid = "";
		ArrayList<Conference> conferenceList = new ArrayList<Conference>();		
		String query = "SELECT * FROM Conference WHERE EventID='" + eventID + "'";
		if (userid.length() > 0) 
			query += (" AND userid='" + userid + "'");
		
		if (topicID.length() > 0) query += (" AND TopicID='" + topicID + "'");
			
		if(parentID.length()>0)
			query += (" AND ParentID='" + parentID + "'");
		
		if (startDate.length() > 0) query += (" AND StartDate='" + startDate + "'");
		
		if (ParentID.length() > 0) query += (" AND ParentID='" + ParentID + "'");
		
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Conference conference = new Conference();
					conference.setObject(c);
					conferenceList.add(conference);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return conferenceList;
	}
	
	/**
	 * Insert Banner list
	 * @param eventID
	 * @param userid
	 * @param banerid
	 * @param values
	 */
	public synchronized long insertBanner(String eventID, String userid, String banerid,
			ContentValues values) {
		// Banner upsert keyed on EventID and BannerID; Language is not part of the check although
		// the table's primary key includes it, so rows differing only in Language are updated
		// together.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Banner WHERE EventID='" + eventID + "'" + " AND BannerID='" + banerid + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,banerid,userid};
					String whereClause = "EventID=? AND BannerID=? AND userid=? ";
					result = myDataBase.update("Banner", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,banerid};
					String whereClause = "EventID=? AND BannerID=? ";
					result = myDataBase.update("Banner", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("Banner", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Banner list
	 * @param eventID
	 * @param userid
	 */
	public synchronized ArrayList<Banner> getBannerList(String eventID, String userid) {
		userid = "";
		ArrayList<Banner> bannerList = new ArrayList<Banner>();		
		// userid is cleared, so every banner of the event is read.
		String query = "SELECT * FROM Banner WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Banner banner = new Banner();
					banner.setObject(c);
					// Only banners whose BannerImagePathData is non-empty enter the list.
					if(banner.getBannerImagePathData().length()>0)
					bannerList.add(banner);
				}while (c.moveToNext());
			}
			try {
				finalize();	
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			System.gc();
			if(c != null) {
				c.close();
			}
		}
		return bannerList;
	}
	
	/**
	 * get FloorMap list
	 * @param eventID
	 * @param userid
	 * @param floorID
	 */
	
	public synchronized ArrayList<FloorMap> getFloorMapList(String eventID, String userid, String floorID) {
		// floorID may be null or empty, in which case every floor of the event is returned.
		userid = "";
		ArrayList<FloorMap> fMapList = new ArrayList<FloorMap>();		
		String query = "SELECT * FROM FloorTab WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		
		if(floorID!=null && floorID.length()>0)
			query += (" AND InstanceID='" + floorID + "'");
		
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					FloorMap floorMap = new FloorMap();
					floorMap.setObject(c);
					fMapList.add(floorMap);
				}while (c.moveToNext());
			}
			try {
				finalize();	
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			System.gc();
			if(c != null) {
				c.close();
			}
		}
		return fMapList;
	}
	
	/**
	 * insert FloorMap list
	 * @param eventID
	 * @param userid
	 * @param floorID
	 * @param values
	 */
	public synchronized long insertFloorMap(String eventID, String userid, String floorID,
			ContentValues values) {
		// Floor upsert keyed on EventID and InstanceID; the update clause spells InstanceId, which
		// names the same column because SQLite ignores case in identifiers.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM FloorTab WHERE EventID='" + eventID + "'" + " AND InstanceID='" + floorID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		System.out.println("insertFloorMap query: " + query);
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,floorID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("FloorTab", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,floorID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("FloorTab", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("FloorTab", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	
	/**
	 * Insert Delegate
	 * @param eventID
	 * @param userid
	 * @param delegateID
	 * @param values
	 */
	public synchronized long insertDelegate(String eventID, String userid, String delegateID,
			ContentValues values) {
		// Delegate upsert keyed on EventID and InstanceId, with userid cleared first.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM DelegateTab WHERE EventID='" + eventID + "'" + " AND InstanceId='" + delegateID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,delegateID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("DelegateTab", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,delegateID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("DelegateTab", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("DelegateTab", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Delegate list
	 * @param eventID
	 * @param userid
	 * @param delegateID
	 */
	public synchronized ArrayList<Delegate> getDelegateList(String eventID, String userid,String delegateID) {
		// userid is cleared; an empty delegateID returns every delegate of the event.
		userid = "";
		ArrayList<Delegate> delegateList = new ArrayList<Delegate>();		
		String query = "SELECT * FROM DelegateTab WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		if (delegateID.length() > 0)
			query += (" AND InstanceId='" + delegateID + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Delegate delegate = new Delegate();
					delegate.setObject(c);
					delegateList.add(delegate);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return delegateList;
	}
	
	/**
	 * get Conference Bookmark Id
	 * @param eventID
	 * @param userid
	 * @param entityID
	 * @return
	 */
	public synchronized ArrayList<Conference> getConfBookmark(String eventID, String userid, String entityID) {
		// The inner query lists the bookmarked ids for this event, user and entity type; the outer
		// query returns the event's Conference rows whose InstanceId is in that set. userid is
		// used as passed here, while insertBookmark stores every bookmark under userid "0".
		String query = "SELECT BookmarkID FROM Bookmark WHERE EventID='" + eventID + "'"
				+ "AND userid='" + userid + "' AND EntityID='" + entityID + "'";
		String query_conf = "SELECT * FROM Conference WHERE EventID='" + eventID + "'";
		query_conf += (" AND InstanceId in(" + query + ")");
		Cursor c = null;
		ArrayList<Conference> conferenceList = new ArrayList<Conference>();
		try {
			c = rawRequest(query_conf);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Conference conference = new Conference();
					conference.setObject(c);
					conferenceList.add(conference);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return conferenceList;
	}
	
	/**
	 * get Speaker Bookmark Id
	 * @param eventID
	 * @param userid
	 * @param entityID
	 * @return
	 */
	public synchronized ArrayList<Speaker> getSpeakerBookmark(String eventID, String userid, String entityID) {
		// Same bookmark subquery, matched against the ExhibitorID column of SpeakerTab rather than
		// InstanceId.
		String query = "SELECT BookmarkID FROM Bookmark WHERE EventID='" + eventID + "'"
				+ "AND userid='" + userid + "' AND EntityID='" + entityID + "'";
		String query_conf = "SELECT * FROM SpeakerTab WHERE EventID='" + eventID + "'";
		query_conf += (" AND ExhibitorID in(" + query + ")");
		Cursor c = null;
		ArrayList<Speaker> speakerList = new ArrayList<Speaker>();
		try {
			c = rawRequest(query_conf);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Speaker speaker = new Speaker();
					speaker.setObject(c);
					speakerList.add(speaker);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return speakerList;
	}
	
	/**
	 * get LayoutChild list
	 * @param eventID
	 * @param userid
	 * @param layoutFor
	 */
	public synchronized ArrayList<Child> getLayoutChildList(String eventID,
			String userid, String layoutFor) {
		// Layout entries of an event, narrowed by LayoutFor when non-empty; each Child receives
		// layoutFor in its constructor before reading its row.
		userid = "";
		ArrayList<Child> layoutChildList = new ArrayList<Child>();		
		String query = "SELECT * FROM LayoutTab WHERE EventID='" + eventID + "'";
		
		if(layoutFor.length()>0)
			query += (" AND LayoutFor='" + layoutFor + "'");
		
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Child child = new Child(layoutFor);
					child.setObject(c);
					layoutChildList.add(child);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return layoutChildList;
	}
	
	/**
	 * 
	 * @param eventID
	 * @param userid
	 * @param layoutID
	 * @param values
	 * @return
	 */
	public synchronized long insertLayout(String eventID, String userid, String layoutID,
			ContentValues values,String layoutFor) {
		// The lookup includes LayoutFor when non-empty, but both update clauses match on EventID
		// and ID only, so an update rewrites every row with that ID in the event whatever its
		// LayoutFor.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM LayoutTab WHERE EventID='" 
							+ eventID + "'"
							+ " AND ID='" + layoutID + "'";
		if(layoutFor.length()>0)
			query += (" AND LayoutFor='" + layoutFor + "'");
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if(c.getCount() > 0) {
				if(userid.length() > 0) {
					String[] whereArgs = new String[] {eventID, layoutID, userid};
					String whereClause = "EventID=? AND ID=? AND userid=?";
					result = myDataBase.update("LayoutTab", values, 
							whereClause, whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID, layoutID};
					String whereClause = "EventID=? AND ID=?";
					result = myDataBase.update("LayoutTab", values, 
							whereClause, whereArgs);
				}
			} 
			else {
				result = myDataBase.insert("LayoutTab", null, values);
			} 			
		} catch(Exception ex) 
          {
			ex.printStackTrace();
			result = -1;
		  }
		 finally 
		  {
			if(c!= null) 
			{	
				c.close();
			}
		    }	
		return result;
	}
	
	/**
	 * get Bookmark
	 * @param eventID
	 * @param userid
	 * @param entityID
	 * @return
	 */
	public synchronized FavHashMap getBookmark(String eventID, String userid, String entityID) {
		// userid is forced to "0", the fixed user under which insertBookmark stores bookmarks; the
		// map receives one entry per stored BookmarkID.
		FavHashMap ht = new FavHashMap();
		userid="0";
		String query = "SELECT * FROM Bookmark WHERE EventID='" + eventID + "'"
				+ "AND userid='" + userid + "' AND EntityID='" + entityID + "'";
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					// BookmarkID is read with getInt and turned back into a decimal string, so a
					// stored "42" becomes the key "42".
					String bookmarkID = "" +c.getInt(c.getColumnIndex("BookmarkID"));
					ht.put(bookmarkID, bookmarkID, false);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return ht;
	}
	
	/**
	 * insert Bookmark
	 * @param eventID
	 * @param userid
	 * @param entityID
	 * @param ht
	 */
	public synchronized long insertBookmark(String eventID, String userid, String entityID, FavHashMap ht) {
		// Replaces the whole bookmark set for one event and entity: existing rows are deleted
		// first, then one row per key of ht is inserted with Language and userid "0". A null or
		// empty ht just clears the set. The method returns -1 on every path, so the result carries
		// no status.
		try {
			userid="0";
			ExecuteRequest("DELETE FROM Bookmark WHERE EventID='" + eventID + "'"
					+ "AND userid='" + userid + "' AND EntityID='" + entityID + "'");
			if (ht != null && ht.size() >0) {
				Enumeration<String> enu = ht.keys();
				while (enu.hasMoreElements()) {
					String bookmarkID = enu.nextElement();			
					ContentValues values = new ContentValues();
					values.put("EventID", eventID);
					values.put("Language", "0");
					values.put("userid", "0");
					values.put("EntityID", entityID);
					values.put("BookmarkID", bookmarkID);
					myDataBase.insert("Bookmark", null, values);
				}				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Exhibitors of an event, or one when exhibitorID is non-empty; each gets its representatives
	 * from a nested getRepresentative query, which the same thread may enter because synchronized
	 * locks are reentrant.
	 */
	public synchronized ArrayList<SolutionProvider> getSolutionProviderDetail(String eventID, String userid, String exhibitorID) {
		userid="";
		ArrayList<SolutionProvider> exhibList = new ArrayList<SolutionProvider>();		
		String query = "SELECT * FROM ExhibitorTab WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		if (exhibitorID.length() > 0)
			query += (" AND ExhibitorID='" + exhibitorID + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					SolutionProvider exhibitor = new SolutionProvider();
					exhibitor.setObject(c);
					exhibitor.representatives.addAll(getRepresentative(eventID, userid, 
							exhibitor.ExhibitorID, ""));
					exhibList.add(exhibitor);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return exhibList;
	}
	
	/**
	 * Exhibitor upsert keyed on EventID and ExhibitorID, with userid cleared first.
	 */
	public synchronized long insertSolutionProvider(String eventID, String userid,
			String exhibitorID, ContentValues values) {
		userid="";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM ExhibitorTab WHERE EventID='" 
							+ eventID + "'"
							+ " AND ExhibitorID='" + exhibitorID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if(c.getCount() > 0) {
				if(userid.length() > 0) {
					String[] whereArgs = new String[] {eventID, exhibitorID, userid};
					String whereClause = "EventID=? AND ExhibitorID=? AND userid=?";
					result = myDataBase.update("ExhibitorTab", values, 
							whereClause, whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID, exhibitorID};
					String whereClause = "EventID=? AND ExhibitorID=?";
					result = myDataBase.update("ExhibitorTab", values, 
							whereClause, whereArgs);
				}
			} 
			else {
				result = myDataBase.insert("ExhibitorTab", null, values);
			} 			
		} catch(Exception ex) 
          {
			ex.printStackTrace();
			result = -1;
		  }
		 finally 
		  {
			if(c!= null) 
			{	
				c.close();
			}
		    }	
		return result;
	}
	
	/**
	 * Leader upsert keyed on EventID and LeaderID, with bound arguments in the update and no user
	 * scoping.
	 */
	public synchronized long insertLeader(String eventID,
		String leaderID, ContentValues values) {
	Cursor c = null;
	long result = -1;
	String query = "SELECT * FROM Leader WHERE EventID='" 
						+ eventID + "'"
						+ " AND LeaderID='" + leaderID + "'";
	try {
		c = rawRequest(query);
		if(c.getCount() > 0) {
			String[] whereArgs = new String[] {eventID, leaderID};
			String whereClause = "EventID=? AND LeaderID=?";
			result = myDataBase.update("Leader", values, 
					whereClause, whereArgs);
		} 
		else {
			result = myDataBase.insert("Leader", null, values);
		} 			
	} catch(Exception ex) 
      {
		ex.printStackTrace();
		result = -1;
	  }
	 finally 
	  {
		if(c!= null) 
		{	
			c.close();
		}
	    }	
	return result;
	}

/**
 * Every Leader row of the event; userid is cleared before the filter check.
 */
public synchronized ArrayList<Leaders> getLeaderList(String eventID, String userid) {
  userid = "";
  ArrayList<Leaders> leaderList = new ArrayList<Leaders>();		
  String query = "SELECT * FROM Leader WHERE EventID='" + eventID + "'";
  if (userid.length() > 0)
	query += (" AND userid='" + userid + "'");
  Cursor c = null;
  try {
		c = rawRequest(query);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {		
				Leaders leader = new Leaders();
				leader.setObject(c);
				leaderList.add(leader);
			}while (c.moveToNext());
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(c != null) {
			c.close();
		}
	}
	return leaderList;
}

/**
 * Representatives of an event, narrowed by ExhibitorID and ID when those are non-empty; passing ""
 * for both returns the whole event's list.
 */
public synchronized ArrayList<Representative> getRepresentative(String eventID, String userid, String exhibitorID, String ID) {
  userid="";
  ArrayList<Representative> representativeList = new ArrayList<Representative>();		
  String query = "SELECT * FROM Representetives WHERE EventID='" + eventID + "'";
  if (userid.length() > 0)
    query += (" AND userid='" + userid + "'");
  if (exhibitorID.length() > 0)
    query += (" AND ExhibitorID='" + exhibitorID + "'");
  if (ID.length() > 0)
    query += (" AND ID='" + ID + "'");
  Cursor c = null;
  try {
		c = rawRequest(query);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {		
				Representative representative = new Representative();
				representative.setObject(c);
				representativeList.add(representative);
			}while (c.moveToNext());
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(c != null) {
			c.close();
		}
	}
	return representativeList;
}

/**
 * Representative upsert keyed on EventID, ID and ExhibitorID; the update arguments follow their
 * clause's order, which lists ExhibitorID before ID.
 */
public synchronized long insertRepresentative(String eventID, String id, String exhibitorID, String userid,
    ContentValues values) {
  userid="";
  Cursor c = null;
  long result = -1;
  String query = "SELECT * FROM Representetives WHERE EventID='" 
        + eventID + "'"
        + " AND  ID='" + id + "'" + " AND  ExhibitorID='" + exhibitorID + "'";
  if (userid.length() > 0)
    query += (" AND userid='" + userid + "'");
  try {
    c = rawRequest(query);
    if(c.getCount() > 0) {
      if(userid.length() > 0) {
        String[] whereArgs = new String[] {eventID, exhibitorID, userid ,id};
        String whereClause = "EventID=? AND ExhibitorID=? AND userid=? AND ID=?";
        result = myDataBase.update("Representetives", values, 
            whereClause, whereArgs);
      } else {
        String[] whereArgs = new String[] {eventID, exhibitorID, id};
        String whereClause = "EventID=? AND ExhibitorID=? AND ID=?";
        result = myDataBase.update("Representetives", values, 
            whereClause, whereArgs);
      }
    } 
    else {
      result = myDataBase.insert("Representetives", null, values);
    } 			
  } catch(Exception ex) 
    {
    ex.printStackTrace();
    result = -1;
    }
   finally 
    {
    if(c!= null) 
    {	
      c.close();
    }
      }	
  return result;
	}

/**
 * All organizers of an event; getEventList calls it once per event while its own cursor is still
 * open.
 */
public synchronized ArrayList<Organizer> getOrganizer(String eventID) {
  ArrayList<Organizer> organizerList = new ArrayList<Organizer>();		
  String query = "SELECT * FROM Organizer WHERE EventID='" + eventID + "'";
  Cursor c = null;
  try {
		c = rawRequest(query);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {		
				Organizer orgnzr = new Organizer();
				orgnzr.setObject(c);
				organizerList.add(orgnzr);
			}while (c.moveToNext());
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(c != null) {
			c.close();
		}
	}
	return organizerList;
}

/**
 * Organizer upsert keyed on EventID and OrganizerId, with no user scoping.
 */
public synchronized long insertOrganizer(String eventID,
    String organizerId, ContentValues values) {
  Cursor c = null;
  long result = -1;
  String query = "SELECT * FROM Organizer WHERE EventID='" 
        + eventID + "'"
        + " AND  OrganizerId='" + organizerId + "'";
  try {
    c = rawRequest(query);
    if(c.getCount() > 0) {
        String[] whereArgs = new String[] {eventID, organizerId};
        String whereClause = "EventID=? AND OrganizerId=?";
        result = myDataBase.update("Organizer", values, 
            whereClause, whereArgs);
    } 
    else {
      result = myDataBase.insert("Organizer", null, values);
    } 			
  } catch(Exception ex) 
    {
    ex.printStackTrace();
    result = -1;
    }
   finally 
    {
    if(c!= null) 
    {	
      c.close();
    }
      }	
  return result;
}

/**
 * userid is cleared; sponsors of the event, or one when Instanceid is non-empty.
 */
public synchronized ArrayList<Sponsor> getSponsor(String eventID, String userid, String Instanceid) {
  userid = "";
  ArrayList<Sponsor> sponsorList = new ArrayList<Sponsor>();		
  String query = "SELECT * FROM SponsorTab WHERE EventID='" + eventID + "'";
  if (userid.length() > 0)
    query += (" AND userid='" + userid + "'");
  if (Instanceid.length() > 0)
    query += (" AND Instanceid='" + Instanceid + "'");
  Cursor c = null;
  try {
		c = rawRequest(query);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {		
				Sponsor spnsr = new Sponsor();
				spnsr.setObject(c);
				sponsorList.add(spnsr);
			}while (c.moveToNext());
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(c != null) {
			c.close();
		}
	}
	return sponsorList;
}

/**
 * Sponsor upsert keyed on EventID and Instanceid, with userid cleared first.
 */
public synchronized long insertSponsor(String eventID, String userid,
    String Instanceid, ContentValues values) {
  userid = "";
  Cursor c = null;
  long result = -1;
  String query = "SELECT * FROM SponsorTab WHERE EventID='" 
        + eventID + "'"
        + " AND  Instanceid='" + Instanceid + "'";
  if (userid.length() > 0)
    query += (" AND userid='" + userid + "'");
  try {
    c = rawRequest(query);
    if(c.getCount() > 0) {
      if(userid.length() > 0) {
        String[] whereArgs = new String[] {eventID, Instanceid, userid};
        String whereClause = "EventID=? AND Instanceid=? AND userid=?";
        result = myDataBase.update("SponsorTab", values, 
            whereClause, whereArgs);
      } else {
        String[] whereArgs = new String[] {eventID, Instanceid};
        String whereClause = "EventID=? AND Instanceid=?";
        result = myDataBase.update("SponsorTab", values, 
            whereClause, whereArgs);
      }
    } 
    else {
      result = myDataBase.insert("SponsorTab", null, values);
    } 			
  } catch(Exception ex) 
    {
    ex.printStackTrace();
    result = -1;
   }
   finally 
    {
    if(c!= null) 
    {	
      c.close();
    }
      }	
  return result;
}

/**
 * Future-event upsert on FutureEventTab keyed on EventID and InstanceId; userid is cleared first.
 */
public synchronized long insertFutureEvent(String eventID, String userid, String futureEvID, ContentValues values) {
	userid="";
	Cursor c = null;
	long result = -1;
	String query = "SELECT * FROM FutureEventTab WHERE EventID='" 
						+ eventID + "'"
						+ " AND InstanceId='" + futureEvID + "'";
	if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID, futureEvID, userid};
					System.out.println("===updateFutureEvent ===========");
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("FutureEventTab", values, 
							whereClause, whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID, futureEvID};
					String whereClause = "EventID=? AND InstanceId=?";
					System.out.println("===updateFutureEvent ===========");
					result = myDataBase.update("FutureEventTab", values, 
							whereClause, whereArgs);
				}
			} 
			else {
				System.out.println("===insertFutureEvent===========");
				result = myDataBase.insert("FutureEventTab", null, values);
			} 			
		} catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		 finally {
			if(c!= null) {	
				c.close();
			}
		    }	
		return result;
}

/**
 * userid is cleared; an empty FutureEvID returns every future event stored for the event.
 */
public synchronized ArrayList<FutureEvent> getFutureEvList(String eventID,
		String userid, String FutureEvID) {
	userid="";
	ArrayList<FutureEvent> futureEventList = new ArrayList<FutureEvent>();		
	String query = "SELECT * FROM FutureEventTab WHERE EventID='" + eventID + "'";
	if (FutureEvID.length() > 0)
		query += (" AND InstanceId='" + FutureEvID + "'");
	  if (userid.length() > 0)
		query += (" AND userid='" + userid + "'");
	  Cursor c = null;
	  try {
		c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					FutureEvent futureEvent = new FutureEvent();
					futureEvent.setObject(c);
					futureEventList.add(futureEvent);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return futureEventList;
	}

	
	/*
	 * ************************  Note ***********************************
	 */
	public synchronized long insertNote(String EventID, String UserID,
			String EntityID, int NoteID, ContentValues values) {
		// A NoteID of zero or less means a new note: it is inserted directly and AUTOINCREMENT
		// assigns the id. A positive NoteID is looked up together with event, entity and user; if
		// found the row is updated, otherwise the values are inserted. The result is rows updated,
		// the new NoteID, or -1.
		Cursor c = null;
		long result = -1;
		try {
			if(NoteID>0){
				String query = "SELECT * FROM Note WHERE EventID='" 
						+ EventID + "'"
						+ " AND EntityID='" + EntityID + "' AND UserID='"+UserID+"'";
				// NoteID is compared as a quoted string; SQLite's INTEGER affinity on the column
				// converts the text, so '5' matches the stored 5.
				query += (" AND NoteID='" + NoteID + "'");
				c = rawRequest(query);
				if(c.getCount() > 0){ 
					
					String[] whereArgs = new String[] {EventID, UserID, EntityID, NoteID+""};
					String whereClause = "EventID=? AND UserID=? AND EntityID=? AND NoteID=?";
					result = myDataBase.update("Note", values, 
							whereClause, whereArgs);
					
				} 
				else {
					result = myDataBase.insert("Note", null, values);
				}
			}
			else 
				result = myDataBase.insert("Note", null, values);
		} 
		catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
	    }	
		return result;
	}
	
	public synchronized ArrayList<Note> getNoteList(String EventID, String UserID) {
		ArrayList<Note> noteList = new ArrayList<Note>();		
		// The inner join adds each note's session Title; notes whose EntityID matches no
		// Conference InstanceId are left out, and a note matching several conference rows appears
		// once per match.
		String query = "SELECT Note.*,Conference.Title FROM Note,Conference WHERE Note.EntityID=Conference.InstanceId AND Note.EventID='" + EventID + "'";
		System.out.println("query::"+query);
		// A null or empty UserID returns the notes of every user of the event.
		if(UserID!=null && UserID.length()>0)
			query += (" AND Note.UserID='" + UserID+"'");
		
		Cursor c = null;
		try {
			Log.i("QUERY", query);
			c = rawRequest(query);			
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Note note = new Note();
					note.setObject(c);
					noteList.add(note);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return noteList;
	}
	/* ************************  Note End ***********************************
	 */
	
	
	public synchronized long insertPost(String eventID, String userid, String postID, String parentId,
			ContentValues values) {
		// Post upsert keyed on EventID, InstanceId and ParentId, so the same post id under
		// different parents is stored as separate rows.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Post WHERE EventID='" + eventID + "'" + " AND InstanceId='" + postID + "'" + " AND ParentId='" + parentId+ "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,postID,parentId,userid};
					String whereClause = "EventID=? AND InstanceId=? AND ParentId=? AND userid=?";
					result = myDataBase.update("Post", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,postID,parentId};
					String whereClause = "EventID=? AND InstanceId=? AND ParentId=?";
					result = myDataBase.update("Post", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("Post", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Post list
	 * @param eventID
	 * @param userid
	 * @param postID
	 * @param parentId
	 */
	public synchronized ArrayList<Post> getPostList(String eventID, String userid, String postID, String parentId) {
		// userid is cleared; ParentId and InstanceId filters are added only when non-empty.
		userid = "";
		ArrayList<Post> postList = new ArrayList<Post>();		
		String query = "SELECT * FROM Post WHERE EventID='" + eventID + "'";
		if(parentId.length()>0)
		query +=(" AND ParentId='" + parentId + "'");
		if (postID.length() > 0)	query += (" AND InstanceId='" + postID + "'");			
		if (userid.length() > 0) query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Post ps = new Post();
					ps.setObject(c);
					postList.add(ps);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return postList;
	}
	
	/**
	 * insert Message list
	 * @param eventID
	 * @param userid
	 * @param msglist
	 */
	public synchronized void insertMessageList(String eventID, String userid, ArrayList<MessageList> msglist) {
		
		// Replaces one user's conversation list for an event: existing rows are deleted first,
		// then each entry is inserted. Each insert goes through the helper returned by UtilClass
		// rather than this instance, to the private three-argument overload, which Java permits
		// from inside the same class.
		String query = "Delete From MessageList Where EventID='" + eventID + "' and UserId='"+userid+"'";
		try {
		ExecuteRequest(query);
			for(MessageList ps : msglist){
				UtilClass.getInstance().getMyDbHelper().insertMessageList(eventID, userid, ps.getContentValue(eventID));
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	private synchronized long insertMessageList(String eventID, String sendrid,
			ContentValues values) {
		
		long result = -1;
		
		try {
			// UserID is written into the values so every row is tied to the user whose list was
			// just cleared, replacing any UserID already present.
			values.put("UserID", sendrid);
			result = myDataBase.insert("MessageList", null, values);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * get Message list
	 * @param eventID
	 * @param userid
	 * @param msgID
	 */
	public synchronized ArrayList<MessageList> getMessageList(String eventID, String userid, String msgID) {
		// userid is cleared, so rows are read for the whole event regardless of the UserID stored
		// by insertMessageList.
		userid = "";
		ArrayList<MessageList> msgList = new ArrayList<MessageList>();		
		String query = "SELECT * FROM MessageList WHERE EventID='" + eventID + "'";
		if (msgID.length() > 0)	query += (" AND InstanceId='" + msgID + "'");			
		if (userid.length() > 0) query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					MessageList ml = new MessageList();
					ml.setObject(c);
					msgList.add(ml);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return msgList;
	}
	
	
	/**
	 * insert Highlight
	 * @param eventID
	 * @param userid
	 * @param highlightID
	 * @param values
	 */
	public synchronized long insertHighlight(String eventID, String userid, String highlightID, ContentValues values) {
		// Highlight upsert keyed on EventID and InstanceId, with userid cleared first.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Highlight WHERE EventID='" + eventID + "'" + " AND InstanceId='" + highlightID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,highlightID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("Highlight", values, whereClause,
									whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,highlightID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("Highlight", values, whereClause,
							whereArgs);
				}
			} else {
				result = myDataBase.insert("Highlight", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Highlight list
	 * @param eventID
	 * @param userid
	 * @param highlightID
	 */
	public synchronized ArrayList<Highlight> getHighlight(String eventID, String userid, String highlightID) {
		// userid is cleared; an empty highlightID returns all highlights of the event.
		userid = "";
		ArrayList<Highlight> highlightList = new ArrayList<Highlight>();		
		String query = "SELECT * FROM Highlight WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)	query += (" AND userid='" + userid + "'");			
		if (highlightID.length() > 0) query += (" AND InstanceId='" + highlightID + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Highlight highlight = new Highlight();
					highlight.setObject(c);
					highlightList.add(highlight);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return highlightList;
	}
	
	/**
	 * Insert Message Detail list
	 * @param eventID
	 * @param receiverID
	 * @param msgdtl
	 */
	public synchronized void insertMessageDetail(String eventID, String receiverID, ArrayList<MessageDetail> msgdtl) {
		
		// Same delete-then-insert as insertMessageList, scoped by EventID and ReceiverID; the
		// private overload inserts each values set unchanged.
		String query = "Delete From MessageDetail Where EventID='" + eventID + "' and ReceiverID='"+receiverID+"'";
		try {
		ExecuteRequest(query);
			for(MessageDetail ps : msgdtl){
				UtilClass.getInstance().getMyDbHelper().insertMessageDetail(eventID, receiverID, ps.getContentValue(eventID));
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private synchronized long insertMessageDetail(String eventID, String receiverID ,
			ContentValues values) {
		
		long result = -1;
		
		try {
			result = myDataBase.insert("MessageDetail", null, values);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * get Message Detail list
	 * @param eventID
	 * @param senderid
	 * @param userid
	 */
	public synchronized ArrayList<MessageDetail> getMessageDetail(String eventID, String senderid, String userid) {
		// userid is cleared; messages of an event, narrowed to one SenderID when one is given.
		userid = "";
		ArrayList<MessageDetail> msgdtlList = new ArrayList<MessageDetail>();		
		String query = "SELECT * FROM MessageDetail WHERE EventID='" + eventID + "'";
		if (senderid.length() > 0)	query += (" AND SenderID='" + senderid + "'");			
		if (userid.length() > 0) query += (" AND userid='" + userid + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					MessageDetail ml = new MessageDetail();
					ml.setObject(c);
					msgdtlList.add(ml);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return msgdtlList;
	}
	
	/**
	 * get Itinerary list
	 * @param eventID
	 * @param userid
	 * @param itineraryID
	 */
	public synchronized ArrayList<Itinerary> getItineraryList(String eventID, String userid, String itineraryID) {
		// userid is cleared; itinerary rows of an event, or one when itineraryID is non-empty.
		userid = "";
		ArrayList<Itinerary> itnryList = new ArrayList<Itinerary>();		
		String query = "SELECT * FROM Itinerary WHERE EventID='" + eventID + "'";
		if (userid.length() > 0)	query += (" AND userid='" + userid + "'");			
		if (itineraryID.length() > 0) query += (" AND InstanceId='" + itineraryID + "'");
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Itinerary itnry = new Itinerary();
					itnry.setObject(c);
					itnryList.add(itnry);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return itnryList;
	}
	
	/**
	 * insert Itinerary List
	 * @param eventID
	 * @param userid
	 * @param itineraryID
	 * @param values
	 */
	public synchronized long insertItinerary(String eventID, String userid, String itineraryID, ContentValues values) {
		// With an empty itineraryID the lookup matches any itinerary row of the event, and the
		// update then targets rows with InstanceId=''.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Itinerary WHERE EventID='" + eventID + "'";
		if (itineraryID.length() > 0)
			query += (" AND InstanceId='" + itineraryID + "'");
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				if (userid.length() > 0) {
					String[] whereArgs = new String[] {eventID,itineraryID,userid};
					String whereClause = "EventID=? AND InstanceId=? AND userid=?";
					result = myDataBase.update("Itinerary", values, whereClause, whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID,itineraryID};
					String whereClause = "EventID=? AND InstanceId=?";
					result = myDataBase.update("Itinerary", values, whereClause, whereArgs);
				}
			} else {
				result = myDataBase.insert("Itinerary", null, values);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally {
			if(c!= null) {	
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * get Resource
	 * @param eventID
	 * @param userid
	 * @param resourceID
	 * @return
	 */
	public synchronized ArrayList<Resource> getResource(String eventID, String userid, String resourceID) {
		// Unlike most readers here, userid is kept, so a non-empty one filters the Resource rows
		// by user.
		ArrayList<Resource> resourceList = new ArrayList<Resource>();		
		String query = "SELECT * FROM Resource WHERE EventID='" + eventID + "'";
		if (userid.length() > 0) {
			query += (" AND userid='" + userid + "'");
		}
		if(resourceID.length()>0)
			query += (" AND ResourceID='" + resourceID + "'");
		
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Resource resource = new Resource();
					resource.setObject(c);
					resourceList.add(resource);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return resourceList;
	}
	
	/**
	 * insert Resource List
	 * @param eventID
	 * @param userid
	 * @param resourceID
	 * @param values
	 * @return
	 */
	public synchronized long insertResource(String eventID, String userid, String resourceID, ContentValues values) {
		// Resource upsert keyed on EventID and ResourceID, with userid cleared first.
		userid = "";
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM Resource WHERE EventID='" 
						+ eventID + "'"
						+ " AND  ResourceID='" + resourceID + "'";
		if (userid.length() > 0)
			query += (" AND userid='" + userid + "'");
		try {
			c = rawRequest(query);
			if(c.getCount() > 0) {
				if(userid.length() > 0) {
					String[] whereArgs = new String[] {eventID, resourceID, userid};
					String whereClause = "EventID=? AND ResourceID=? AND userid=?";
					result = myDataBase.update("Resource", values, 
							whereClause, whereArgs);
				} else {
					String[] whereArgs = new String[] {eventID, resourceID};
					String whereClause = "EventID=? AND ResourceID=?";
					result = myDataBase.update("Resource", values, 
							whereClause, whereArgs);
				}
			} 
			else {
				result = myDataBase.insert("Resource", null, values);
			} 			
		} catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally 
		{
			if(c!= null) {	
				c.close();
			}
		}	
		return result;
	}

	/**
	 * Select Events Detail together with their organizers
	 * @param userid
	 * 
	 */
	public synchronized ArrayList<Events> getEventList(String userid) {
		// Reads every EventTab row whatever userid is, and for each event runs getOrganizer while
		// this cursor is still open, adding the organizers to the event's listOrganizer.
		ArrayList<Events> eventList = new ArrayList<Events>();		
		String query = "SELECT * FROM EventTab";
		Cursor c = null;
		try {
			c = rawRequest(query);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {		
					Events event = new Events();
					event.setObject(c);
					event.listOrganizer.addAll(
							getOrganizer(event.EventID));
					eventList.add(event);
				}while (c.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(c != null) {
				c.close();
			}
		}
		return eventList;
	}

    /**
     * Check user to login or not
     * @param id
     * @return
     */
	public synchronized boolean getLogin(String id) {
		// An id of "0" stands for no user and returns false without a query; otherwise the
		// LoginResult row for that UserID is fetched with a bound argument.
		boolean islogin = false;
		System.out.println("DB Login id is:"+id);
		if(!id.equalsIgnoreCase("0")){
			LoginResult l = new LoginResult();
			String sql = "SELECT * FROM LoginResult WHERE UserID = ?";
			Cursor cursor = myDataBase.rawQuery(sql, new String[] {id});
			if (cursor.moveToFirst()) {
	               try { 
	            	   l.setContentValues(cursor);
		                cursor.close();            	                            	   
		                // A stored IsSuccess equal to any of these three codes means not logged
		                // in; every other value counts as logged in. A missing row, or an
		                // exception from setContentValues, leaves the result false.
		                if(!(l.IsSuccess.equals("0") || l.IsSuccess.equals("4") || l.IsSuccess.equals("6")))
		                	islogin = true;  

                }catch (Exception e) {
                	cursor.close();
				}
            } else{
            	cursor.close();
            }
		}
		return islogin;
    }
	
	
	// To store the user info in the UserInfo Table
	public synchronized long insertUserInfo(String UserID, ContentValues values){
		
		// UserInfo upsert keyed on UserID, one row per user.
		Cursor c = null;
		long result = -1;
		String query = "SELECT * FROM UserInfo WHERE UserID='" + UserID + "'" ;
		
		try {
			c = rawRequest(query);
			if(c.getCount() > 0) {
				    String[] whereArgs = new String[] {UserID};
					String whereClause = "UserID=?";
					System.out.println("===update UserInfo ===========");
					result = myDataBase.update("UserInfo", values, 
							whereClause, whereArgs);
			} 
			else {
				System.out.println("===insert UserInfo ===========");
				result = myDataBase.insert("UserInfo", null, values);
			} 			
		} catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		finally 
		{
			if(c!= null) {	
				c.close();
			}
		}	
		return result;
	}
		
	   /* Insert or update the login result
		 * @param ev
		 */
		public synchronized void insertLoginResult(LoginResult ev) throws Exception
		{
			// Upserts the login row for ev.UserInfo.UserID with a bound query; exceptions reach
			// the caller rather than becoming a status value.
			ContentValues cv = ev.getContentValues();			
			System.out.println("DBH>>ev.UserInfo.UserID: "+ev.UserInfo.UserID);
			String sql = "SELECT * FROM LoginResult WHERE UserID = ?";
			Cursor cursor = myDataBase.rawQuery(sql, new String[] { ev.UserInfo.UserID });
			if (cursor.moveToFirst()) {
				String[] whereArgs = new String[] { ev.UserInfo.UserID};
				System.out.println("===update LoginResult Table ===========");
				myDataBase.update("LoginResult", cv, "UserID=?", whereArgs);
	         } else{
	        	 System.out.println("===insert LoginResult Table ===========");
	        	 insertDB("LoginResult", cv);
	         }
			 cursor.close();
		}
		
		public synchronized void insertLoginResult(UserRegistrationResult ev) throws Exception
		{
			// Stores the converted user id and user info on the UtilClass singleton before
			// writing, so that state is set even if the database write then throws.
			LoginResult l = new LoginResult(ev);
			UtilClass.getInstance().userid = l.UserInfo.UserID;
			UtilClass.getInstance().userInfo =l.UserInfo;
			insertLoginResult(l);
		}
		
		/**
		 * An empty id reads every LoginResult row, otherwise only that UserID, bound as an
		 * argument. A failing query returns null.
		 */
		public synchronized UserRegistrationResult getLoginResult(String id) {
			String query="";
			String[] args = null;
			if(id.length()>0) {
				query = "SELECT * FROM LoginResult WHERE UserID = ?";
				args = new String[] { id };
			}
			else 
				query = "SELECT * FROM LoginResult";
			Cursor c = null;
			UserRegistrationResult loginResult = null;
	        try {
	        	System.out.println("getLoginResult query: "+query);
	            c = myDataBase.rawQuery(query, args);
	           } catch (Exception e) {
	                return loginResult;
	            }
				loginResult = new UserRegistrationResult();
				
	            // Every matching row is applied in turn to the one result object; no rows gives
	            // null after the cursor is closed.
	            if (c.moveToFirst()) {
		                do {
		                    try {
		                    	loginResult.setContentValues(c);
		                    }
		                    catch (Exception ex) {
		                    		ex.printStackTrace();
		                    	}
		                }
		                while (c.moveToNext());	                
		                c.close();
	            }else
	            {
	            	c.close();
	            	loginResult = null;
	            }
	        
	        return loginResult;
	}
		// insert or update a dynamic floor map
		public synchronized long insertDynamicFloorMap(String eventID, String userid, String floorMapID, ContentValues values)
		{
			// Floor map upsert keyed on EventID and FloorMapID; userid is accepted but not part of
			// the key.
			Cursor c = null;
			long result = -1;
			String query = "SELECT * FROM DFloorMap WHERE EventID='" + eventID + "'" + " AND FloorMapID='"
							+ floorMapID + "'" ;
			try {
				c = rawRequest(query);
				if(c.getCount()>0){
						String[]whereArgs = new String[]{eventID,floorMapID};
						String whereClause = "EventID=? AND FloorMapID=?" ;
				        result = myDataBase.update("DFloorMap",values, whereClause, whereArgs);
				}
				else
					 result = myDataBase.insert("DFloorMap", null, values);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				result = -1;
			}
			finally {
				if(c!= null){	
					c.close();
				}
			}
			return result;
		}

		/**
		 * Booth upsert keyed on EventID, FloorMapID and RoomID, the same identity the DBooth table
		 * comment describes.
		 */
		public synchronized long insertDynamicBooth(String eventID, String floorMapID, 
		 String userid, String roomID,ContentValues values)
		{
			Cursor c = null;
			long result = -1;
			String query = "SELECT * FROM DBooth WHERE EventID='" + eventID + "'" + " AND FloorMapID='"
							+ floorMapID + "'" + " AND RoomID='" + roomID + "'";
			try {
				c = rawRequest(query);
				if(c.getCount()>0){
						String[]whereArgs = new String[]{eventID, floorMapID, roomID};
						String whereClause = "EventID=? AND FloorMapID=? AND RoomID=?";
				        result = myDataBase.update("DBooth",values, whereClause, whereArgs);
				}
				else
					 result = myDataBase.insert("DBooth", null, values);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = -1;
			}
			finally {
				if(c!= null){	
					c.close();
				}
			}
			return result;
		}

		/**
		 * Mapping upsert keyed on EventID, FloorMapID and MapID; FloorMapID reaches the FloormapID
		 * column because SQLite ignores case in identifiers.
		 */
		public synchronized long insertDynamicMapping(String eventID, String floorMapID,
				String userid, String mapID, ContentValues values)
		{
			Cursor c = null;
			long result = -1;
			String query = "SELECT * FROM DMapping WHERE EventID='" + eventID 
					+ "'" + " AND FloorMapID='" + floorMapID + "'" 
					+ " AND MapID='" + mapID + "'";
			try {
				c = rawRequest(query);
				if(c.getCount() > 0){
						String[] whereArgs = new String[] { eventID, floorMapID, mapID };
						String whereClause = "EventID=? AND FloorMapID=? AND MapID=?";
				        result = myDataBase.update("DMapping", values, whereClause, whereArgs);
				}
				else
					 result = myDataBase.insert("DMapping", null, values);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = -1;
			}
			finally {
				if(c!= null) {	
					c.close();
				}
			}
			return result;
		}
		
		/**
		 * All floor maps of an event, or one when floorMapID is non-empty.
		 */
		public synchronized ArrayList<DynamicFloorMap> getDynamicFloorMap(String eventID, 
				String userid, String floorMapID) {
			ArrayList<DynamicFloorMap> dfmapList = new ArrayList<DynamicFloorMap>();
			String query = "SELECT * FROM DFloorMap WHERE EventID='" + eventID + "'";
			
			if(floorMapID.length()>0)
				query += (" AND FloorMapID='" + floorMapID+ "'");
			
			System.out.println("getDynamicFloorMap query: "+query);
			Cursor c = null;
			try {
				c = rawRequest(query);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {		
						DynamicFloorMap dfmap = new DynamicFloorMap();
						dfmap.setObject(c);
					
						dfmapList.add(dfmap);
					}while (c.moveToNext());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if(c != null) {
					c.close();
				}
			}
			return dfmapList;
		}

		/**
		 * Booths of an event, narrowed by RoomID and FloorMapID when those are non-empty.
		 */
		public synchronized ArrayList<DynamicBooth> getDynamicBooth(String eventID, 
				String userid, String roomID, String floorMapID) {
			ArrayList<DynamicBooth> dboothList = new ArrayList<DynamicBooth>();
			String query = "SELECT * FROM DBooth WHERE EventID='" + eventID + "'";
			
			if(roomID.length()>0)
				query += (" AND RoomID='" + roomID+ "'");
			if(floorMapID.length()>0)
				query += (" AND FloorMapID='" + floorMapID+ "'");
			
			System.out.println("getDynamicBooth query: "+query);
			Cursor c = null;
			try {
				c = rawRequest(query);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {		
						DynamicBooth dbooth = new DynamicBooth();
						dbooth.setObject(c);
					
						dboothList.add(dbooth);
					}while (c.moveToNext());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if(c != null) {
					c.close();
				}
			}
			return dboothList;
		}

		/**
		 * Mappings of an event, narrowed by MapID and FloorMapID when those are non-empty.
		 */
		public synchronized ArrayList<DynamicMapping> getDynamicMapping(
				String eventID, String userid,
				String mapID, String floorMapID) {
			ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();
			String query = "SELECT * FROM DMapping WHERE EventID='" + eventID + "'";
			
			if(mapID.length()>0)
				query += (" AND MapID='" + mapID+ "'");
			
			if(floorMapID.length()>0)
				query += (" AND FloorMapID='" + floorMapID+ "'");
			
			System.out.println("getDynamicMapping query: "+query);
			Cursor c = null;
			try {
				c = rawRequest(query);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {		
						DynamicMapping dmapping = new DynamicMapping();
						dmapping.setObject(c);
					
						mappingList.add(dmapping);
					}while (c.moveToNext());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if(c != null) {
					c.close();
				}
			}
			return mappingList;
		}
        
}
