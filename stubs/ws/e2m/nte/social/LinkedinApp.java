package ws.e2m.nte.social;

import android.content.Context;

/**
 * Stand-in for the LinkedIn sign-in service, which can't be had here. No token is ever held:
 * authorize reports an error to the listener and there is no person.
 */
public class LinkedinApp {

	public interface InDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	/** The LinkedIn profile fields the app reads. */
	public interface Person {
		String getId();

		String getFirstName();

		String getLastName();

		String getPictureUrl();
	}

	private InDialogListener listener;

	public LinkedinApp(Context context, String apiKey, String secretKey) {
	}

	public void setListener(InDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Fixed at false here; the real client answers from its saved token.
	 */
	public boolean hasAccessToken() {
		return false;
	}

	public void authorize() {
		listener.onError("LinkedIn sign-in is not available");
	}

	public Person getPerson() {
		return null;
	}
}
