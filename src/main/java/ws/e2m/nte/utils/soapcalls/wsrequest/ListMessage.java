/*
 * Holds the two parameters of a ListMessage call. The field names must match the operation's
 * parameter names exactly.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * ListMessage: conversation summaries for the receiver UserID in EventID.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class ListMessage {

	public String EventID;
	public String UserID;

	public ListMessage(String eventId, String userId) {
		this.EventID = eventId;
		this.UserID = userId;
	}
}
