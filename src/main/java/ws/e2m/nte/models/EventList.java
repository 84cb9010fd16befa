/*
 * Holds the list of events. Adding a single event also writes it to the local database through the
 * shared helper before appending it.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

import ws.e2m.nte.utils.UtilClass;

public class EventList extends Modify {

	public String LastUpdatedDate;

	private ArrayList<Events> eventList = new ArrayList<Events>();

	public ArrayList<Events> getEventList() {
		return eventList;
	}

	/**
	 * Replaces the list reference without saving anything. Only the single-event setter writes to
	 * the database.
	 */
	public void setEventList(ArrayList<Events> eventList) {
		this.eventList = eventList;
	}

	public void setEventList(Events event, String pid) {
		// The event is saved before it is appended, using its ID, the current user id and the
		// given pid.
		UtilClass.getInstance().getMyDbHelper().insertDBEvent("EventTab", event.EventID, UtilClass.getInstance().userid, "pid", pid, event.getContentValue());
		this.eventList.add(event);

	}

}
