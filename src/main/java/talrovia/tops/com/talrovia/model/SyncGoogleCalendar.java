/*
 * Holds one event read from the phone's calendar. calendarId, eventId and end_date have setters
 * but no getters, so only title and start_date can be read back.
 */
package talrovia.tops.com.talrovia.model;

/**
 * An event read from the phone's calendar.
 */
public class SyncGoogleCalendar {

    private String calendarId;
    private String eventId;
    private String title;
    /**
     * start_date and end_date are Strings whose format is not fixed here.
     */
    private String start_date;
    private String end_date;

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
