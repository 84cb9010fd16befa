/*
 * Wraps a list of Itinerary entries with the fields inherited from Modify; the list starts empty,
 * so it is non-null unless a null list is set.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class ItineraryList extends Modify {

    private ArrayList<Itinerary> itineraryList = new ArrayList<Itinerary>();


    public void setItineraryList(ArrayList<Itinerary> itineraryList) {

        this.itineraryList = itineraryList;


    }

    public void setItineraryList(Itinerary itinerary, String evid) {

        this.itineraryList.add(itinerary);


    }

    public ArrayList<Itinerary> getItineraryList() {

        return itineraryList;
    }

}
