/*
 * Wraps the list of Organizer entries with the Modify fields; the list form of setOrganizerlist
 * replaces the list, and the single-entry form appends to it.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class OrganiserList extends Modify {

	private ArrayList<Organizer> organiserlist = new ArrayList<Organizer>();


	public void setOrganizerlist(ArrayList<Organizer> organizerlist) {

		this.organiserlist = organizerlist;


	}

	public void setOrganizerlist(Organizer organizer, String evid) {

		this.organiserlist.add(organizer);


	}

	public ArrayList<Organizer> getOrganizerlist() {

		return this.organiserlist;
	}

}
