package ws.e2m.nte.social;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the Twitter sign-in service, which can't be had here. No token is ever held:
 * authorize reports an error to the listener and there is no user.
 */
public class TwitterApp {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	/** The Twitter profile fields the app reads. */
	public interface User {
		long getId();

		String getName();

		URL getProfileImageURL();
	}

	private TwDialogListener listener;

	public TwitterApp(Context context, String consumerKey, String consumerSecret) {
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Fixed at false here; the real client answers from its saved token.
	 */
	public boolean hasAccessToken() {
		return false;
	}

	public void resetAccessToken() {
	}

	public void authorize() {
		listener.onError("Twitter sign-in is not available");
	}

	public User getUser() {
		return null;
	}
}
