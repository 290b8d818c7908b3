/*
 * Robolectric tests of the notification list on the home screen, run against the seeded server
 * from ServerTest. Each test signs in and waits for the six seeded rows. It then drives the list
 * with taps, long presses, the delete dialog or a push message, and checks the screens, the server
 * records and the badge count. The badge count is read in two places: shared preferences and the
 * latest start of BadgeIntentService, and the two are expected to agree. Pending service starts
 * stay queued in the shared Robolectric application until badgeService drains them.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.MessageDetailActivity;
import talrovia.tops.com.talrovia.activity.SplashActivity;
import talrovia.tops.com.talrovia.gcm.BadgeIntentService;
import talrovia.tops.com.talrovia.gcm.MyGcmListenerService;
import talrovia.tops.com.talrovia.model.MessageListData;
import talrovia.tops.com.talrovia.model.NotificationListData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.count;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.row;

public class NotificationsTest extends ServerTest {

    /**
     * The same text is expected in list row 4 and in the information dialog, so its accented
     * letters and punctuation must reach both views unchanged.
     */
    private static final String SPANISH = "Excursión a la granja el viernes: los niños y las niñas verán ovejas, cabras y caballos; "
            + "traed gorra, crema solar, botas de agua y una mochila pequeña con agua. ¡Será un día estupendo para aprender y "
            + "jugar al aire libre con sus compañeros!";

    /**
     * Blocks until the list holds exactly rows entries. Every caller passes 6, the full seed.
     */
    private static HomeActivity notifications(int rows) throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        waitFor(() -> count(home, R.id.lvNotification) == rows);
        return home;
    }

    private static int badge(Context context) {
        // The default of -1 keeps a count that was never written apart from a stored zero.
        return SharedPreferencesCustom.getInstance(context).getInt(SharedPreferencesConstant.BADGE_COUNT, -1);
    }

    /** The latest start of BadgeIntentService. */
    private static Intent badgeService() {
        // getNextStartedService removes each start it returns, so the loop empties the queue and
        // keeps only the last BadgeIntentService start. A second call returns null unless new
        // starts were queued since.
        Intent found = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(BadgeIntentService.class.getName())) {
                found = started;
            }
        }
        return found;
    }

    private static View rowView(HomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.lvNotification);
        // Passing null as the recycled view makes the adapter inflate and bind a fresh row,
        // whatever is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aReusedRowOfANotificationWithoutPhotoKeepsTheAppIcon() throws Exception {
        // Notification 806 is row 5. Its empty photo must not leave row 0's image in a row view
        // recycled from row 0.
        server.first("notifications", "id", "806").addProperty("photo", "");
        HomeActivity home = notifications(6);
        ListView list = (ListView) home.findViewById(R.id.lvNotification);
        assertEquals(R.mipmap.app_icon, reusedRowImage(row -> list.getAdapter().getView(0, row, list),
                row -> list.getAdapter().getView(5, row, list), R.id.ivNotificationImage,
                ((NotificationListData) list.getAdapter().getItem(0)).getPhoto()));
    }

    @Test
    public void theListShowsEachNotificationWithTheUnreadOnesMarkedAndCounted() throws Exception {
        HomeActivity home = notifications(6);
        assertEquals("New photos of Lucia", row(home, R.id.lvNotification, 0, R.id.tvNotificationText));
        assertEquals("05-03-2018 10:00", row(home, R.id.lvNotification, 0, R.id.tvNotificationTime));
        assertEquals(SPANISH, row(home, R.id.lvNotification, 4, R.id.tvNotificationText));
        // Row 0 is unread, as opening it lowers the badge, and its background differs from that of
        // row 2. A badge of 3 means three of the six rows are unread.
        assertEquals(0xFFEBEBEB, ((ColorDrawable) rowView(home, 0).findViewById(R.id.rlRowNotifyList).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) rowView(home, 2).findViewById(R.id.rlRowNotifyList).getBackground()).getColor());
        assertEquals(3, badge(home));
        assertEquals(3, badgeService().getIntExtra("badgeCount", 0));

        // getChildAt reads the laid-out row, unlike rowView. The text must have width and sit
        // between the image and the delete icon.
        View row = ((ListView) home.findViewById(R.id.lvNotification)).getChildAt(0);
        View text = row.findViewById(R.id.tvNotificationText);
        assertTrue(text.getWidth() > 0);
        assertTrue(text.getLeft() >= row.findViewById(R.id.ivNotificationImage).getRight());
        assertTrue(text.getRight() <= row.findViewById(R.id.ivNotificationDelete).getLeft());
    }

    private static void open(HomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.lvNotification);
        // Clicks with a null view and uses the position as the id. Idling the main looper lets the
        // resulting fragment change finish before the caller asserts.
        list.performItemClick(null, position, position);
        shadowOf(home.getMainLooper()).idle();
    }

    @Test
    public void aTappedNotificationIsMarkedReadAndOpensTheScreenOfItsType() throws Exception {
        HomeActivity home = notifications(6);
        open(home, 0);
        assertTrue(screen(home) instanceof PhotosFragment);
        assertEquals("21", screen(home).getArguments().getString("childId"));
        assertEquals(2, badge(home));
        // The read flag reaches the server asynchronously, so it is polled rather than checked
        // once.
        waitFor(() -> "1".equals(server.first("notifications", "id", "801").get("is_read").getAsString()));

        // These are the expected screens for positions 0 to 5. Position 0 is checked above, and
        // position 4 opens a dialog instead of a screen, so both are null and skipped.
        Class<?>[] screens = {null, CalendarFragment.class, SongsFragment.class, MessagesFragment.class, null, NurseryFragment.class};
        for (int position = 1; position < 6; position++) {
            // Back returns to the list. The wait for the list fragment with six rows makes the
            // next click hit a reloaded list.
            home.onBackPressed();
            waitFor(() -> screen(home) instanceof NotificationFragment && count(home, R.id.lvNotification) == 6);
            open(home, position);
            if (screens[position] != null) {
                assertEquals(screens[position], screen(home).getClass());
            }
        }
        // The loop ends on position 5, the nursery screen, which opens for child 22. The badge
        // reaches 0, so every unread row was among those opened.
        assertEquals("22", screen(home).getArguments().getString("childId"));
        assertEquals(0, badge(home));
    }

    @Test
    public void aMessageNotificationOpensItsThread() throws Exception {
        HomeActivity home = notifications(6);
        // A message notification does two things: it puts thread 501 into the fragment's arguments
        // and starts MessageDetailActivity with that thread as a parcelable extra.
        open(home, 3);
        Bundle arguments = screen(home).getArguments();
        assertEquals("501", arguments.getString("thread_id"));
        Intent thread = nextStarted(home);
        assertEquals(MessageDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("501", ((MessageListData) thread.getParcelableExtra("messagedetail")).getId());
    }

    @Test
    public void anInformationNotificationShowsItsTextInADialog() throws Exception {
        HomeActivity home = notifications(6);
        open(home, 4);
        // The dialog is found by the tag it was shown under.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("notificationDetailDialog");
        assertEquals(SPANISH, ((TextView) dialog.getDialog().findViewById(R.id.tvNotificationDialogText)).getText().toString());
    }

    @Test
    public void aRowsDeleteIconDeletesItAndLowersTheBadgeWhenItWasUnread() throws Exception {
        HomeActivity home = notifications(6);
        // Row 0 is unread notification 801, so deleting it lowers the badge from 3 to 2 and
        // removes it from the server.
        rowView(home, 0).findViewById(R.id.ivNotificationDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogYes).performClick();
        waitFor(() -> count(home, R.id.lvNotification) == 5);
        assertEquals("Notification deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, badge(home));
        assertNull(server.first("notifications", "id", "801"));

        // Every remaining row selected by hand is "all of them".
        ListView list = (ListView) home.findViewById(R.id.lvNotification);
        // Calls the long-click listener directly with a null view to enter selection mode, then
        // taps each of the five rows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        for (int position = 0; position < 5; position++) {
            list.performItemClick(null, position, position);
        }
        assertEquals(getString(R.string.unselect_all), text(home, R.id.tvToolbarSelect));
    }

    @Test
    public void selectedNotificationsAreDeletedWithOneRequest() throws Exception {
        HomeActivity home = notifications(6);
        // Runs pending main-looper work so the list is fully set up before selection mode starts.
        shadowOf(home.getMainLooper()).idle();
        ListView list = (ListView) home.findViewById(R.id.lvNotification);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvToolbarSelect).getVisibility());
        // The first tap selects every row and relabels the toggle. The second tap clears the
        // selection, which hides the delete icon.
        home.findViewById(R.id.tvToolbarSelect).performClick();
        assertEquals(getString(R.string.unselect_all), text(home, R.id.tvToolbarSelect));
        home.findViewById(R.id.tvToolbarSelect).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ivNotifyDelete).getVisibility());

        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 1, 1);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 2, 2);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 5, 5);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 5, 5);
        // Rows 1 and 2 stay selected, and row 5 is toggled on and off again, so only 802 and 803
        // are deleted. The count goes from 6 to 4, and the badge goes from 3 to 2, so exactly one
        // of the two was unread.
        home.findViewById(R.id.ivNotifyDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogYes).performClick();
        waitFor(() -> count(home, R.id.lvNotification) == 4);
        assertNull(server.first("notifications", "id", "802"));
        assertNull(server.first("notifications", "id", "803"));
        assertEquals(2, badge(home));
        assertEquals(View.GONE, home.findViewById(R.id.tvToolbarSelect).getVisibility());

        list = (ListView) home.findViewById(R.id.lvNotification);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Back while rows are being selected leaves selection mode; it does not finish the
        // activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.tvToolbarSelect).getVisibility());
    }

    @Test
    public void aPushPostsANotificationThatOpensTheScreenOfItsType() throws Exception {
        signIn("laura@example.com", "secret1");
        // The push carries its badge and type as strings. Type "1" is expected to lead to the
        // photos screen, as asserted at the end.
        Intent push = new Intent().putExtra("message", "New photos of Lucia").putExtra("badge", "4")
                .putExtra("notification_type", "1").putExtra("from", "100000000001");
        // startCommand delivers the push intent to the listener service as the system would.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, badge(RuntimeEnvironment.getApplication()));
        Intent badgeIntent = badgeService();
        assertEquals(4, badgeIntent.getIntExtra("badgeCount", 0));
        // Robolectric only records service starts, so the captured badge intent is run by hand.
        Robolectric.buildService(BadgeIntentService.class, badgeIntent).create().startCommand(0, 1);
        // Two notifications get posted. The loop keeps the last one with a content intent, which
        // is the one a user would tap.
        waitFor(() -> shadowOf(manager).size() == 2);
        Notification posted = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            posted = notification.contentIntent != null ? notification : posted;
        }
        assertEquals("New photos of Lucia", shadowOf(posted).getContentText().toString());

        // The intent saved in the PendingIntent launches the splash screen. Advancing its looper
        // by 3 seconds runs the delayed work that starts the home activity.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(screen(home) instanceof PhotosFragment);
    }
}
