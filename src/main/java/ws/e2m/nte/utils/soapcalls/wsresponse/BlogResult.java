/*
 * Fields start as "", so a reply that lacks an element never yields null.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

/**
 * Reply of BlogPosting: Success "1" = posted, InstanceId = id of the new post; Message is shown.
 */
public class BlogResult {

	public String Success = "";
	public String Message = "";
	public String InstanceId = "";
}
