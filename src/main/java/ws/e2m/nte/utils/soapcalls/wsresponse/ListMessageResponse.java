/*
 * Holds the inbox reply. The status strings start empty and the list starts allocated, so callers
 * can read size() without a null check.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

import java.util.ArrayList;

import ws.e2m.nte.models.MessageList;

/**
 * Reply of ListMessage: one MessageList element per sender who wrote to the user. MsgList is never
 * null (an absent list stays empty).
 */
public class ListMessageResponse {

	public String IsSuccess = "";
	public String Message = "";
	public ArrayList<MessageList> MsgList = new ArrayList<>();
}
