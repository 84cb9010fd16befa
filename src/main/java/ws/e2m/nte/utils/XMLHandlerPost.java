/*
 * Downloads an XML feed of posts from a URL, parses it with SAX into a PostList, and writes the
 * result into the local database once parsing ends. requestConnection builds the handler with the
 * event, user and parent ids, then streams the document through it. startElement and endElement
 * raise and lower one flag per known tag, and characters writes the current element's text into
 * the Post being built or into the list's LastUpdatedDate and Deleted. endDocument then inserts
 * every collected post, deletes the listed ids and records the update time inside one transaction.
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

import ws.e2m.nte.models.Post;
import ws.e2m.nte.models.PostList;

public class XMLHandlerPost extends DefaultHandler {
	/**
	 * The post being filled; it is non-null only between the start and end of an Instance element,
	 * so field elements other than LastUpdatedDate and Deleted must sit inside one.
	 */
	private Post post;

	/**
	 * Each flag is true only between the start and end of the element of the same name; characters
	 * tests them in a fixed order and writes to the first one set.
	 */
	private boolean LastUpdatedDate;
	private boolean Deleted;
	public boolean InstanceId;
	public boolean CommentCount;
	public boolean Topic;
	public boolean Comment;
	public boolean Owner;
	public boolean Description;
	public boolean OwnerImagePath;
	public boolean OwnerType;
	public boolean DateTime;
	public boolean OwnerId;
	public boolean Instance;

	private PostList postList;
	/**
	 * userid and parentId go to insertPost and the delete's WHERE clause, while the last-update
	 * row uses the UtilClass userid instead.
	 */
	private String userid = "";
	private String parentId = "";
	private String evid;

	/**
	 * Private, so handlers are only made by requestConnection, with the ids that scope every
	 * database write.
	 */
	private XMLHandlerPost(String eventId, String userId, String parentId) {
		this.evid = eventId;
		this.userid = userId;
		this.parentId = parentId;
	}

	/**
	 * Null until the parser reports startDocument; afterwards holds the posts of the last parsed
	 * document.
	 */
	public PostList getParsedData() {
		return postList;
	}

	/**
	 * Parses the whole document before returning, so by then endDocument has already written to
	 * the database; setup, network and parse failures propagate to the caller.
	 */
	public static XMLHandlerPost requestConnection(String url, String evId,
			String userId, String parentId) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		URL urll = new URL(url);
		urll.openConnection();
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		SAXParser parser = saxFactory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		// Turns off external general and parameter entities; a parser that rejects either feature
		// is used as is, with its defaults.
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// parser does not support these features
		}
		XMLHandlerPost saxHandler = new XMLHandlerPost(evId, userId, parentId);
		xmlReader.setContentHandler(saxHandler);

		InputStream inputStream = urll.openStream();
		InputSource source = new InputSource(inputStream);
		// The stream is closed whether parse returns or throws.
		try {
			xmlReader.parse(source);
		} finally {
			inputStream.close();
		}
		return saxHandler;
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For O'Neil this gives O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	// Turns a comma separated list into quoted SQL literals for an IN clause
	private static String toSqlList(String csv) {
		StringBuilder sb = new StringBuilder();
		// Each item is trimmed and quoted: "12, 3" becomes '12','3', and an empty item between two
		// commas becomes ''.
		for (String item : csv.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(escapeSql(item.trim())).append('\'');
		}
		return sb.toString();
	}

	// ===========================================================
	// Methods SAX XML
	// ===========================================================

	private String text, chunks;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		postList = new PostList();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Reset so that chunks collects only the characters of the current element.
		this.chunks = "";

		// A new Post replaces any previous one, and characters fills it while the child flags are
		// set.
		if (localName.equals("Instance")) {
			{
				Instance = true;
				post = new Post();
			}
		}

		else if (localName.equals("InstanceId")) {
			InstanceId = true;
		}

		else if (localName.equals("CommentCount")) {
			CommentCount = true;
		}

		else if (localName.equals("OwnerId")) {
			OwnerId = true;
		}

		else if (localName.equals("Topic")) {
			Topic = true;
		}

		else if (localName.equals("Comment")) {
			Comment = true;
		}

		else if (localName.equals("Owner")) {
			Owner = true;
		}

		else if (localName.equals("Description")) {
			Description = true;
		}

		else if (localName.equals("OwnerImagePath")) {
			OwnerImagePath = true;
		}

		else if (localName.equals("OwnerType")) {
			OwnerType = true;
		}

		else if (localName.equals("DateTime")) {
			DateTime = true;
		}

		else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		}

		else if (localName.equals("Deleted")) {
			Deleted = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("Instance")) {
			Instance = false;
			// The finished post is handed to the list with the event id, then dropped so the next
			// Instance starts from a fresh object.
			postList.setPostList(post, evid);
			post = null;
		}

		else if (localName.equals("InstanceId")) {
			InstanceId = false;
		}

		else if (localName.equals("CommentCount")) {
			CommentCount = false;
		}

		else if (localName.equals("OwnerId")) {
			OwnerId = false;
		}

		else if (localName.equals("Topic")) {
			Topic = false;
		}

		else if (localName.equals("Comment")) {
			Comment = false;
		}

		else if (localName.equals("Owner")) {
			Owner = false;
		}

		else if (localName.equals("Description")) {
			Description = false;
		}

		else if (localName.equals("OwnerImagePath")) {
			OwnerImagePath = false;
		}

		else if (localName.equals("OwnerType")) {
			OwnerType = false;
		}

		else if (localName.equals("DateTime")) {
			DateTime = false;
		}

		else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}

		else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text over several calls, so chunks accumulate untrimmed and
		// the field is rewritten with the trimmed running total each time.
		String chars = new String(ch, start, length);
		chunks += chars;
		text = chunks.trim();

		if (InstanceId) {
			post.InstanceId = text;
		}

		else if (CommentCount) {
			post.CommentCount = text;
		}

		else if (OwnerId) {
			post.OwnerId = text;
		}

		else if (Topic) {
			post.Topic = text;
		}

		else if (Comment) {
			post.Comment = text;
		}

		else if (Owner) {
			post.Owner = text;
		}

		else if (Description) {
			post.Description = text;
		}

		else if (OwnerImagePath) {
			// BaseURL is added to the whole trimmed text on each call, so split text still gets
			// one prefix: " img" then "/a.png " ends as BaseURL + "img/a.png".
			post.OwnerImagePath = UtilClass.BaseURL + text;
		}

		else if (OwnerType) {
			post.OwnerType = text;
		}

		else if (DateTime) {
			post.DateTime = text;
		}

		else if (LastUpdatedDate) {
			// LastUpdatedDate and Deleted go on the list rather than a post, so they may appear
			// outside any Instance.
			postList.LastUpdatedDate = text;
		}

		else if (Deleted) {
			postList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			// A document may hold both instances and Deleted ids; both are applied.
			if (postList.getPostList().size() > 0) {
				for (Post ps : postList.getPostList()) {
					UtilClass.getInstance().getMyDbHelper()
							.insertPost(evid, userid, ps.InstanceId + "",
									parentId,
									ps.getContentValue(evid, userid, parentId));
				}
				// The update time is recorded only when at least one post was inserted, and again
				// below when ids were deleted.
				UtilClass.getInstance()
						.getMyDbHelper()
						.insertLastUpdate("Post",
								UtilClass.getInstance().userid, evid,
								postList.LastUpdatedDate);
			}
			if (postList.Deleted != null
					&& postList.Deleted.trim().length() > 0) {
				// Deletion is limited to this event, user and parent; each value has its quotes
				// doubled, and the Deleted text becomes a quoted IN list.
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.ExecuteRequest(
								"DELETE FROM Post WHERE EventID='" + escapeSql(evid)
										+ "' AND userid='" + escapeSql(userid)
										+ "' AND ParentId='" + escapeSql(parentId)
										+ "' AND InstanceId IN("
										+ toSqlList(postList.Deleted) + ")");
				UtilClass.getInstance()
						.getMyDbHelper()
						.insertLastUpdate("Post",
								UtilClass.getInstance().userid, evid,
								postList.LastUpdatedDate);
			}
			// Reached only if every insert and delete returned without throwing.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is printed and swallowed, so the transaction ends without the success
			// mark and the caller of requestConnection sees no error.
			e.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}
	}
}
