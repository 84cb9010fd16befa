package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of MessagePosting for a direct message: Success "1" = sent; Message is shown.
 */
public class MessagePostingResult {

	public String Success = "";
	public String Message = "";
}
