package ws.e2m.nte.models;

import java.util.ArrayList;

public class LeaderList extends Modify {

    private ArrayList<Leaders> leaderList = new ArrayList<Leaders>();


    /**
     * Stores the caller's list itself, not a copy, so later setLeaderList appends change that
     * list.
     */
    public void setLeadereList(ArrayList<Leaders> delegateList) {
        this.leaderList = delegateList;

    }

    public void setLeaderList(Leaders delegate, String evid) {

        this.leaderList.add(delegate);

    }

    public ArrayList<Leaders> getLeaderist() {
        return this.leaderList;

    }
}
