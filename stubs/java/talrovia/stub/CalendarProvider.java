/*
 * Stand-in for the phone's calendar provider (content://com.android.calendar), which the host lacks.
 * It is not part of the app: runs and tests register it in the host. It keeps calendars and events
 * in memory, with the columns the app reads and writes; an event's owner_account is its calendar's.
 */
package talrovia.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CalendarProvider extends ContentProvider {

    private final List<ContentValues> calendars = new ArrayList<>();
    private final List<ContentValues> events = new ArrayList<>();

    private List<ContentValues> table(Uri uri) {
        return uri.getPathSegments().get(0).equals("calendars") ? calendars : events;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = table(uri);
        ContentValues row = new ContentValues(values);
        row.put("_id", table.size() + 1);
        table.add(row);
        return ContentUris.withAppendedId(uri, table.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>(table(uri));
        if ("dtstart ASC".equals(sortOrder)) {
            rows.sort(Comparator.comparingLong(row -> row.getAsLong(CalendarContract.Events.DTSTART)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
                if (projection[i].equals(CalendarContract.Events.OWNER_ACCOUNT) && table(uri) == events) {
                    values[i] = calendars.get(row.getAsInteger(CalendarContract.Events.CALENDAR_ID) - 1)
                            .get(CalendarContract.Calendars.OWNER_ACCOUNT);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * This method and update change nothing and return 0, unlike the real provider, which deletes
     * or updates the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
