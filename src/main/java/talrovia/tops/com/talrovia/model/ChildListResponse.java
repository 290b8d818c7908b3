/*
 * Response wrapper adding to MessageData the ChildListData entries in child_details, initialised
 * empty so the getter is non-null by default.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * Child list response
 */
public class ChildListResponse extends MessageData {

    private ArrayList<ChildListData> child_details = new ArrayList<>();

    public ArrayList<ChildListData> getChild_details() {
        return child_details;
    }

    public void setChild_details(ArrayList<ChildListData> child_details) {
        this.child_details = child_details;
    }
}
