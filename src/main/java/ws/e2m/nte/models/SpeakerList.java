/*
 * Keeps an ArrayList of Speaker objects. The Speaker-and-evid overload appends and ignores evid,
 * and the list overload swaps in the caller's own list.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class SpeakerList extends Modify {
	private ArrayList<Speaker> speakerlist; 
	public SpeakerList()
	{
		speakerlist = new ArrayList<Speaker>();
	}
	public void setSpeakerlist(ArrayList<Speaker> speakerlist) {
		this.speakerlist = speakerlist;
	}
	public void setSpeakerlist(Speaker speaker,String evid) {
		speakerlist.add(speaker);
	}
	public ArrayList<Speaker> getSpeakerlist() {
		return speakerlist;
	}
}
