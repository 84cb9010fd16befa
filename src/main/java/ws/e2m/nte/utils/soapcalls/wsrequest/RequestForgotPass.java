/*
 * Wraps the single LoginUserID parameter of ForgotPass. A null value is sent as an empty element.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * ForgotPass: the e-mail whose password is to be sent.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class RequestForgotPass {

	public String LoginUserID;

	public RequestForgotPass(String loginUserId) {
		this.LoginUserID = loginUserId;
	}
}
