package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of SessionRating: Success "1" = stored, "-1" = already rated, else failed; Message is
 * shown.
 */
public class SessionRatingResult {

	public String Success = "";
	public String Message = "";
}
