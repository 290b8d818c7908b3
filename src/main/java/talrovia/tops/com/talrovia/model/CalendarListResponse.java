/*
 * Response wrapper adding to MessageData a list of CalendarListData events, empty by default so
 * callers can iterate it without a null check.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * Calendar List response
 */
public class CalendarListResponse extends MessageData {

    private ArrayList<CalendarListData> event_list = new ArrayList<>();

    public ArrayList<CalendarListData> getEvent_list() {

        return event_list;
    }

    public void setEvent_list(ArrayList<CalendarListData> event_list) {
        this.event_list = event_list;
    }
}
