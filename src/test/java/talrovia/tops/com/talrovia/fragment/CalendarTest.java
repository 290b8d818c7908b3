/*
 * Checks the calendar screen: event markers and the selected day in the month grid, month paging,
 * the event list for a tapped day, and the format of event details. It also covers copying server
 * events into the phone's calendar provider and the language parameter of the month request. Day
 * cells are found by their text, keeping only those drawn at full alpha, so a day number can match
 * just one cell. The screen is opened either from side-bar row 6, on today's month, or from the
 * second notification, which lands on 5 March 2018.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

import talrovia.stub.CalendarProvider;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.activity.EventDetailActivity;
import talrovia.tops.com.talrovia.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.count;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.row;

public class CalendarTest extends ServerTest {

    /** The calendar's day view for a day of the shown month. */
    private static View day(Activity activity, int dayOfMonth) {
        // Walks each week row and its 7 cells. The first fully opaque cell whose text equals the
        // day number is returned; if there is none the test fails.
        ViewGroup weeks = (ViewGroup) activity.findViewById(R.id.weeks);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < 7; d++) {
                TextView text = (TextView) week.getChildAt(d).findViewById(R.id.day_view_text);
                if (text.getAlpha() == 1f && text.getText().toString().equals(String.valueOf(dayOfMonth))) {
                    return week.getChildAt(d);
                }
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    private static boolean marked(Activity activity, int dayOfMonth) {
        // A day counts as marked when its indicator view is visible.
        return day(activity, dayOfMonth).findViewById(R.id.day_view_indicator).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMonthMarksItsEventDaysAndOpensOnTodaysEvents() throws Exception {
        Date today = new Date();
        // Moves event 901 to today, in the dd-MM-yyyy form the server data uses, so today's list
        // holds exactly that event.
        server.first("events", "id", "901").addProperty("date", new SimpleDateFormat("dd-MM-yyyy").format(today));
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 6);
        waitFor(() -> count(home, R.id.lvEvents) == 1);
        assertEquals("Spring picnic", row(home, R.id.lvEvents, 0, R.id.tvEventTitle));
        assertEquals("11:00 AM", row(home, R.id.lvEvents, 0, R.id.tvEventTime));
        assertEquals("Retiro Park, Madrid", row(home, R.id.lvEvents, 0, R.id.tvEventVenue));

        int dayOfMonth = Integer.parseInt(new SimpleDateFormat("d").format(today));
        assertTrue(day(home, dayOfMonth).isSelected());
        assertTrue(marked(home, dayOfMonth));
        // Day 1 serves as the unmarked day, unless today is the 1st, when day 2 is checked
        // instead.
        assertTrue(!marked(home, dayOfMonth == 1 ? 2 : 1));
        String month = text(home, R.id.title);
        assertEquals(new SimpleDateFormat("MMMM", Locale.getDefault()).format(today), month);
        // Next, next, prev leaves the grid one month after today's.
        home.findViewById(R.id.next).performClick();
        home.findViewById(R.id.next).performClick();
        home.findViewById(R.id.prev).performClick();
        // The deprecated Date(year, month, day) constructor is lenient, so for a December today
        // month 12 rolls into January of the next year and the comparison still holds.
        assertEquals(new SimpleDateFormat("MMMM", Locale.getDefault())
                .format(new Date(today.getYear(), today.getMonth() + 1, 1)), text(home, R.id.title));
    }

    /** The calendar as a calendar notification opens it, on 5 March 2018. */
    private static HomeActivity fromNotification() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        // Waits for all six notifications, taps the second, then waits until the calendar fragment
        // shows that day's two events.
        waitFor(() -> count(home, R.id.lvNotification) == 6);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 1, 1);
        waitFor(() -> screen(home) instanceof CalendarFragment && count(home, R.id.lvEvents) == 2);
        return home;
    }

    @Test
    public void aCalendarNotificationSelectsItsDayAndTappedDaysListTheirEvents() throws Exception {
        HomeActivity home = fromNotification();
        // The year label and the selected day come from the notification's date, not from today.
        assertEquals("2018", text(home, R.id.yearTitle));
        assertTrue(day(home, 5).isSelected());
        assertEquals("Puppet show", row(home, R.id.lvEvents, 1, R.id.tvEventTitle));
        // The 14th holds another event, so its marker shows.
        assertTrue(marked(home, 14));

        day(home, 14).performClick();
        // Tapping a day reloads the list. The wait also requires the list to be visible, because
        // an empty day hides it.
        waitFor(() -> count(home, R.id.lvEvents) == 1 && home.findViewById(R.id.lvEvents).getVisibility() == View.VISIBLE);
        assertEquals("Parents meeting", row(home, R.id.lvEvents, 0, R.id.tvEventTitle));
        // The 15th has no events, so the no-data label takes the list's place.
        day(home, 15).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoDataFound).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lvEvents).getVisibility());
    }

    /**
     * Taps a row, builds the detail screen from the intent home started, and waits until its title
     * is filled before returning it.
     */
    private static EventDetailActivity detail(HomeActivity home, int position) throws Exception {
        ((ListView) home.findViewById(R.id.lvEvents)).performItemClick(null, position, position);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> text(detail, R.id.tvEventTitleName).length() > 0);
        return detail;
    }

    @Test
    public void anEventsDetailShowsItsDateTitleAndPlace() throws Exception {
        HomeActivity home = fromNotification();
        EventDetailActivity detail = detail(home, 0);
        // The toolbar title is the event's day with an ordinal suffix. The venue that the list
        // shows as "Retiro Park, Madrid" appears here with the comma turned into a line break.
        assertEquals("5th March, 2018", text(detail, R.id.tvToolbarTitle));
        assertEquals("Spring picnic", text(detail, R.id.tvEventTitleName));
        assertEquals("Sunflowers", text(detail, R.id.tvEventDetailPlaygroupName));
        assertEquals("Retiro Park\n Madrid", text(detail, R.id.tvEventDetailVenue));
        assertEquals("11:00 AM", text(detail, R.id.tvEventDetailTime));

        day(home, 14).performClick();
        waitFor(() -> count(home, R.id.lvEvents) == 1);
        detail = detail(home, 0);
        assertEquals("14th March, 2018", text(detail, R.id.tvToolbarTitle));
        // The event on the 14th has no time, so both the time and its label are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tvEventDetailTime).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvWhen).getVisibility());
    }

    /**
     * Reads the title, start time and recurrence rule of every event in the provider, across all
     * calendars.
     */
    private static Cursor phoneEvents() {
        return RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE},
                null, null, null);
    }

    @Test
    public void copyingToThePhonesCalendarInsertsEachServerEventOnceAtItsTime() throws Exception {
        // The copy runs under a Spanish default locale. The previous locale is restored in finally
        // even when an assertion fails, so later tests keep it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("es", "ES"));
        try {
            copyToThePhonesCalendar();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void copyToThePhonesCalendar() throws Exception {
        // The host's part: the phone has a Google account with its calendar.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        String account = "laura.garcia@gmail.com";
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Laura");
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, account);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        // A calendar of no account, with an event of its own.
        calendar.remove(CalendarContract.Calendars.OWNER_ACCOUNT);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        ContentValues event = new ContentValues();
        // Calendar id 2 is taken to be the second, account-less calendar, assuming ids are given
        // in insert order.
        event.put(CalendarContract.Events.CALENDAR_ID, 2);
        event.put(CalendarContract.Events.TITLE, "Dentist");
        // This foreign event counts toward the totals below, so five rows means four events were
        // copied.
        event.put(CalendarContract.Events.DTSTART, 0L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // Account and calendar permissions are granted before the app asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 6);
        // The month's events have arrived once today's (empty) list is shown.
        waitFor(() -> home.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        // The settings item starts the account picker. Its result names the account whose calendar
        // receives the events.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Five rows in all: the existing event plus the copied ones.
        assertEquals(5, phoneEvents().getCount());
        Cursor events = phoneEvents();
        while (events.moveToNext()) {
            // Copied events carry a title prefix. The picnic must start at 11:00 local time and
            // have no recurrence rule.
            if (events.getString(0).equals("TALROVIA:-Spring picnic")) {
                assertEquals("11:00", new SimpleDateFormat("HH:mm").format(new Date(events.getLong(1))));
                assertTrue(events.isNull(2));
            }
        }

        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(5, phoneEvents().getCount());
    }

    @Test
    public void theMonthsRequestSendsTheLanguageBeforeAnyOtherRequest() throws Exception {
        // Clears the static language field by reflection so calendarList runs as if nothing had
        // set it yet. The last pair must then carry "english".
        Field language = Request.class.getDeclaredField("language");
        language.setAccessible(true);
        language.set(null, null);
        List<NameValuePair> pairs = Request.calendarList("1");
        assertEquals("english", pairs.get(pairs.size() - 1).getValue());
    }
}
