package com.github.branetec.collapsible.calendar;

/**
 * An event that the calendar marks on its day.
 */
public interface CalendarEvent {

    /** The event's time in milliseconds; its day gets the marker. */
    long getDate();
}
