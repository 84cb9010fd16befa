/*
 * Bundles a direct message's ids, text and receiver kind into one request object that the
 * constructor fills once. Field names and their order define the call, so renaming or reordering a
 * field changes what the server receives.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * MessagePosting with a direct message from SenderID to ReceiverID in EventID.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order;
 * ReceiverType goes as the constant's name, e.g. "Attendee".
 */
public class RequestMessagePosting {

	/** Kind of the receiving party. */
	public enum ReceiverTypes {
		/**
		 * Renaming this constant changes the ReceiverType text that is sent.
		 */
		Attendee
	}

	public String ReceiverID;
	public String SenderID;
	public String EventID;
	public String MessageContent;
	public ReceiverTypes ReceiverType;

	public RequestMessagePosting(String receiverId, String senderId, String eventId,
			String messageContent, ReceiverTypes receiverType) {
		this.ReceiverID = receiverId;
		this.SenderID = senderId;
		this.EventID = eventId;
		this.MessageContent = messageContent;
		this.ReceiverType = receiverType;
	}
}
