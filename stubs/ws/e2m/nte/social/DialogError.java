package ws.e2m.nte.social;

/** Stand-in for the Facebook sign-in service's dialog error type. */
public class DialogError extends Throwable {

	public DialogError(String message, int errorCode, String failingUrl) {
		// errorCode and failingUrl are dropped, unlike the SDK's DialogError, which keeps both.
		super(message);
	}
}
