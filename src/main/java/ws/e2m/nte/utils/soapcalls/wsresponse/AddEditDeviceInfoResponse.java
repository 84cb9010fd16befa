/*
 * Both fields start empty, so a reply element that is left out reads as "" rather than null.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of AddEditDeviceInfo; IsSuccess "1" = stored (callers do not read it).
 */
public class AddEditDeviceInfoResponse {

	public String IsSuccess = "";
	public String Message = "";
}
