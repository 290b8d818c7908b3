/*
 * Tests the messages screen, side-bar row 3, with its teacher and office thread lists. It covers
 * list contents and unread counts, reading messages in a dialog, replying, composing, server
 * refusals and swipe deletion. Robolectric only records started screens, so each test builds the
 * next activity from the intent its caller started. Later it hands the finished screen's result
 * back with receiveResult and waits for the caller's list to change. The package-level helpers
 * count, row, swipeLeft and swipeDelete are also used by the other fragment tests.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.MessageAdminComposeActivity;
import talrovia.tops.com.talrovia.activity.MessageComposeActivity;
import talrovia.tops.com.talrovia.activity.MessageDetailActivity;
import talrovia.tops.com.talrovia.activity.MessageDetailAdminActivity;
import talrovia.tops.com.talrovia.activity.MessageReplyActivity;
import talrovia.tops.com.talrovia.activity.MessageReplyAdminActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;

public class MessagesTest extends ServerTest {

    /**
     * Opens row 3 and waits until the teacher list has rows and the latest dialog exists and is no
     * longer showing, taken as the end of loading.
     */
    static HomeActivity messages() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 3);
        waitFor(() -> count(home, R.id.lvTeacherMessageList) > 0 && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    /**
     * Returns zero while the list has no adapter, so a wait on a count can begin before the first
     * load sets one.
     */
    static int count(Activity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** The text of a view in a row of a list, as its adapter shows it. */
    static String row(Activity activity, int list, int position, int id) {
        ListView view = (ListView) activity.findViewById(list);
        // Asks the adapter for a new row view rather than a laid-out child, so any position can be
        // read without scrolling. A hidden text view reads as an empty string.
        TextView text = (TextView) view.getAdapter().getView(position, null, view).findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /**
     * Checks that the caller's next started intent targets the expected class, then builds and
     * sets up that activity from it.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Closes a screen and hands its result back to the screen that started it. */
    private static void finish(Activity screen, Activity caller) {
        screen.onBackPressed();
        returnResult(screen, caller);
    }

    private static void returnResult(Activity screen, Activity caller) {
        // The screen must already be finishing. Its result code and intent reach the caller as the
        // reply to the caller's next recorded startActivityForResult intent.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theListsShowTheChosenChildsTeacherAndOfficeThreads() throws Exception {
        HomeActivity home = messages();
        assertEquals(2, count(home, R.id.lvTeacherMessageList));
        assertEquals("Marta Lopez", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageName));
        assertEquals("Lunch menu", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageText));
        assertEquals("02-03-2018 15:10", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageDate));
        // The first thread shows two unread messages as "(2)". A thread with none hides its count,
        // which row reports as empty.
        assertEquals("(2)", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageCount));
        assertEquals("", row(home, R.id.lvTeacherMessageList, 1, R.id.tvMessageCount));

        // The office tab switches to the admin list, whose rows are named after the office, not a
        // teacher.
        home.findViewById(R.id.rlAdminMessages).performClick();
        assertEquals("Monthly fee", row(home, R.id.lvAdminMessageList, 0, R.id.tvMessageText));
        assertEquals("Nursery Office", row(home, R.id.lvAdminMessageList, 0, R.id.tvMessageName));
        assertEquals("(1)", row(home, R.id.lvAdminMessageList, 0, R.id.tvMessageCount));

        home.findViewById(R.id.rlTeacherMessage).performClick();
        ((Spinner) home.findViewById(R.id.spMessageList)).setSelection(1);
        waitFor(() -> count(home, R.id.lvTeacherMessageList) == 1);
        assertEquals("Nap time", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageText));
    }

    @Test
    public void theTeacherListShowsWithoutOfficeThreadsAndABadThreadStillFreesTheScreen() throws Exception {
        // With office thread 601 detached from the parent, the teacher list still loads its two
        // threads.
        server.first("threads", "id", "601").addProperty("parent_id", "0");
        HomeActivity home = messages();
        assertEquals(2, count(home, R.id.lvTeacherMessageList));

        // A blank first name on thread 502 makes the next load fail with the connection-error
        // toast. settle must still return afterwards, so the failed load does not leave the screen
        // blocked.
        server.first("threads", "id", "502").addProperty("first_name", "");
        openRow(home, 3);
        waitFor(() -> getString(R.string.server_connection_error).equals(ShadowToast.getTextOfLatestToast()));
        settle();
    }

    @Test
    public void openingAThreadMarksTheTappedMessagesReadAndShowsThem() throws Exception {
        HomeActivity home = messages();
        ListView threads = (ListView) home.findViewById(R.id.lvTeacherMessageList);
        threads.performItemClick(null, 0, 0);
        MessageDetailActivity detail = started(home, MessageDetailActivity.class);
        waitFor(() -> count(detail, R.id.lvMessageDetail) == 3);
        assertEquals("Lucia ate all her pasta today.", row(detail, R.id.lvMessageDetail, 0, R.id.tvMessageDetailText));

        // Messages 0 and 2 are opened in turn. Each tap must show the dialog fragment tagged
        // messageDetailDialog, with the sender, a letter avatar and a web view that has JavaScript
        // off.
        for (int message : new int[]{0, 2}) {
            ((ListView) detail.findViewById(R.id.lvMessageDetail)).performItemClick(null, message, message);
            waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("messageDetailDialog") != null);
            DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("messageDetailDialog");
            View content = dialog.getDialog().findViewById(R.id.tvMessageDialogName);
            assertEquals("Marta Lopez", ((TextView) content).getText().toString());
            assertTrue(((ImageView) dialog.getDialog().findViewById(R.id.ivMessageDialogLetter)).getDrawable() instanceof TextDrawable);
            assertFalse(((WebView) dialog.getDialog().findViewById(R.id.wVMessageDetailDialogText)).getSettings().getJavaScriptEnabled());
            // Dismissing and idling removes the fragment, so the next wait finds the new dialog
            // rather than this one.
            dialog.dismiss();
            shadowOf(detail.getMainLooper()).idle();
        }
        // Opening message 7003 marked it read on the server.
        assertEquals("1", server.first("messages", "id", "7003").get("is_read").getAsString());

        // After the detail's result reaches home, the first thread's unread count must go empty.
        finish(detail, home);
        waitFor(() -> row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageCount).isEmpty());
    }

    /**
     * Taps the reply icon on an adapter-built view of the first message and checks the reply title
     * starts with "RE: ". An empty text must stop at the blank-reply dialog with the screen still
     * open. Any other text must finish the screen with a toast, and its result goes back to the
     * detail screen.
     */
    private static void reply(Activity detail, Class<? extends Activity> type, String text) throws Exception {
        ListView messages = (ListView) detail.findViewById(R.id.lvMessageDetail);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.ivMessageReply).performClick();
        Activity reply = started(detail, type);
        assertTrue(text(reply, R.id.tvToolbarTitle).startsWith("RE: "));
        type(reply, R.id.etMessageReply, text);
        shadowOf(reply).clickMenuItem(R.id.menuSendMessage);
        if (text.isEmpty()) {
            assertEquals(getString(R.string.message_reply_blank), dialogMessage().trim());
            assertTrue(!reply.isFinishing());
            return;
        }
        waitFor(reply::isFinishing);
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
        returnResult(reply, detail);
    }

    @Test
    public void aReplyShowsInItsTeacherOrOfficeThread() throws Exception {
        HomeActivity home = messages();
        ((ListView) home.findViewById(R.id.lvTeacherMessageList)).performItemClick(null, 1, 1);
        MessageDetailActivity detail = started(home, MessageDetailActivity.class);
        waitFor(() -> count(detail, R.id.lvMessageDetail) == 1);
        // An empty reply is refused first. The same detail screen then takes a real one, which
        // appears as the thread's second row.
        reply(detail, MessageReplyActivity.class, "");
        reply(detail, MessageReplyActivity.class, "We will bring boots");
        waitFor(() -> count(detail, R.id.lvMessageDetail) == 2);
        assertEquals("We will bring boots", row(detail, R.id.lvMessageDetail, 1, R.id.tvMessageDetailText).trim());

        // The office thread goes through the admin detail and reply screens the same way.
        home.findViewById(R.id.rlAdminMessages).performClick();
        ((ListView) home.findViewById(R.id.lvAdminMessageList)).performItemClick(null, 0, 0);
        MessageDetailAdminActivity admin = started(home, MessageDetailAdminActivity.class);
        waitFor(() -> count(admin, R.id.lvMessageDetail) == 1);
        reply(admin, MessageReplyAdminActivity.class, "Paid today");
        waitFor(() -> count(admin, R.id.lvMessageDetail) == 2);
        assertEquals("Paid today", row(admin, R.id.lvMessageDetail, 1, R.id.tvMessageDetailText).trim());
    }

    /**
     * Runs a compose screen through its checks in order. A send with no recipient gives the
     * teacher or office selection error, a blank subject gives its own error, and only with both
     * filled does the screen finish and return its result to home.
     */
    private static void compose(HomeActivity home, Class<? extends Activity> type, String subject) throws Exception {
        home.findViewById(R.id.ivComposeMessage).performClick();
        Activity compose = started(home, type);
        Spinner to = (Spinner) compose.findViewById(R.id.spTeacherList);
        // Two entries, and position 0 does not count as a choice, as the first send shows.
        assertEquals(2, to.getAdapter().getCount());
        type(compose, R.id.etMessageSubject, subject);
        type(compose, R.id.etMessageBody, "Can we talk on Monday?");
        shadowOf(compose).clickMenuItem(R.id.menuSendMessage);
        assertTrue(dialogMessage().contains(getString(type == MessageComposeActivity.class
                ? R.string.select_teacher_error : R.string.select_admin_error)));
        to.setSelection(1);
        // idle lets the spinner's selection take effect before the next send.
        shadowOf(compose.getMainLooper()).idle();
        type(compose, R.id.etMessageSubject, "");
        shadowOf(compose).clickMenuItem(R.id.menuSendMessage);
        assertEquals(getString(R.string.blank_message_subject), dialogMessage().trim());
        type(compose, R.id.etMessageSubject, subject);
        shadowOf(compose).clickMenuItem(R.id.menuSendMessage);
        waitFor(compose::isFinishing);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        returnResult(compose, home);
    }

    @Test
    public void aNewMessageStartsAThreadAtTheTopOfItsList() throws Exception {
        HomeActivity home = messages();
        compose(home, MessageComposeActivity.class, "Pick-up on Monday");
        // The new thread is first in a list that now holds three.
        waitFor(() -> count(home, R.id.lvTeacherMessageList) == 3);
        assertEquals("Pick-up on Monday", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageText));

        home.findViewById(R.id.rlAdminMessages).performClick();
        compose(home, MessageAdminComposeActivity.class, "Invoice copy");
        waitFor(() -> count(home, R.id.lvAdminMessageList) == 2);
        assertEquals("Invoice copy", row(home, R.id.lvAdminMessageList, 0, R.id.tvMessageText));
        assertEquals("Nursery Office", row(home, R.id.lvAdminMessageList, 0, R.id.tvMessageName));
    }

    @Test
    public void aRefusedReplyOrMessageShowsTheServersReason() throws Exception {
        HomeActivity home = messages();
        // Index 0 is the teacher side and 1 the office side; all five collections line up by that
        // index.
        int[] tabs = {R.id.rlTeacherMessage, R.id.rlAdminMessages};
        int[] lists = {R.id.lvTeacherMessageList, R.id.lvAdminMessageList};
        List<Class<? extends Activity>> details = Arrays.asList(MessageDetailActivity.class, MessageDetailAdminActivity.class);
        List<Class<? extends Activity>> replies = Arrays.asList(MessageReplyActivity.class, MessageReplyAdminActivity.class);
        List<Class<? extends Activity>> composers = Arrays.asList(MessageComposeActivity.class, MessageAdminComposeActivity.class);
        for (int tab = 0; tab < 2; tab++) {
            home.findViewById(tabs[tab]).performClick();
            ((ListView) home.findViewById(lists[tab])).performItemClick(null, 0, 0);
            Activity detail = started(home, details.get(tab));
            waitFor(() -> count(detail, R.id.lvMessageDetail) > 0);
            ListView messages = (ListView) detail.findViewById(R.id.lvMessageDetail);
            messages.getAdapter().getView(0, null, messages).findViewById(R.id.ivMessageReply).performClick();
            Activity reply = started(detail, replies.get(tab));
            type(reply, R.id.etMessageReply, "Thanks");
            // Both the reply and the compose screen are filled in before the server data changes,
            // so only their sends meet the change.
            home.findViewById(R.id.ivComposeMessage).performClick();
            Activity compose = started(home, composers.get(tab));
            ((Spinner) compose.findViewById(R.id.spTeacherList)).setSelection(1);
            shadowOf(compose.getMainLooper()).idle();
            type(compose, R.id.etMessageSubject, "Pick-up");
            type(compose, R.id.etMessageBody, "Can we talk?");

            // Detaching the thread and child 21 from the parent makes the server refuse the reply
            // with "Message not found" and the message with "Child not found".
            server.first("threads", "id", tab == 0 ? "501" : "601").addProperty("parent_id", "0");
            server.first("children", "child_id", "21").addProperty("parent_id", "0");
            for (Activity screen : new Activity[]{reply, compose}) {
                String reason = screen == reply ? "Message not found" : "Child not found";
                shadowOf(screen).clickMenuItem(R.id.menuSendMessage);
                // String.valueOf turns a missing message into "null", so the wait just keeps going
                // until the dialog appears.
                waitFor(() -> reason.equals(String.valueOf(dialogMessage()).trim()));
                assertFalse(screen.isFinishing());
            }
            // The server data is reset before the other side repeats the steps.
            server.reset();
        }
    }

    /** A finger moving left over a row, as a swipe. */
    static void swipeLeft(ListView list, int position) {
        // The row's child index is its position minus the first visible position. The touch goes
        // down 10 px inside the right edge and up at x = 10, 100 ms later, at the row's vertical
        // middle, with no move events in between.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** The swipe menu's delete item of a row, confirmed. */
    static void swipeDelete(Activity activity, int listId, int position) {
        // Idles first so the list is laid out, then swipes. The row's view tagged swipe_menu must
        // be visible; its first child is taken as the delete item, and the confirmation dialog's
        // yes view is clicked.
        SwipeMenuListView list = (SwipeMenuListView) activity.findViewById(listId);
        shadowOf(activity.getMainLooper()).idle();
        swipeLeft(list, position);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View menu = row.findViewWithTag("swipe_menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((android.view.ViewGroup) menu).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogYes).performClick();
    }

    @Test
    public void aSwipedThreadIsDeletedFromTheListAndTheServer() throws Exception {
        HomeActivity home = messages();
        // Deleting thread 501 leaves the other thread as the only row and removes 501 from the
        // server.
        swipeDelete(home, R.id.lvTeacherMessageList, 0);
        waitFor(() -> "Message deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(home, R.id.lvTeacherMessageList));
        assertEquals("Trip to the farm", row(home, R.id.lvTeacherMessageList, 0, R.id.tvMessageText));
        assertNull(server.first("threads", "id", "501"));
    }
}
