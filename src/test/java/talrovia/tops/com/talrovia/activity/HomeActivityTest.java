/*
 * Drives the home screen's side bar under Robolectric. Opening the drawer means clicking the
 * toolbar's menu button, stepping the drawer's slide by hand and tapping a row of the bar's list.
 * The tests then check the fragment shown, the toolbar title and the adapter's static selected
 * index. The helpers follow each drawer move with slide, because the drawer only comes to rest
 * when the main looper and computeScroll are stepped together. openRow is public and static, and
 * the fragment tests use it to reach their screens after signing in.
 */
package talrovia.tops.com.talrovia.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.adapter.SideBarAdapter;
import talrovia.tops.com.talrovia.fragment.AuthorizeListFragment;
import talrovia.tops.com.talrovia.fragment.CalendarFragment;
import talrovia.tops.com.talrovia.fragment.MessagesFragment;
import talrovia.tops.com.talrovia.fragment.MyProfileFragment;
import talrovia.tops.com.talrovia.fragment.NotificationFragment;
import talrovia.tops.com.talrovia.fragment.NurseryFragment;
import talrovia.tops.com.talrovia.fragment.PhotosFragment;
import talrovia.tops.com.talrovia.fragment.SongsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ServerTest {

    /**
     * Fragment classes in side-bar order: row r opens SCREENS[r - 1], so row 1 maps to index 0 and
     * row 8 to index 7. The order has to match R.array.sidebar_item, which the test reads with the
     * same offset.
     */
    private static final Class<?>[] SCREENS = {MyProfileFragment.class, NotificationFragment.class,
            MessagesFragment.class, PhotosFragment.class, SongsFragment.class, CalendarFragment.class,
            AuthorizeListFragment.class, NurseryFragment.class};

    /** Opens the side bar with the toolbar's menu icon. */
    private static DrawerLayout openDrawer(HomeActivity home) {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.tool_bar);
        // The menu icon is found by type rather than by id: every ImageButton child of the toolbar
        // gets clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = slide(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return drawer;
    }

    /** The host draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static DrawerLayout slide(HomeActivity home) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // 100 frames of 20 ms give two seconds of simulated time. Each idleFor advances the main
        // looper's clock and runs what is due, then computeScroll lets the drawer continue its
        // settle as a drawn frame would.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer;
    }

    /** Opens the side bar and taps its row. */
    public static void openRow(HomeActivity home, int row) {
        openDrawer(home);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.RecyclerView);
        // Scrolling and then idling lets a layout pass bind the row. Without it
        // findViewHolderForAdapterPosition could return null for a row that is off screen.
        list.scrollToPosition(row);
        shadowOf(home.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // A second of looper time lets the work posted by the tap run. The drawer is then stepped
        // again so it is at rest before the caller inspects the screen.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slide(home);
    }

    @Test
    public void eachSideBarRowOpensItsScreenAndBackReturnsToNotifications() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        String[] titles = home.getResources().getStringArray(R.array.sidebar_item);
        // Positions 1 through 8 are tapped; position 0 is not one of the screens checked.
        for (int row = 1; row <= 8; row++) {
            openRow(home, row);
            assertEquals(SCREENS[row - 1], screen(home).getClass());
            assertEquals(titles[row - 1], ((TextView) home.findViewById(R.id.tvToolbarTitle)).getText().toString());
            // selected_item holds the tapped position itself, not the SCREENS index.
            assertEquals(row, SideBarAdapter.selected_item);

            // Row 2 is the notifications screen (SCREENS[1]), which is the back target. Back is
            // pressed only from the other rows, and each of them must return to notifications with
            // row 2 selected again.
            if (row != 2) {
                home.onBackPressed();
                shadowOf(home.getMainLooper()).idle();
                assertEquals(NotificationFragment.class, screen(home).getClass());
                assertEquals(2, SideBarAdapter.selected_item);
            }
        }
        // After the loop one back-stack entry is left. The activity finishes on the next back
        // instead of staying open.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithTheSideBarOpenOnlyClosesIt() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openDrawer(home);
        // With the drawer open, back is used up by closing it. The slide afterwards lets the close
        // finish before isDrawerOpen is read.
        home.onBackPressed();
        assertFalse(slide(home).isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        assertEquals(NotificationFragment.class, screen(home).getClass());
    }
}
