/*
 * Bundles the sign-in credentials for one login call; the constructor stores them unchanged, in
 * field order.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * UserLogin: e-mail and password.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class RequestUserLogin {

	public String LoginUserID;
	public String Password;

	public RequestUserLogin(String loginUserId, String password) {
		this.LoginUserID = loginUserId;
		this.Password = password;
	}
}
