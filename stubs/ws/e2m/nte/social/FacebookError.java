package ws.e2m.nte.social;

/** Stand-in for the Facebook sign-in service's error type. */
public class FacebookError extends RuntimeException {
}
