package ws.e2m.nte.social;

/** Stand-in for the Facebook service's asynchronous request runner; nothing is ever run. */
public class AsyncFacebookRunner {

	/**
	 * The argument is dropped, unlike the SDK runner, which keeps it.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}
}
