/*
 * Robolectric tests of the nursery daily report screen, reached through home row 8 or through a
 * nursery notification. Before signing in, each test moves seed reports to days counted from
 * today. That makes the previous and next arrows, the date label and the notification's day
 * independent of when the tests run. After a load, the tests wait for a known breakfast value as
 * the sign that the report arrived, then settle before reading the other fields.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.count;

public class NurseryTest extends ServerTest {

    /**
     * Being a long, DAY makes daysFromToday * DAY a long product. As an int, 25 days would be
     * 2,160,000,000 and would overflow.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Moves a seed report to a day counted from today, and gives that day. */
    private static String reportOn(String id, int daysFromToday) {
        // Formats in the default time zone, counting whole 24-hour steps from now.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + daysFromToday * DAY));
        server.first("reports", "id", id).addProperty("date", day);
        // The day is returned so a caller can also give it to a notification as its event date.
        return day;
    }

    private static HomeActivity nursery() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        // Opens home row 8, which every caller then expects to be the nursery screen.
        openRow(home, 8);
        return home;
    }

    /** The texts of the rows that the report added to a container, joined. */
    private static String rows(HomeActivity home, int container) {
        // Each child of the container is a row of TextViews. The cells of a row are joined by
        // spaces, and each row ends with "; ". For example, one row with cells "120 cm3" and
        // "10:00 hs" gives "120 cm3 10:00 hs; ". Any child that is not a ViewGroup of TextViews
        // throws a ClassCastException.
        StringBuilder out = new StringBuilder();
        ViewGroup group = (ViewGroup) home.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) group.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                out.append(((TextView) row.getChildAt(j)).getText()).append(j + 1 < row.getChildCount() ? " " : "; ");
            }
        }
        return out.toString();
    }

    @Test
    public void todaysReportShowsFeedingNeedsMilkBreaksAndTheMenu() throws Exception {
        reportOn("301", 0);
        HomeActivity home = nursery();
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("All"));
        settle();
        assertEquals("Half", text(home, R.id.tvLunchValue));
        assertEquals("A little", text(home, R.id.tvDessertValue));
        assertEquals("Did not want", text(home, R.id.tvSnackValue));
        assertEquals("4", text(home, R.id.tvPeeValue));
        assertEquals("1", text(home, R.id.tvStoolValue));
        assertEquals("Normal", text(home, R.id.tvStoolResult));
        // Today's report holds one milk entry and two breaks. The next arrow is hidden because no
        // later day can be shown.
        assertEquals("120 cm3 10:00 hs; ", rows(home, R.id.llMilk));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.llBreak)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvFoodMenu).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivNextDate).getVisibility());
        // The date label uses the dd-MMM-yyyy pattern in the default locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(home, R.id.tvDate));

        // The menu link opens a dialog listing the day's menu, and its close control dismisses it.
        home.findViewById(R.id.tvFoodMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Pasta with tomato", ((TextView) menu.findViewById(R.id.tvLunchMenu)).getText().toString());
        assertEquals("Banana", ((TextView) menu.findViewById(R.id.tvSnackMenu)).getText().toString());
        menu.findViewById(R.id.tvDialogClose).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void theArrowsStepTheDayAndDaysWithoutAReportOrEntriesSaySo() throws Exception {
        reportOn("301", 0);
        // Report 302 is moved to yesterday, and no seed report is moved to two days ago.
        reportOn("302", -1);
        HomeActivity home = nursery();
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("All"));
        settle();
        // Yesterday's report has breakfast but no other entries. Each empty field and list shows
        // "No value", the menu link is hidden and the next arrow appears.
        home.findViewById(R.id.ivPrevDate).performClick();
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("A lot"));
        settle();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(System.currentTimeMillis() - DAY)), text(home, R.id.tvDate));
        assertEquals("No value", text(home, R.id.tvLunchValue));
        assertEquals("No value", text(home, R.id.tvSnackValue));
        assertEquals("No value", text(home, R.id.tvStoolResult));
        assertEquals("No value; ", rows(home, R.id.llMilk));
        assertEquals("No value; ", rows(home, R.id.llBreak));
        assertEquals(View.GONE, home.findViewById(R.id.tvFoodMenu).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNextDate).getVisibility());

        // Two days back there is no report, so the no-data view replaces the report details.
        home.findViewById(R.id.ivPrevDate).performClick();
        waitFor(() -> home.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.llBabyDetail).getVisibility());

        // Two steps forward return to today, where the next arrow is hidden again.
        home.findViewById(R.id.ivNextDate).performClick();
        home.findViewById(R.id.ivNextDate).performClick();
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("All"));
        assertEquals(View.GONE, home.findViewById(R.id.ivNextDate).getVisibility());
    }

    @Test
    public void anotherChildReloadsTheReportForThatChild() throws Exception {
        reportOn("301", 0);
        reportOn("303", 0);
        HomeActivity home = nursery();
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("All"));
        settle();
        ((Spinner) home.findViewById(R.id.spChildList)).setSelection(1);
        // Selection 1 is the second child, whose report 303 is also on today's date.
        waitFor(() -> text(home, R.id.tvBreakfastValue).equals("A little"));
        settle();
        assertEquals("A little", text(home, R.id.tvBreakfastValue));
        assertEquals("Constipated", text(home, R.id.tvStoolResult));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.llMilk)).getChildCount());
    }

    @Test
    public void aNurseryNotificationShowsItsChildsReportOfItsDay() throws Exception {
        // Notification 806 gets the day of report 303, two days back. Tapping its row must open
        // that child, at spinner position 1, on that day, with the next arrow shown.
        server.first("notifications", "id", "806").addProperty("event_date", reportOn("303", -2));
        HomeActivity home = signIn("laura@example.com", "secret1");
        waitFor(() -> count(home, R.id.lvNotification) == 6);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 5, 5);
        waitFor(() -> screen(home) instanceof NurseryFragment && text(home, R.id.tvBreakfastValue).equals("A little"));
        assertEquals(1, ((Spinner) home.findViewById(R.id.spChildList)).getSelectedItemPosition());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(System.currentTimeMillis() - 2 * DAY)), text(home, R.id.tvDate));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNextDate).getVisibility());
    }

    @Test
    public void theChildSpinnerShowsTheListTheServerSends() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        // The seed children are edited after sign-in but before the nursery screen opens. The name
        // expected in the spinner row is the edited first name, accents included, followed by the
        // surname "Garcia".
        server.first("children", "child_id", "21").addProperty("first_name", "Lucía");
        server.first("children", "child_id", "22").addProperty("profile_photo", "");
        openRow(home, 8);
        Spinner spinner = (Spinner) home.findViewById(R.id.spChildList);
        waitFor(() -> home.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        TextView name = (TextView) spinner.getAdapter().getView(0, null, spinner).findViewById(R.id.tvSpinnerName);
        assertEquals("Lucía Garcia", name.getText().toString());

        // A child without a photo shows the app icon, also in a reused row.
        settle();
        CustomPhotoSpinner adapter = (CustomPhotoSpinner) spinner.getAdapter();
        String photo = adapter.getItem(0).getProfile_photo();
        // A child with an empty photo must show the app icon both in a fresh row and in a row
        // recycled from the first child. This holds for the spinner view and for the drop-down
        // view.
        assertEquals(R.mipmap.app_icon, reusedRowImage(row -> adapter.getView(0, row, spinner),
                row -> adapter.getView(1, row, spinner), R.id.ivSpinnerChildImage, photo));
        assertEquals(R.mipmap.app_icon, reusedRowImage(row -> adapter.getDropDownView(0, row, spinner),
                row -> adapter.getDropDownView(1, row, spinner), R.id.ivSpinnerChildImage, photo));
    }
}
