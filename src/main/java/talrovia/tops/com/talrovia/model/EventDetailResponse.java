/*
 * Adds one EventDetailData to MessageData; despite its name, event_list holds a single object and
 * starts null.
 */
package talrovia.tops.com.talrovia.model;

/**
 * Event Detail Response
 */
public class EventDetailResponse extends MessageData {

    private EventDetailData event_list;

    public EventDetailData getEvent_list() {
        return event_list;
    }

    public void setEvent_list(EventDetailData event_list) {
        this.event_list = event_list;
    }
}
