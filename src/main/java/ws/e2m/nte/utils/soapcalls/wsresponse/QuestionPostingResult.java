package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of MessagePosting for a session question: Success "1" = posted; Message is shown.
 */
public class QuestionPostingResult {

	public String Success = "";
	public String Message = "";
}
