/*
 * Bundles the registration values for AddEditDeviceInfo. Every field is a String, so the caller
 * supplies UserID and DeviceType as text, and each value is XML-escaped before sending.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * AddEditDeviceInfo: registers this device's push token for a user (UserID "0" when logged out;
 * DeviceType "1" = Android).
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class RequestAddEditDeviceInfo {

	public String UserID;
	public String DeviceID;
	public String DeviceToken;
	public String DeviceType;

	public RequestAddEditDeviceInfo(String userId, String deviceId, String deviceToken,
			String deviceType) {
		this.UserID = userId;
		this.DeviceID = deviceId;
		this.DeviceToken = deviceToken;
		this.DeviceType = deviceType;
	}
}
