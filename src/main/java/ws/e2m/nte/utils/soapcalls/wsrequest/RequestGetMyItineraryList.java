/*
 * Carries the user and event ids for the itinerary request; renaming or reordering a field changes
 * the call sent.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * GetMyItineraryList: the user's itinerary session ids for one event.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class RequestGetMyItineraryList {

	public String UserID;
	public String EventID;

	public RequestGetMyItineraryList(String userId, String eventId) {
		this.UserID = userId;
		this.EventID = eventId;
	}
}
