/*
 * Holds the four parameters of a question sent through MessagePosting. Only the field names reach
 * the server, since the class name is never transmitted.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * MessagePosting with a session question (no ReceiverID): the question asked in session SessionID.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class QuestionPostingRequest {

	public String SessionID;
	public String Question;
	public String SenderName;
	public String UserID;

	public QuestionPostingRequest(String sessionId, String question, String senderName,
			String userId) {
		this.SessionID = sessionId;
		this.Question = question;
		this.SenderName = senderName;
		this.UserID = userId;
	}
}
