/*
 * SignInActivity shows Message as a toast when the call returns a result, and shows nothing when
 * the result is null.
 */
package ws.e2m.nte.models;

/**
 * Response of the ForgotPass web-service call. The response mapper creates it with the no-arg
 * constructor and sets the public String fields by name. IsSuccess is "1" on success; Message is
 * shown to the user.
 */
public class ForgotPassResult {

	public String IsSuccess = "";
	public String Message = "";

	public ForgotPassResult() {
	}
}
