package ws.e2m.nte.social;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for the Facebook sign-in service, which can't be had here. Nobody can authorize, so
 * authorize reports an error to the listener and no profile is ever read.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// Errs at once, where the Facebook SDK would first show a login dialog.
		listener.onError(new DialogError("Facebook sign-in is not available", -1, null));
	}

	public String request(String graphPath) throws IOException {
		throw new IOException("Facebook is not reachable");
	}
}
