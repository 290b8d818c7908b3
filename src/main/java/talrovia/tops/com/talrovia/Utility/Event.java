package talrovia.tops.com.talrovia.Utility;

import com.github.branetec.collapsible.calendar.CalendarEvent;

/**
 * A calendar marker: a title and the event's time.
 */
public class Event implements CalendarEvent {

    private final String title;
    private final long date;

    public Event(String title, long date) {
        this.title = title;
        this.date = date;
    }

    @Override
    public long getDate() {
        return date;
    }
}
