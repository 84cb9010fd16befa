/*
 * Wraps the list of Leaders entries with the Modify fields; the list form of setLeaderList
 * replaces the held list, while the single-entry form appends to it.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class LeaderList extends Modify {

    private ArrayList<Leaders> leaderList = new ArrayList<Leaders>();


    public void setLeaderList(ArrayList<Leaders> leaderList) {
        this.leaderList = leaderList;

    }

    public void setLeaderList(Leaders leader, String evid) {

        this.leaderList.add(leader);

    }

    public ArrayList<Leaders> getLeaderList() {
        return this.leaderList;

    }
}
