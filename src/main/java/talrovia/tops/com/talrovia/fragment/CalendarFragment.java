/*
 * Shows a parent's server events on a collapsible month view, lists a chosen day's events, and
 * copies server events into a device calendar on request. initView fetches the server calendar
 * list into mListCalendarData and marks its days. onDateSelected finds the tapped day in that list
 * and fetches the day's events, whose rows open a detail screen. The menu sync checks permissions,
 * then refreshResults picks an account if none is set and finds its device calendar.
 * getEventFromCalendar and checkEventFromAPI then insert each server event not yet there, so the
 * sync copies only what the latest calendar-list reply delivered.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.branetec.collapsible.calendar.CollapsibleCalendarView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.CalendarScopes;
import com.google.gson.Gson;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Event;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.EventDetailActivity;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.adapter.EventListAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.CalendarListData;
import talrovia.tops.com.talrovia.model.CalendarListResponse;
import talrovia.tops.com.talrovia.model.EventListData;
import talrovia.tops.com.talrovia.model.EventListResponse;
import talrovia.tops.com.talrovia.model.GoogleCalendarId;
import talrovia.tops.com.talrovia.model.SyncGoogleCalendar;
import talrovia.tops.com.talrovia.network.MyAsyncTask;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * The calendar view calls back onDateSelected, onMonthChanged and onHeaderClick through this
 * interface once initView registers the fragment as its listener.
 */
public class CalendarFragment extends Fragment implements CollapsibleCalendarView.Listener<Event> {
    private static final String TAG = CalendarFragment.class.getName();
    public static LocalDate date1 = new LocalDate();
    MyProgressDialog myProgressDialog;
    public static ArrayList<String> nameOfEvent = new ArrayList<String>();
    public static ArrayList<String> startDates = new ArrayList<String>();
    public static ArrayList<String> endDates = new ArrayList<String>();
    public static ArrayList<String> descriptions = new ArrayList<String>();

    /**
     * Read-only calendar scope requested for the account credential built in onCreate.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR_READONLY};

    // Request codes for results from Intents.
    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    private static final int REQUEST_AUTHORIZATION = 1001;
    /**
     * Request code for the runtime permission request, not an Intent; checkAndRequestPermissions
     * sends it and onRequestPermissionsResult handles only this code.
     */
    private static final int GET_ACCOUNT_REQUEST_CODE = 101;
    /**
     * Request code passed to the Google Play services error dialog; a non-OK result with it makes
     * onActivityResult check availability again.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Holds the selected Google account. refreshResults opens the account picker while its
     * selected name is null, and onActivityResult sets it from the picker's result.
     */
    private GoogleAccountCredential credential;
    private boolean isFromNotification = false;
    /**
     * Day to preselect, as "yyyy-MM-dd", taken from the "event_date" argument; the empty default
     * means no preselection.
     */
    private String eventDate = "";
    private CollapsibleCalendarView cvEvents;
    private ListView lvEvents;
    /**
     * Server events from the latest accepted calendar-list reply, with dates as "dd-MM-yyyy" and
     * times as "hh:mm a". onDateSelected looks days up here and checkEventFromAPI copies from
     * here.
     */
    private ArrayList<CalendarListData> mListCalendarData;
    /**
     * Rows of the selected day. The item click listener indexes it by position, so it must stay
     * the list the current adapter was built from.
     */
    private ArrayList<EventListData> mListEventData;
    private ArrayList<SyncGoogleCalendar> mListSncGet;
    /**
     * Device calendar events owned by the chosen account, refilled by getEventFromCalendar just
     * before checkEventFromAPI compares server events against it.
     */
    private ArrayList<SyncGoogleCalendar> mListGoogleCalendarData = new ArrayList<>();
    private HomeActivity mHomeActivity;
    private View mView;
    private SharedPreferencesCustom mSharedPreferencesCustom;
    /**
     * Parent id from shared preferences, sent with both the calendar-list and event-list requests;
     * empty when none is stored.
     */
    private String parentId;
    private String[] permissions;
    private TextView tvNoDataFound;
    boolean isEventAdded = false; /*no Event Added*/

    /**
     * Calendar API client built in onCreate from the transport, JSON factory and credential.
     */
    public com.google.api.services.calendar.Calendar mService = null;
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    /**
     * Device calendars owned by the stored account. getCalendarId replaces the list on each call
     * and refreshResults checks it after calling.
     */
    private ArrayList<GoogleCalendarId> arrayList_calendarId;
    /**
     * Id of the device calendar that receives inserted events; refreshResults sets it before the
     * sync runs.
     */
    private int calId;


    /**
     * Set in onCreate. refreshResults declares a local of the same name, so it does not change
     * this field.
     */
    private Calendar calendar;
    private int count;
    private String strTime;
    private String[] strDateTime;
    /**
     * Next allowed sync time, read from the "saved_time" preference, in "dd-MM-yyyy HH:mm:ss" as
     * refreshResults writes it.
     */
    private String savedTime = "";
    private boolean flagmsg = false;
    int isFromFrist = 0;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The cast makes HomeActivity a required host; any other activity throws
        // ClassCastException here.
        mHomeActivity = (HomeActivity) getActivity();
        mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        mListCalendarData = new ArrayList<>();
        mListEventData = new ArrayList<>();
        /*get eventData from calendar*/
        if (getArguments() != null && getArguments().getString("event_date") != null) {
            eventDate = getArguments().getString("event_date");
            permissions = new String[]{Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR};
        }
        mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        // The credential asks for read-only access, retries with exponential back-off and starts
        // with the account name stored by an earlier picker result.
        credential = GoogleAccountCredential.usingOAuth2(
                mHomeActivity.getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(mSharedPreferencesCustom.getString(SharedPreferencesConstant.PREF_ACCOUNT_NAME, ""));

        mService = new com.google.api.services.calendar.Calendar.Builder(
                transport, jsonFactory, credential)
                .setApplicationName("talrovia.tops.com.talrovia")
                .build();


        //instantiate the calendar
        calendar = Calendar.getInstance();
        // Replaces the list created by the field initializer with a fresh empty one.
        mListGoogleCalendarData = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_event_list, container, false);

        mHomeActivity.selectedMenu(6);
        mHomeActivity.setTitle(getString(R.string.calendar));
        // initView also starts the calendar-list request, so the markers and the day lookup depend
        // on that reply.
        initView(mView);
        // Without this the fragment's onCreateOptionsMenu is not called and the sync item does not
        // appear.
        setHasOptionsMenu(true);
        return mView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_calendar supplies action_settings, the item that starts the device calendar sync in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the selection counts as handled here.
        switch (item.getItemId()) {
            case R.id.action_settings:
                System.out.println("Item selected....................");
                savedTime = mSharedPreferencesCustom.getString("saved_time", "");
                System.out.println("prev hour==============>" + savedTime);
                savedTime = "";
                if (savedTime.equalsIgnoreCase("")) {
                    // From Android M, permissions are granted at run time. If any is missing,
                    // checkAndRequestPermissions asks for it and returns false, and the sync
                    // restarts from onRequestPermissionsResult once all three are granted. Below M
                    // they are granted at install, so the sync runs at once.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkAndRequestPermissions()) {
                            refreshResults();
                        }
                    } else {
                        refreshResults();
                    }
                } else {
                    // getDateGlobalToGlobal returns true once the current time reaches the stored
                    // time, so this path syncs only after the two hours that refreshResults added
                    // have passed.
                    if (getDateGlobalToGlobal(savedTime)) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkAndRequestPermissions()) {
                                refreshResults();
                            }
                        } else {

                            refreshResults();
                        }
                    } else {

                        // Shown while the stored time is still ahead of now.
                        Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.already_sync), Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            default:

                break;

        }
        return true;
    }


    /**
     * Called when an activity launched here (specifically, AccountPicker
     * and authorization) exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode code indicating which activity result is incoming.
     * @param resultCode  code indicating the result of the incoming
     *                    activity result.
     * @param data        Intent (containing result data) returned by incoming
     *                    activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Account picker and authorization results restart the sync through refreshResults; a
        // failed Play services result checks availability again.
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // A cancelled picker, or one without extras, leaves the credential unchanged and
                // starts nothing.
                if (resultCode == mHomeActivity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    System.out.println("accountName==============>" + accountName);
                    // A picker result without an account name also changes nothing.
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                        // Must be written before refreshResults, because getCalendarId and
                        // getEventFromCalendar read the account name from this preference rather
                        // than from the credential.
                        mSharedPreferencesCustom.putString(SharedPreferencesConstant.PREF_ACCOUNT_NAME, accountName);
                        refreshResults();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // A granted authorization retries the sync; a refusal sends the user back to the
                // account picker.
                if (resultCode == mHomeActivity.RESULT_OK) {
                    refreshResults();
                } else {
                    chooseAccount();
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // If the user did not resolve the problem, the check runs again and shows the
                // error dialog again while the error stays recoverable.
                if (resultCode != mHomeActivity.RESULT_OK) {
                    isGooglePlayServicesAvailable();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses an account if none is selected, otherwise copies the server events
     * into the device calendar of the selected account and stores the time of
     * the next allowed sync.
     */
    private void refreshResults() {
        System.out.println("credential.getSelectedAccountName() =============>" + credential.getSelectedAccountName());
        // With no account selected the picker opens. Its result reaches onActivityResult, which
        // stores the account and calls this method again.
        if (credential.getSelectedAccountName() == null) {
            chooseAccount();
        } else {
            Log.i(TAG, "refreshResults: getSelectedAccountName");
            // Refills arrayList_calendarId; the check below reads the field, not the return value.
            getCalendarId();
            if (arrayList_calendarId != null && arrayList_calendarId.size() > 0) {
                // Queries the calendars again and uses the first one owned by the account. When
                // the account owns several, the provider's default order decides which one
                // receives the inserted events.
                calId = getCalendarId().get(0).getCalIds();
                Log.i(TAG, "refreshResults: " + calId);
                Log.i(TAG, "isFromFrist: " + isFromFrist);
                try {

                    // The account name comes from preferences. onActivityResult writes it there
                    // together with the credential, so both normally agree.
                    getEventFromCalendar(mSharedPreferencesCustom.getString(SharedPreferencesConstant.PREF_ACCOUNT_NAME, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.google_calendar_not_supported), Toast.LENGTH_LONG).show();
                }
                // The next allowed sync time is written whether or not the copy succeeded.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                // Adds two hours to the hour field. Calendar is lenient, so 23:10 becomes hour 25,
                // which rolls over to 01:10 on the next day.
                calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 2);
                Date savedHour = calendar.getTime();
                String savedHourString = sdf.format(savedHour);
                Log.i(TAG, "savedHourString : " + savedHourString);
                mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                // onOptionsItemSelected reads this value and passes it to getDateGlobalToGlobal.
                mSharedPreferencesCustom.putString("saved_time", savedHourString);
            } else {
                // Reached when no device calendar is owned by the stored account; no events are
                // copied and no sync time is stored.
                Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.google_calendar_not_supported), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Binds the views, registers the calendar listener, preselects eventDate if given, starts the
     * calendar-list request and wires list clicks to the detail screen.
     */
    private void initView(View view) {
        cvEvents = (CollapsibleCalendarView) view.findViewById(R.id.cvEvents);
        lvEvents = (ListView) view.findViewById(R.id.lvEvents);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);

        // The no-data text stays hidden until a server reply or a day selection decides what to
        // show.
        tvNoDataFound.setVisibility(View.GONE);

        // Registers this fragment so that day taps reach onDateSelected.
        cvEvents.setListener(this);
        cvEvents.setShowInactiveDays(true);
        cvEvents.setTitleColor(mHomeActivity.getResources().getColor(R.color.colorPrimaryDark));


        // When opened with an event date, preselect that date.
        // eventDate arrives as "yyyy-MM-dd". If it does not parse, date is null.
        if (eventDate != null && !eventDate.equalsIgnoreCase("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(eventDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Joda-Time reads a null instant as the current time, so an eventDate that does not
            // parse selects today.
            final DateTime eventDateTime = new DateTime(date);
            cvEvents.selectDate(eventDateTime.toLocalDate());
        }
        cvEvents.setSmallHeader(true);

        //call calendar event list web service to get the events of calendar.
        calendarListData(parentId);


        // The position indexes mListEventData, the list that the adapter in eventList was built
        // from.
        lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mHomeActivity, EventDetailActivity.class);
                intent.putExtra("eventid", mListEventData.get(position).getId());
                intent.putExtra("date", mListEventData.get(position).getDate());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be focusable and focused, or its key listener receives no events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Back is consumed and forwarded to the host's onBackPressed.
                // The matching key-up and all other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mHomeActivity.onBackPressed();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Turns Date.toString() output into "dd-MM-yyyy", the format of the server dates, so
     * onDateSelected can compare the two as strings.
     */
    private String getDate(String mStringdate) {
        Date date = null;
        try {
            SimpleDateFormat formatter;
            // Date.toString() writes English day and month names, so a non-English device parses
            // with Locale.US instead of the default locale.
            if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("en")) {
                formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
            } else {
                formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            }
            date = formatter.parse(mStringdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, cal keeps the current time and today's date is returned.
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        int dateInt = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March, index 2, becomes 3 and then "03" after padding.
        // Day 5 becomes "05", giving "05-03-" followed by the four-digit year.
        int monthInt = cal.get(Calendar.MONTH) + 1;
        String monthConverted = "" + monthInt;
        String dateConverted = "" + dateInt;
        if (monthInt < 10) {
            monthConverted = "0" + monthConverted;
        }
        if (dateInt < 10) {
            dateConverted = "0" + dateConverted;
        }
        return dateConverted + "-" + monthConverted + "-" + cal.get(Calendar.YEAR);
    }


    /**
     * @param parent_id parent whose calendar events are loaded
     */

    private void calendarListData(String parent_id) {
        // With no connection, only an error dialog is shown, and the markers and mListCalendarData
        // stay as they were.
        if (Util.isNetworkAvailable(mHomeActivity)) {
            tvNoDataFound.setVisibility(View.GONE);
            // The reply arrives in onResult. The thread-pool executor lets this task run beside
            // other AsyncTasks instead of queueing behind them on the default serial executor.
            new MyAsyncTask(mHomeActivity, Request.calendarList(parent_id), Request.BaseUrl + Request.CalendarListUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        // An empty or missing reply only shows a connection error toast.
                        if (result != null && !result.equalsIgnoreCase("")) {
                            System.out.println("calendar result---------------->" + result);
                            Log.e("+++", "Calendar result : " + result );
                            Gson gson = new Gson();
                            CalendarListResponse calendarListResponse = gson.fromJson(result, CalendarListResponse.class);
                            // Any exception while parsing or reading the reply, such as a missing
                            // FLAG, lands in the catch below and shows the same error toast.
                            if (calendarListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                // An accepted reply with no events changes neither the views nor
                                // mListCalendarData.
                                if (calendarListResponse.getEvent_list() != null && calendarListResponse.getEvent_list().size() > 0) {
                                    lvEvents.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);

                                    mListCalendarData.clear();
                                    for (int i = 0; i < calendarListResponse.getEvent_list().size(); i++) {
                                        CalendarListData calendarListData = new CalendarListData();
                                        calendarListData.setDate(calendarListResponse.getEvent_list().get(i).getDate());
                                        calendarListData.setId(calendarListResponse.getEvent_list().get(i).getId());
                                        calendarListData.setFlag(calendarListResponse.getEvent_list().get(i).getFlag());
                                        calendarListData.setPlaygroup_id(calendarListResponse.getEvent_list().get(i).getPlaygroup_id());
                                        calendarListData.setPlaygroupname(calendarListResponse.getEvent_list().get(i).getPlaygroupname());
                                        calendarListData.setVenue(calendarListResponse.getEvent_list().get(i).getVenue());
                                        calendarListData.setLogo(calendarListResponse.getEvent_list().get(i).getLogo());
                                        calendarListData.setTitle(calendarListResponse.getEvent_list().get(i).getTitle());
                                        calendarListData.setTime(calendarListResponse.getEvent_list().get(i).getTime());
                                        // The list holds this reply's entries only.
                                        // mListCalendarData feeds both the day lookup in
                                        // onDateSelected and the device calendar sync.
                                        mListCalendarData.add(calendarListData);
                                    }
                                    // Each server date is parsed as "dd-MM-yyyy". A date that
                                    // fails shows an error toast and gets no marker, but its entry
                                    // stays in mListCalendarData.
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                    List<Date> listDate = new ArrayList<>();
                                    for (int i = 0; i < mListCalendarData.size(); i++) {
                                        Date date = null;
                                        try {
                                            date = format.parse(mListCalendarData.get(i).getDate());
                                            listDate.add(date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                                        }
                                    }
                                    List<Event> events = new ArrayList<>();
                                    for (int i = 0; i < listDate.size(); i++) {
                                        // One marker per server event, at local midnight of its
                                        // day and with a blank title; two events on one day give
                                        // two markers for that day.
                                        events.add(new Event(" ", listDate.get(i).getTime()));
                                    }
                                    cvEvents.addEvents(events);
                                }
                            } else {
                                // A rejected FLAG shows the no-data text instead of the list.
                                lvEvents.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Finds the tapped day among the server dates and requests that day's events; the list becomes
     * visible only when that reply arrives with events.
     */
    @Override
    public void onDateSelected(LocalDate date, List<Event> events) {
        System.out.println("date selected=========================>" + date);
        // Both views are hidden first, so a list from an earlier day does not show while the new
        // request runs.
        tvNoDataFound.setVisibility(View.GONE);
        lvEvents.setVisibility(View.GONE);
        boolean showText = false;
        // Each non-matching entry sets the lighter indicator colour. The first match sets the dark
        // colour, starts the request and stops the loop. With an empty list the colour is left
        // unchanged.
        for (int i = 0; i < mListCalendarData.size(); i++) {
            // getDate gives "dd-MM-yyyy", the same form as the server dates, so a plain string
            // compare finds the day.
            if (getDate(date.toDate().toString()).equalsIgnoreCase(mListCalendarData.get(i).getDate())) {
                cvEvents.setEventIndicatorColor(mHomeActivity.getResources().getColor(R.color.colorPrimaryDark));
                showText = true;
                // Passes the server's own date string; eventList reformats it to "yyyy-MM-dd" for
                // the request.
                eventList(parentId, mListCalendarData.get(i).getDate());
                break;
            } else {
                cvEvents.setEventIndicatorColor(mHomeActivity.getResources().getColor(R.color.colorPrimary));
                showText = false;
            }
        }
        // No server event falls on this day, so the no-data text shows.
        if (!showText) {
            lvEvents.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onMonthChanged(LocalDate date) {
    }


    @Override
    public void onHeaderClick() {
    }


    /**
     * Requests, in one dialog, each permission the sync needs that is still missing. Returns true
     * only when all three are already granted.
     */
    private boolean checkAndRequestPermissions() {
        int accountPermission = ContextCompat.checkSelfPermission(mHomeActivity, Manifest.permission.GET_ACCOUNTS);
        int readCalanderPermission = ContextCompat.checkSelfPermission(mHomeActivity, Manifest.permission.READ_CALENDAR);
        int writeCalanderPermission = ContextCompat.checkSelfPermission(mHomeActivity, Manifest.permission.WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (accountPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (readCalanderPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
        }
        if (writeCalanderPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), GET_ACCOUNT_REQUEST_CODE);
            return false;
        }
        return true;
    }


    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mHomeActivity)
                .setMessage(message)
                .setPositiveButton(mHomeActivity.getString(R.string.ok), okListener)
                .setNegativeButton(mHomeActivity.getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Finishes the permission step started by checkAndRequestPermissions. If all are granted, the
     * sync resumes; otherwise the user gets an explanation or a hint to enable them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "Permission callback called-------");
        switch (requestCode) {
            case GET_ACCOUNT_REQUEST_CODE: {


                // Every permission starts as granted, so one that was granted earlier, and
                // therefore left out of this request, still counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        // permissions and grantResults are parallel arrays of the same length.
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        Log.d(TAG, "sms & location services permission granted");
                        refreshResults();

                    } else {
                        // Permission Denied
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        // Show permission explanation dialog...

                        if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.GET_ACCOUNTS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.READ_CALENDAR)
                                || ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.WRITE_CALENDAR)) {
                            showDialogOK(mHomeActivity.getString(R.string.require_permission),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Requests again; the answer returns to this method.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.permission_enable));
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        else {
                            // The permissions must then be granted in system settings; the sync
                            // does not run.
                            Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.permission_enable));
                        }
                    }
                }
            }
        }

    }

    /**
     * @param mStringDate convert date to format yyyy-MM-dd
     * @return the function return the formated string to format yyyy-MM-dd
     */
    private String formatDate(String mStringDate) {
        // Its only caller passes a server date that just matched getDate's "dd-MM-yyyy" output, so
        // the parse succeeds there; day 05 of month 03 becomes "yyyy-03-05" with the real year.
        Date date = null;
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            date = sdf.parse(mStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * @param parent_id parent id
     * @param date      selected date in dd-MM-yyyy format
     */
    private void eventList(String parent_id, String date) {
        // Without a connection, only an error dialog shows, and the list stays hidden as
        // onDateSelected left it.
        if (Util.isNetworkAvailable(mHomeActivity)) {
            tvNoDataFound.setVisibility(View.GONE);
            // formatDate runs here while the request is built, before the task starts.
            new MyAsyncTask(mHomeActivity, Request.eventList(parent_id, formatDate(date)), Request.BaseUrl + Request.EventListUrl, true, new NetworkResponse() {
                @Override
                public void onResult(final String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();
                            EventListResponse eventListResponse = gson.fromJson(result, EventListResponse.class);
                            if (eventListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                // An accepted reply with no events leaves both the list and the
                                // no-data text hidden.
                                if (eventListResponse.getEvent_list() != null && eventListResponse.getEvent_list().size() > 0) {
                                    lvEvents.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);
                                    // A new list per reply, handed to a new adapter, so click
                                    // positions index the rows on screen.
                                    mListEventData = new ArrayList<>();
                                    for (int i = 0; i < eventListResponse.getEvent_list().size(); i++) {
                                        EventListData eventListData = new EventListData();
                                        eventListData.setId(eventListResponse.getEvent_list().get(i).getId());
                                        eventListData.setTitle(eventListResponse.getEvent_list().get(i).getTitle());
                                        eventListData.setTime(eventListResponse.getEvent_list().get(i).getTime());
                                        eventListData.setLogo(eventListResponse.getEvent_list().get(i).getLogo());
                                        eventListData.setVenue(eventListResponse.getEvent_list().get(i).getVenue());
                                        eventListData.setDate(eventListResponse.getEvent_list().get(i).getDate());
                                        eventListData.setFlag(eventListResponse.getEvent_list().get(i).getFlag());
                                        mListEventData.add(eventListData);
                                    }
                                    EventListAdapter eventListAdapter = new EventListAdapter(mHomeActivity, mListEventData);
                                    lvEvents.setAdapter(eventListAdapter);
                                }
                            } else {
                                // A rejected FLAG shows the no-data text.
                                lvEvents.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * resolution dialog and returns false, and any other error returns false without a dialog.
     */
    private boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mHomeActivity);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        } else {
            return connectionStatusCode == ConnectionResult.SUCCESS;
        }
    }


    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // Runs on the UI thread because dialogs must be shown from it, whatever thread calls this
        // method.
        mHomeActivity.runOnUiThread(new Runnable() {
            public void run() {
                // getErrorDialog builds the Play services dialog that offers to install or update
                // them, tagged with REQUEST_GOOGLE_PLAY_SERVICES.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, mHomeActivity, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Started from the fragment, so the picker's result returns to this fragment's
     * onActivityResult under REQUEST_ACCOUNT_PICKER.
     */
    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Inserts one timed event into device calendar CalendarId and returns the new row's Uri as
     * text, or null when the insert fails. month is zero-based, as Calendar.set expects, and hours
     * run from 0 to 23.
     */
    public String createAndroidCalendarEvent(int Year, int month, int date, int Start_hour, int Start_minit, int End_hour, int End_minit, int CalendarId,
                                             String title, String description) {

        Calendar beginTime = Calendar.getInstance();
        // Calendar.set leaves seconds and milliseconds at the current clock's values; the
        // minute-level match in checkEventFromAPI ignores them.
        beginTime.set(Year, month, date, Start_hour, Start_minit);

        Calendar EndTime = Calendar.getInstance();
        EndTime.set(Year, month, date, End_hour, End_minit);


        Uri l_uri = null;

        ContentValues l_event = new ContentValues();
        // The keys are the calendar provider's event columns. A non-recurring event needs
        // calendar_id, dtstart, dtend and eventTimezone.
        l_event.put("calendar_id", CalendarId);
        l_event.put("title", title);
        l_event.put("description", description);
        l_event.put("dtstart", beginTime.getTimeInMillis());

        l_event.put("dtend", EndTime.getTimeInMillis());
        // 0 marks a timed event, so dtstart and dtend keep their hours and minutes.
        l_event.put("allDay", 0);
        // A server event happens once, so it has no recurrence rule.
        l_event.putNull("rrule");
        //This column is the timezone for the event, preferably in the format "area/location"
        l_event.put("eventTimezone", TimeZone.getDefault().getID());


        Uri l_eventUri;
        // From API 8 the calendar provider's authority is com.android.calendar; older systems used
        // calendar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        try {
            // Needs WRITE_CALENDAR. If the insert throws or returns no Uri, the method returns
            // null; checkEventFromAPI ignores the return value.
            l_uri = mHomeActivity.getContentResolver().insert(l_eventUri, l_event);
            System.out.println("Uri============================>" + l_uri.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l_uri != null ? l_uri.toString() : null;
    }

    /**
     * Lists the device calendars whose owner account equals the stored account name, ignoring
     * case, and keeps them in arrayList_calendarId.
     */
    public ArrayList<GoogleCalendarId> getCalendarId() {
        // A new list per call, so repeated calls do not accumulate entries.
        arrayList_calendarId = new ArrayList<>();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // Column order matters, because the reads below use indexes 0 to 3 in this order.
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
                CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
        };
        try {
            // managedQuery hands the cursor to the activity, which closes it with its own
            // lifecycle, so it is not closed here.
            Cursor calendarCursor = mHomeActivity.managedQuery(uri, EVENT_PROJECTION, null, null, null);
            if (calendarCursor != null && calendarCursor.getCount() > 0) {
                if (calendarCursor.moveToFirst()) {
                    // Walks getCount rows from the first, advancing at the end of each pass.
                    for (int i = 0; i < calendarCursor.getCount(); i++) {

                        if (calendarCursor.getString(3).equalsIgnoreCase(mSharedPreferencesCustom.getString(SharedPreferencesConstant.PREF_ACCOUNT_NAME, ""))) {
                            GoogleCalendarId googleCalendarId = new GoogleCalendarId();
                            googleCalendarId.setCalIds(calendarCursor.getInt(0));
                            googleCalendarId.setCalNames(calendarCursor.getString(1));
                            googleCalendarId.setCALENDAR_DISPLAY_NAME(calendarCursor.getString(2));
                            googleCalendarId.setOWNER_ACCOUNT(calendarCursor.getString(3));
                            arrayList_calendarId.add(googleCalendarId);
                        }
                        calendarCursor.moveToNext();
                    }
                }
            } else {
                // With no calendars on the device, a toast shows and the returned list is empty.
                Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.google_calendar_not_supported), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.google_calendar_not_supported), Toast.LENGTH_LONG).show();
        }
        return arrayList_calendarId;
    }

    /**
     * Reformats a "yyyy-MM-dd" date as "dd-MM-yyyy"; year, month and day keep their values and
     * only their order changes.
     */
    private String convertDate(String date) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date mDate = null;
        try {
            mDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(mDate);
    }

    /**
     * Returns the four-digit year of a "dd-MM-yyyy" date, or -1 if it does not parse.
     */
    public int getYearOnly(String year) {
        int Year = -1;
        SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy");
        Date yourDate = null;
        try {
            yourDate = parser.parse(year);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Year = calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Year;
    }

    /**
     * Returns the zero-based month that Calendar.set expects, so month text "03" gives 2; -1 if
     * the date does not parse.
     */
    public int getMonthOnly(String month) {
        int Month = -1;
        SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date yourDate = parser.parse(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Month = calendar.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Month;
    }

    /**
     * Returns the month text exactly as written in a "dd-MM-yyyy" date, one-based and unpadded if
     * the source is unpadded. The match key in checkEventFromAPI uses it directly, so server dates
     * need two-digit months to equal the device key's "MM". Fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonthMatchOnly(String date) {
        String[] dateParts = date.split("-");
        String day = dateParts[0];
        String month = dateParts[1];
        String year = dateParts[2];

        return month;
    }

    /**
     * Returns the day of the month, 1 to 31, or -1 if the date does not parse.
     */
    public int getDateOnly(String date) {
        int Day = -1;
        SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date yourDate = parser.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Day = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Day;
    }

    /**
     * Returns the day as two digits, so day 5 gives "05"; a parse failure formats -1 as "-01",
     * which matches no device key.
     */
    public String getDateOnlyMatch(String date) {

        int Day = -1;
        NumberFormat f = new DecimalFormat("00");

        SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date yourDate = parser.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Day = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return f.format(Day);
    }

    /**
     * Parses a 12-hour time and returns the 0 to 23 hour, so "02:30 PM" gives 14. A time that does
     * not parse, such as an event without time, gives 0, the start of its day.
     */
    public int getHoursOnly(String hours) {
        int Hour = 0;
        // Locale.ENGLISH makes the AM and PM markers parse whatever the device language is.
        SimpleDateFormat parser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date yourDate = parser.parse(hours);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Hour = calendar.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Hour;
    }

    /**
     * Gives the same hour as getHoursOnly but as two digits, so "09:30 AM" gives "09" and "02:30
     * PM" gives "14"; a parse failure gives "00".
     */
    public String getHoursOnlyMatch(String hours) {

        int Hour = 0;
        NumberFormat f = new DecimalFormat("00");

        SimpleDateFormat parser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date yourDate = parser.parse(hours);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Hour = calendar.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return f.format(Hour);
    }

    /**
     * Returns the minute of the time string, so "02:30 PM" gives 30. A time that does not parse
     * gives 0.
     */
    public int getMinteOnly(String mint) {
        int Minute = 0;
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm a", Locale.ENGLISH);
        try {
            Date yourDate = parser.parse(mint);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Minute = calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Minute;
    }

    /**
     * Returns the minute as two digits, so "02:05 PM" gives "05"; a parse failure gives "00".
     */
    public String getMinteOnlyMatch(String mint) {
        int Minute = 0;
        NumberFormat f = new DecimalFormat("00");

        SimpleDateFormat parser = new SimpleDateFormat("HH:mm a", Locale.ENGLISH);
        try {
            Date yourDate = parser.parse(mint);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            Minute = calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return f.format(Minute);
    }

    /**
     * Returns Calendar.AM_PM of the parsed time, 0 for AM and 1 for PM, or -1 if it does not
     * parse.
     */
    public int getAOnly(String A) {
        int AmPm = -1;
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm aa", Locale.ENGLISH);
        try {
            Date yourDate = parser.parse(A);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(yourDate);
            AmPm = calendar.get(Calendar.AM_PM);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return AmPm;
    }


    /**
     * Returns true when the current time is at or after strdate, read as "dd-MM-yyyy HH:mm:ss".
     * With a stored time of 01:10:00, a check at 01:09:59 gives false and one at 01:10:00 gives
     * true.
     */
    public boolean getDateGlobalToGlobal(String strdate) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = Calendar.getInstance().getTime();


        try {
            d = sdf.parse(strdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date.compareTo(d) >= 0) {
            Log.i(TAG, "getDateGlobalToGlobal: hours is greaterThen");
            return true;
        } else {
            Log.i(TAG, "getDateGlobalToGlobal: hours is lessthen");
            return false;
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, not UTC;
     * format accepts the Long as a Number. Any failure returns an empty string, which matches no
     * key.
     */
    public String getDateFromUTCFormat(long timestamp) {
        String s = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = sdf.format(timestamp);
        } catch (Exception e) {

        }
        return s;
    }


    /**
     * Reads every device calendar event, keeps those owned by AccountName, then hands off to
     * checkEventFromAPI; a failure while reading shows a toast and copies nothing.
     */
    private void getEventFromCalendar(String AccountName) {
        // The dialog stays up until checkEventFromAPI or the catch below dismisses it.
        myProgressDialog = new MyProgressDialog(mHomeActivity);
        myProgressDialog.show();
        // Cleared first, so events from an earlier sync or another account cannot count as already
        // present.
        mListGoogleCalendarData.clear();
        try {

            ContentResolver contentResolver = mHomeActivity.getContentResolver();
            final String[] INSTANCE_PROJECTION = new String[]{
                    CalendarContract.Events.CALENDAR_ID,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.DESCRIPTION,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.OWNER_ACCOUNT,
                    CalendarContract.Events._ID,
                    CalendarContract.Events.ALL_DAY,
                    CalendarContract.Events.EVENT_LOCATION,


            };

            // With no selection, every event on the device is returned, across all calendars,
            // earliest start first; the owner filter happens in the loop. Needs READ_CALENDAR, and
            // a refusal lands in the catch below.
            Cursor cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"),
                    INSTANCE_PROJECTION, null, null, "dtstart ASC");
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    SyncGoogleCalendar syncGoogleCalendar = new SyncGoogleCalendar();
                    syncGoogleCalendar.setCalendarId(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
                    syncGoogleCalendar.setEventId(cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID)));
                    syncGoogleCalendar.setTitle(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE)));
                    // DTSTART is epoch milliseconds as text, which checkEventFromAPI turns back
                    // into a number with Long.parseLong.
                    syncGoogleCalendar.setStart_date(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART)));
                    syncGoogleCalendar.setEnd_date(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND)));

                    // Index 5 is OWNER_ACCOUNT in INSTANCE_PROJECTION. Reordering that array
                    // changes what this compares. Only events of the chosen account take part in
                    // duplicate detection; an event with no owner account is not one of them.
                    if (AccountName.equalsIgnoreCase(cursor.getString(5))) {
                        mListGoogleCalendarData.add(syncGoogleCalendar);
                    }
                }
                // The cursor is closed after its rows are copied into plain objects, so the list
                // outlives it.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mHomeActivity, mHomeActivity.getString(R.string.google_calendar_not_supported), Toast.LENGTH_LONG).show();
            // Without the device's events nothing can be matched, so nothing is copied.
            myProgressDialog.dismiss();
            return;
        }

        // This call also dismisses the progress dialog shown above.
        checkEventFromAPI();
    }


    // Adds every server event that is not yet in the device calendar (same start time and prefixed title).
    private void checkEventFromAPI() {

        // calId must already hold the target calendar; refreshResults sets it before this chain
        // runs.
        for (int i = 0; i < mListCalendarData.size(); i++) {
            boolean isEventInCalendar = false;
            for (int j = 0; j < mListGoogleCalendarData.size(); j++) {
                // These logs rebuild the same two sides that the match below compares.
                Log.i(TAG, "calendar list : Ttile" + mListGoogleCalendarData.get(j).getTitle());
                Log.i(TAG, "calendar list : API TtileTALROVIA:-"+ mListCalendarData.get(i).getTitle());
                Log.i(TAG, "calendar list : time" + getDateFromUTCFormat(Long.parseLong(mListGoogleCalendarData.get(j).getStart_date())));
                Log.i(TAG, "calendar list : api time" + (getYearOnly(mListCalendarData.get(i).getDate())) + "-" +
                        getMonthMatchOnly(mListCalendarData.get(i).getDate()) + "-" + getDateOnlyMatch(mListCalendarData.get(i).getDate()) +
                        " " + getHoursOnlyMatch(mListCalendarData.get(i).getTime()) + ":" + getMinteOnlyMatch(mListCalendarData.get(i).getTime()));

                // A server event counts as already copied only when both the start minute and the
                // title match. The key is built as "yyyy-MM-dd HH:mm" from the server date and
                // time. For example, date "05-03-2018" with time "02:30 PM" gives "2018-03-05
                // 14:30". That key is compared with the device event's DTSTART millis formatted
                // the same way in the default time zone. The title must equal "TALROVIA:-" plus the
                // server title, ignoring case. Changing the prefix or either format means events
                // already in the device calendar are no longer recognised, and they will be
                // inserted again.
                if (getDateFromUTCFormat(Long.parseLong(mListGoogleCalendarData.get(j).getStart_date()))
                        .equalsIgnoreCase(getYearOnly(mListCalendarData.get(i).getDate()) + "-" +
                                getMonthMatchOnly(mListCalendarData.get(i).getDate()) + "-" + getDateOnlyMatch(mListCalendarData.get(i).getDate()) +
                                " " + getHoursOnlyMatch(mListCalendarData.get(i).getTime()) + ":" + getMinteOnlyMatch(mListCalendarData.get(i).getTime())) && mListGoogleCalendarData.get(j).getTitle().equalsIgnoreCase( "TALROVIA:-"+mListCalendarData.get(i).getTitle())){
                    // One match is enough; the remaining device events need not be checked for
                    // this server event.
                    isEventInCalendar = true;
                    Log.i(TAG, "calendar list : in break loop");
                    break;
                }
            }
            // Inserted events are not added to mListGoogleCalendarData, so two identical server
            // entries in one reply are both inserted in the same run.
            if (!isEventInCalendar) {
                // The month comes from getMonthOnly, which is zero-based as Calendar.set expects,
                // not from getMonthMatchOnly's one-based text. Each inserted event ends 2 hours 30
                // minutes after its start. Calendar is lenient by default, so 09:45 gives end hour
                // 11 and minute 75, which rolls over to 12:15. The title and description both
                // carry the "TALROVIA:-" prefix that the match above relies on.
                createAndroidCalendarEvent(getYearOnly(mListCalendarData.get(i).getDate()), getMonthOnly(mListCalendarData.get(i).getDate()), getDateOnly(mListCalendarData.get(i).getDate()),
                        getHoursOnly(mListCalendarData.get(i).getTime()),
                        getMinteOnly(mListCalendarData.get(i).getTime()), getHoursOnly(mListCalendarData.get(i).getTime()) + 2,
                        getMinteOnly(mListCalendarData.get(i).getTime()) + 30, calId, "TALROVIA:-" + mListCalendarData.get(i).getTitle(), "TALROVIA:-"
                                + mListCalendarData.get(i).getTitle());
            }
        }
        // Guarded so that a missing or already closed dialog is left alone.
        if(myProgressDialog != null && myProgressDialog.isShowing()){
            myProgressDialog.dismiss();
            myProgressDialog.cancel();
        }
    }
}
