/*
 * Bundles one rating of a session by a user for an event, filled by the constructor in field
 * order. Rating stays a string, so it is carried as text rather than as a number.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * SessionRating: Rating is "1".."5", Comment may be empty.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class RequestSessionRating {

	public String UserID;
	public String EventID;
	public String SessionID;
	public String Rating;
	public String Comment;

	public RequestSessionRating(String userId, String eventId, String sessionId, String rating,
			String comment) {
		this.UserID = userId;
		this.EventID = eventId;
		this.SessionID = sessionId;
		this.Rating = rating;
		this.Comment = comment;
	}
}
