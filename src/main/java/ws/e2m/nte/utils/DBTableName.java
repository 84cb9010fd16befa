/*
 * Holds the table names and CREATE TABLE statements for a local SQL schema that stores login and
 * user details, event data such as delegates, sponsors, exhibitors, sessions and floor maps, and
 * messages and bookmarks. Fields declared in an interface are implicitly public, static and final,
 * so any class can read them, or implement the interface and use them unqualified. Many tables
 * carry both EventID and userid columns, so their rows can be told apart by event and by user.
 * Each CREATE string spells its table name as a literal instead of reusing the matching name
 * constant, so renaming a table means editing both strings.
 */
package ws.e2m.nte.utils;

public interface DBTableName {

    public String Table_Name_LoginResult = "LoginResult";
    /**
     * Columns mirror one login response, including the Is...Disabled flags, all stored as text;
     * with no key column, nothing in the schema stops the same login from being stored twice.
     */
    public String CREATE_LOGINRESULT_TABLE = "CREATE TABLE LoginResult (IsSuccess TEXT, Message TEXT, UserID TEXT,"
            + " UserImagePath TEXT, LoginUserID TEXT, FirstName TEXT, LastName TEXT, Company TEXT, Designation TEXT, ContactNo TEXT, "
            + "Profile TEXT, IsMessagingDisabled TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, QRImagePath TEXT)";


    public String Table_Name_EventTab = "EventTab";

    /**
     * EventID must be present but is not a key, so one event can appear in several rows, for
     * example once per userid; pid takes 0 when an insert leaves it out.
     */
    public String CREATE_EVENT_TABLE = "CREATE TABLE EventTab (EventID TEXT NOT NULL ,"
            + "EventName TEXT,Description TEXT,ClientID TEXT,EventLogo TEXT,VenueDescription TEXT,VenueGeoLocation TEXT,"
            + "Direction TEXT,StartDate TEXT,EndDate TEXT,BannerEnabled TEXT,MoreMenu TEXT,Website TEXT,Phone TEXT,"
            + "Email TEXT,Facebook TEXT,Twitter TEXT,LinkedIn TEXT,TopBar TEXT,HeaderBar TEXT,"
            + "Font TEXT,"
            + "userid TEXT,pid Text DEFAULT (0) ,TimeZoneDateFormat TEXT"
            + ")";

    public String Table_Name_Login = "LoginTab";



    public String Table_Name_Delegate = "DelegateTab";

    /**
     * An insert that leaves out bookmarked gets the default false, so a delegate counts as not
     * bookmarked until a caller writes the column.
     */
    public String CREATE_DELEGATE_TABLE = "CREATE TABLE DelegateTab (InstanceId Text NOT NULL ,UserName Text,Company Text,Designation Text,Email Text,"
            + "Phone Text,Profile Text,UserImage Text,Attending Text,IsMessageDisabled Text,IsEmailDisabled Text,IsPhoneNoDisabled Text,"
            + "SocialLinks Text,EventID Text,userid TEXT, bookmarked TEXT DEFAULT false)";




    public String Table_Name_FutureEvent = "FutureEventTab";

    public String CREATE_LOGIN_TABLE = "";

    public String Table_Name_TopicTab = "TopicTab";

    /**
     * Same layout as the Post table, except that the last column is pid where Post has ParentId.
     */
    public String CREATE_TOPIC_TABLE = "CREATE TABLE TopicTab (InstanceId TEXT NOT NULL , CommentCount TEXT, OwnerId TEXT,"
            + " Topic TEXT, Comment TEXT, Owner TEXT, Description TEXT, OwnerImagePath TEXT, "
            + "OwnerType TEXT, DateTime TEXT, EventID TEXT, userid TEXT, pid TEXT)";

    public String Table_Name_SponsorTab = "SponsorTab";

    /**
     * DataOrderIndex is text that defaults to null, so sorting on it compares strings: "10" sorts
     * before "9".
     */
    public String CREATE_SPONSOR_TABLE = "CREATE TABLE SponsorTab (Instanceid TEXT NOT NULL , Sponsorname TEXT,"
            + " Sponsortype TEXT, Website TEXT, SponsorlogoURL TEXT, EventID TEXT, userid TEXT, " +
            "DataOrderIndex TEXT DEFAULT null)";

    public String Table_Name_BannerTab = "Banner";


    /**
     * The composite key makes each (EventID, Language, BannerID) unique: a second row for event 5,
     * language "en", banner 1 conflicts, while banner 2 of the same event and language is
     * accepted.
     */
    public String CREATE_BANNER_TABLE = "CREATE TABLE Banner (EventID INTEGER NOT NULL ,"
            + "Language VARCHAR NOT NULL ,BannerID INTEGER NOT NULL ,"
            + "Interval INTEGER,"
            + "BannerImagePath VARCHAR,"
            + "BannerURL VARCHAR,"
            + "BannerImagePathData VARCHAR,"
            + "userid TEXT,"
            + " PRIMARY KEY (EventID,Language,BannerID) )";


    public String Table_Name_ExhibitorTab = "ExhibitorTab";

    /**
     * No key column, so repeated inserts of one exhibitor give duplicate rows; bookmarked defaults
     * to false when an insert leaves it out.
     */
    public String CREATE_EXHIBITOR_TABLE = "CREATE TABLE ExhibitorTab (ExhibitorID TEXT,"
            + "ExhibitorName TEXT,ExhibitorType TEXT,City TEXT,ContactNo TEXT,"
            + "Logo TEXT,Details TEXT,BoothNo TEXT,Address TEXT,EmailID TEXT,"
            + "FaxNo TEXT,Website TEXT,Facebook TEXT,Twitter TEXT,LinkedIn TEXT,"
            + "EventID TEXT,userid TEXT, Region TEXT, AreaOfSpecialization TEXT, KeyServices TEXT, bookmarked TEXT DEFAULT false" + ")";


    public String Table_Name_Representative= "Representetives";

    /**
     * Each row carries an ExhibitorID column whose name matches the ExhibitorTab column, next to
     * the EventID and userid scope columns.
     */
    public String CREATE_REPRESENTATIVE_TABLE = "CREATE TABLE Representetives (ID TEXT, Name TEXT, "
            + "Designation TEXT, ContactNo TEXT, Email TEXT, ImagePath TEXT, Profile TEXT, EventID TEXT, userid TEXT, ExhibitorID TEXT" + ")";


    /**
     * The table created here is named by Table_Name_Product, which is declared at the end of the
     * interface with the same literal.
     */
    public String CREATE_PRODUCT_TABLE = "CREATE TABLE ProductTab (InstanceId Text NOT NULL , ProductName Text, ProductCode Text, Price Text,"
            + " ProductImage Text, Vendor Text, MfgRepName Text, MfgRepAgentName Text, MfgMerchandiseMgrName Text, FeaturesBenefits Text, "
            + "NTEItemNo Text, ProductRegistrationDate Text, IsNew Text,  EventID Text, userid Text" + ")";

    public String Table_Name_FloorMap = "FloorTab";

    public String CREATE_FLOORMAP_TABLE = "CREATE TABLE FloorTab (InstanceID TEXT NOT NULL , FloorName TEXT, FloorPath TEXT, EventID TEXT, userid TEXT)";

    public String Table_Name_LayoutTab = "LayoutTab";

    /**
     * DisplayOrder is text that defaults to null, so ordering on it compares strings rather than
     * numbers.
     */
    public String CREATE_LAYOUT_TABLE = "CREATE TABLE LayoutTab (ID TEXT, TabText TEXT, userid TEXT, EventID TEXT, TabID TEXT, LayoutFor TEXT, DisplayOrder TEXT DEFAULT null" + ")";


    /**
     * Both userid and confid are required but not unique together, so the same user and conference
     * pair can be stored more than once.
     */
    public String CREATE_CHECKIN_TABLE = "CREATE TABLE CheckIN (userid TEXT NOT NULL , confid TEXT NOT NULL , EventID Text)";

    public String Table_Name_CheckIN = "CheckIN";

    /**
     * Flags such as QAEnabled, HasChild and CheckInEnabled are stored as text; bookmarked defaults
     * to false when an insert leaves it out.
     */
    public String CREATE_CONFERENCE_TABLE = "CREATE TABLE Conference (InstanceId TEXT, Title TEXT, Type TEXT," +
            " ParentID TEXT, Location TEXT, StartTime TEXT, EndTime TEXT, ConferenceDetails TEXT, " +
            "Speakers TEXT, Attendee TEXT, StartDate TEXT, EndDate TEXT, QAEnabled TEXT, HasChild TEXT" +
            ", userid Text, EventID Text, IsIten Text, bookmarked TEXT DEFAULT false"
            + ", VotingEnabled TEXT, RatingEnabled TEXT, UserRoles TEXT, CheckInEnabled Text)";

    public String Table_Name_Conference = "Conference";

    public String Table_Name_Leader = "Leader";
    public String Table_Name_Note = "Note";
    public String Table_Name_Resource = "Resource";
    public String Table_Name_Itinerary = "Itinerary";
    public String Table_Name_Speaker = "SpeakerTab";
    public String Table_Name_LastUpdate = "ModifyTab";

    /**
     * One row per TabName and LastUpdate value, but the schema does not make (TabName, userid,
     * EventID) unique, so several rows for one tab can exist.
     */
    public String CREATE_LAST_UPDATE_TABLE = "CREATE TABLE ModifyTab (TabName TEXT,LastUpdate TEXT,userid TEXT, EventID TEXT)";

    public String Table_Name_Post = "Post";

    /**
     * Same columns as TopicTab, with ParentId in place of pid.
     */
    public String CREATE_POST_TABLE = "CREATE TABLE Post (InstanceId Text NOT NULL ,"
            + "CommentCount Text,OwnerId Text,Topic Text,"
            + "Comment Text,Owner Text,Description Text,OwnerImagePath Text,"
            + "OwnerType Text,DateTime Text,EventID Text,userid Text,ParentId TEXT" + ")";

    public String Table_Name_DBooth = "DBooth";

    /**
     * The box edges and size (Left, Top, Right, Bottom, Height, Width) are stored as text, so any
     * arithmetic on them needs a numeric conversion first.
     */
    public String CREATE_DBooth_TABLE = "CREATE TABLE DBooth (FloorMapID Text ,RoomID Text NOT NULL ,RoomName Text,"
            + "RoomDescription Text,Left Text,Top Text,Right Text,"
            + "Bottom Text,Height Text,Width Text, EventID TEXT" + ")";


    public String Table_Name_DMapping = "DMapping";

    /**
     * Each row pairs a FloormapID and RoomID with an ExhibitorID under one EventID; only MapID is
     * required.
     */
    public String CREATE_DMapping_TABLE = "CREATE TABLE DMapping (MapID Text NOT NULL ,"
            + "FloormapID Text ,RoomID Text,ExhibitorID Text, EventID TEXT" + ")";

    public String Table_Name_DFloorMap = "DFloorMap";

    public String CREATE_DFloorMap_TABLE = "CREATE TABLE DFloorMap (FloorMapID Text NOT NULL ,"
            + "EventID Text,FloorMapName Text,ImageFilePath Text,"
            + "TotalHeight Text,TotalWidth Text" + ")";


    public String Table_Name_Inbox = "Inbox";

    /**
     * Inbox and MessageList share this column layout, except that MessageList names its user
     * column UserID where this table uses userid.
     */
    public String CREATE_INBOX_TABLE = "CREATE TABLE Inbox (SenderID Text NOT NULL ,"
            + "SenderName Text,SenderImage Text,MessageCount Text,"
            + "DateTime Text,LastMessage Text,SenderType Text,EventID Text,userid TEXT" + ")";

    public String Table_Name_MessageList = "MessageList";

    public String CREATE_MESSAGE_TABLE = "CREATE TABLE MessageList (SenderID TEXT NOT NULL , SenderName TEXT, SenderImage TEXT, " +
            "MessageCount TEXT, DateTime TEXT, LastMessage TEXT, SenderType TEXT, EventID TEXT, UserID TEXT" + ")";

    public String Table_Name_MessageDetail = "MessageDetail";

    /**
     * Both the sender and the receiver IDs are required; the table has no userid column, so its
     * rows are told apart only by EventID and those IDs.
     */
    public String CREATE_MESSAGE_DETAILS_TABLE = "CREATE TABLE MessageDetail (MessageID TEXT NOT NULL ,SenderID TEXT NOT NULL ,"
            + "SenderName TEXT,SenderImage TEXT,MessageContent TEXT,DateTime TEXT,"
            + "ReceiverID TEXT NOT NULL ,SenderType TEXT,ReceiverType TEXT,EventID Text" + ")";

    public String Table_Name_UserInfo = "UserInfo";
    /**
     * Holds the same profile fields as LoginResult but without the login status or message
     * columns.
     */
    public String CREATE_USERINFO_TABLE ="CREATE TABLE UserInfo (UserID TEXT,FirstName TEXT,LastName TEXT,"
            + "ImagePath TEXT,Designation TEXT,ContactNo TEXT,Profile TEXT,"
            + "IsMessagingDisabled TEXT,"
            + "IsEmailDisabled TEXT,IsPhoneNoDisabled TEXT, Company TEXT, QRImagePath TEXT" + ")";

    public String Table_Name_Bookmark = "Bookmark";
    /**
     * All four key columns are required, and together they are unique: the same EntityID can be
     * bookmarked under two BookmarkIDs, but the same full combination only once.
     */
    public String CREATE_BOOKMARK_TABLE = "CREATE TABLE Bookmark (EventID TEXT NOT NULL ,"
            + "Language VARCHAR NOT NULL ,EntityID VARCHAR NOT NULL ,BookmarkID TEXT NOT NULL ,"
            + "userid Text,"
            + " PRIMARY KEY (EventID,Language,EntityID,BookmarkID) )";


    public String Table_Name_Highlight = "Highlight";
    public String CREATE_HIGHLIGHT_TABLE ="CREATE TABLE Highlight (Instanceid TEXT, Title TEXT, Description TEXT, "
            + "Date TEXT, Time TEXT, EventID TEXT, userid TEXT" + ")";


    public String Table_Name_Organizer = "Organizer";

    public String CREATE_ORGANIZER_TABLE = "CREATE TABLE Organizer (OrganizerId TEXT, OrganizerName TEXT, Website TEXT, Email TEXT, organizerLogoImageUrl TEXT, Address TEXT, Country TEXT, Description TEXT, userid TEXT, EventID TEXT" + ")";

    /**
     * Same literal as the table created in CREATE_PRODUCT_TABLE.
     */
    public String Table_Name_Product = "ProductTab";

}
