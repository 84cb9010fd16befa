package ws.e2m.nte.models;

/**
 * An exhibitor found at a booth, for the booth's exhibitor list. Not stored.
 */
public class DynamicBoothExhibitor_local {

	/** The exhibitor's name. */
	public String Title = "";
	/** The exhibitor's ExhibitorID. */
	public String Instanceid = "";
}
