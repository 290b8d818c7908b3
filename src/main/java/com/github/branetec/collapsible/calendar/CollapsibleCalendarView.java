/*
 * Builds a month grid under a header: the constructor inflates the layout, reads the two style
 * attributes, wires the arrows and header, labels the weekday row Monday first and renders.
 * render() rebuilds every week row from three pieces of state: month, selected and the event list.
 * For that reason each setter that changes one of them re-renders. Arrow taps move month, and a
 * tap on a cell moves selected, plus month when the cell belongs to a neighbouring month. Both
 * re-render and report through the listener, which may be null.
 */
package com.github.branetec.collapsible.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header with the month and arrows, the weekday names and the weeks. Days that
 * have events show a marker; a tap on a day selects it and reports it with its events.
 */
public class CollapsibleCalendarView extends LinearLayout {

    public interface Listener<T extends CalendarEvent> {
        /**
         * date is the selected day and events are those falling on it; the list may be empty.
         */
        void onDateSelected(LocalDate date, List<T> events);

        void onMonthChanged(LocalDate date);

        void onHeaderClick();
    }

    /**
     * Raw type, so onDateSelected receives the List<CalendarEvent> that eventsOn builds; null
     * means nothing is reported.
     */
    private Listener listener;
    /**
     * Only grows: addEvents appends and nothing removes, so an event added twice is marked and
     * reported twice.
     */
    private final List<CalendarEvent> events = new ArrayList<>();
    private LocalDate selected = new LocalDate();
    /**
     * Always the 1st of the shown month; after an arrow tap, selected can lie in another month.
     */
    private LocalDate month = selected.withDayOfMonth(1);
    private boolean showInactiveDays;
    private int eventIndicatorColor;
    private final TextView title;
    private final TextView yearTitle;
    private final LinearLayout weeks;

    public CollapsibleCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.calendarViewStyle);
    }

    public CollapsibleCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
        title = (TextView) findViewById(R.id.title);
        yearTitle = (TextView) findViewById(R.id.yearTitle);
        weeks = (LinearLayout) findViewById(R.id.weeks);
        // XML values override those of defStyle, and colorPrimary and false are the fallbacks.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleCalendarView, defStyle, 0);
        eventIndicatorColor = a.getColor(R.styleable.CollapsibleCalendarView_ccv_eventIndicatorColor,
                getResources().getColor(R.color.colorPrimary));
        showInactiveDays = a.getBoolean(R.styleable.CollapsibleCalendarView_ccv_showInactiveDays, false);
        a.recycle();
        findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        findViewById(R.id.header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick();
                }
            }
        });
        LinearLayout days = (LinearLayout) findViewById(R.id.days);
        // The Monday of this week plus i gives the i-th weekday, so the labels run Monday first in
        // the default locale, matching render's Monday-started rows.
        LocalDate monday = new LocalDate().withDayOfWeek(DateTimeConstants.MONDAY);
        for (int i = 0; i < days.getChildCount(); i++) {
            ((TextView) days.getChildAt(i)).setText(monday.plusDays(i).dayOfWeek().getAsShortText(Locale.getDefault()));
        }
        render();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setShowInactiveDays(boolean showInactiveDays) {
        this.showInactiveDays = showInactiveDays;
        render();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
        yearTitle.setTextColor(color);
    }

    /**
     * Only the month name changes size; yearTitle keeps its size.
     */
    public void setSmallHeader(boolean small) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 16 : 22);
    }

    public void setEventIndicatorColor(int color) {
        eventIndicatorColor = color;
        render();
    }

    /** Shows the date's month, selects the date and reports it. */
    public void selectDate(LocalDate date) {
        // month jumps to the 1st of date's month so the selected cell is on screen.
        selected = date;
        month = date.withDayOfMonth(1);
        render();
        notifySelected();
    }

    /** Marks the events' days and reports the selected day again, now with its events. */
    public void addEvents(List<? extends CalendarEvent> newEvents) {
        events.addAll(newEvents);
        render();
        // Reports selected again so the listener sees events that just arrived for that day.
        notifySelected();
    }

    /**
     * Turns each event's millisecond time into a LocalDate in the default zone, so any time within
     * the day matches. Each call scans every event, and render makes one call per cell.
     */
    private List<CalendarEvent> eventsOn(LocalDate day) {
        List<CalendarEvent> list = new ArrayList<>();
        for (CalendarEvent event : events) {
            if (new LocalDate(event.getDate()).equals(day)) {
                list.add(event);
            }
        }
        return list;
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onDateSelected(selected, eventsOn(selected));
        }
    }

    /**
     * step is -1 or 1 from the arrows; selected is kept even when it leaves the shown month.
     */
    private void changeMonth(int step) {
        month = month.plusMonths(step);
        render();
        if (listener != null) {
            listener.onMonthChanged(month);
        }
    }

    private void render() {
        title.setText(month.monthOfYear().getAsText(Locale.getDefault()));
        yearTitle.setText(String.valueOf(month.getYear()));
        weeks.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Starts at the Monday of the week holding the 1st, which can be in the previous month.
        // Each row adds seven days, and rows repeat while day is before next month's 1st. For
        // example, a 31-day month starting on a Wednesday begins two days early and needs 33
        // cells, so five rows; a 28-day month starting on a Monday stops after exactly four.
        LocalDate day = month.withDayOfWeek(DateTimeConstants.MONDAY);
        while (day.isBefore(month.plusMonths(1))) {
            LinearLayout week = (LinearLayout) inflater.inflate(R.layout.week_layout, weeks, false);
            for (int i = 0; i < DateTimeConstants.DAYS_PER_WEEK; i++, day = day.plusDays(1)) {
                week.addView(dayView(inflater, week, day));
            }
            weeks.addView(week);
        }
    }

    private View dayView(LayoutInflater inflater, LinearLayout week, final LocalDate day) {
        DayView view = (DayView) inflater.inflate(R.layout.day_layout, week, false);
        // Compares month numbers only; the grid spans at most the neighbouring months, so the year
        // never decides.
        boolean inMonth = day.getMonthOfYear() == month.getMonthOfYear();
        // Read by DayView.onCreateDrawableState to give today's cell state_current.
        view.current = day.equals(new LocalDate());
        view.setSelected(day.equals(selected));
        TextView text = (TextView) view.findViewById(R.id.day_view_text);
        text.setText(String.valueOf(day.getDayOfMonth()));
        text.setAlpha(inMonth ? 1f : 0.4f);
        view.findViewById(R.id.day_view_indicator).setVisibility(eventsOn(day).isEmpty() ? INVISIBLE : VISIBLE);
        ((ImageView) view.findViewById(R.id.day_view_indicator))
                .setColorFilter(eventIndicatorColor, PorterDuff.Mode.SRC_IN);
        // INVISIBLE rather than GONE keeps the cell's width, so the columns stay aligned.
        if (!inMonth && !showInactiveDays) {
            view.setVisibility(INVISIBLE);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = day;
                // A tap on a cell from a neighbouring month moves the grid to that month; render
                // then replaces this very view.
                if (day.getMonthOfYear() != month.getMonthOfYear()) {
                    month = day.withDayOfMonth(1);
                }
                render();
                notifySelected();
            }
        });
        return view;
    }

    /** One day of the grid; today carries the state_current drawable state. */
    public static class DayView extends LinearLayout {
        /**
         * onCreateDrawableState asks for extraSpace + 1 to leave room for this one extra state.
         */
        private static final int[] STATE_CURRENT = {R.attr.state_current};
        boolean current;

        public DayView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return current ? mergeDrawableStates(state, STATE_CURRENT) : state;
        }
    }
}
