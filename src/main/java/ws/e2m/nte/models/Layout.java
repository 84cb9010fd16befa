/*
 * Collects Child entries in order while keeping a map from each child's ID, as text, to its
 * TabText.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;
import java.util.Hashtable;

import ws.e2m.nte.utils.UtilClass;

public class Layout {

    private ArrayList<Child> child = new ArrayList<>();
    public Hashtable<String, String> childmap = new Hashtable<>();

    /**
     * Stores the child through the shared database helper before adding it in memory. For a
     * repeated ID the map keeps the first TabText but the list still grows: IDs 5 then 5 with
     * texts A then B give one map entry 5 to A and two list items.
     */
    public void setChild(Child child1, String evid, String userid, String layoutFor) {
        UtilClass.getInstance().getMyDbHelper().insertLayout(evid, userid,
                child1.ID + "", child1.getContentValue(evid, userid),
                layoutFor);
        if (!childmap.containsKey(child1.ID + "")) {
            childmap.put(child1.ID + "", child1.TabText);
        }
        this.child.add(child1);
    }

    public void setChild(Child child1) {
        if (!childmap.containsKey(child1.ID + "")) {
            childmap.put(child1.ID + "", child1.TabText);
        }
        this.child.add(child1);
    }

    public ArrayList<Child> getChild() {
        return child;

    }
}
