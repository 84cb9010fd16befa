/*
 * Holds future events. setFutureEvent replaces the list with the caller's own list, and
 * setFutureEventList appends one event and ignores evid.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class FutureEventList extends Modify
{
	private ArrayList<FutureEvent> futureEventList = new ArrayList<FutureEvent>();

	public void setFutureEvent(ArrayList<FutureEvent> futureEventList)
	{
		this.futureEventList = futureEventList;

	}

	public void setFutureEventList(FutureEvent futureEvent,String evid) {

		futureEventList.add(futureEvent);

	}

	public ArrayList<FutureEvent> getFutureEventList()
	{
		return futureEventList;
	}
}
