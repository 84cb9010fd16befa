/*
 * Fields default to "", so an absent list reads as an empty string rather than null.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of GetMyItineraryList: IsSuccess "1" with MyItineraryList = comma-separated session ids.
 */
public class GetMyItineraryListResponse {

	public String IsSuccess = "";
	public String Message = "";
	public String MyItineraryList = "";
}
