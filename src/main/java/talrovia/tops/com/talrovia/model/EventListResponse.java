/*
 * Adds a list of EventListData to MessageData; the list is public as well as reachable through
 * accessors, and starts empty.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class EventListResponse extends MessageData {

    public ArrayList<EventListData> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(ArrayList<EventListData> event_list) {
        this.event_list = event_list;
    }

    public ArrayList<EventListData> event_list = new ArrayList<>();
}
