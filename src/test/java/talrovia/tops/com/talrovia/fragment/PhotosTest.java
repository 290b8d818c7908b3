/*
 * Robolectric tests of the home screen's photo section, run against the test server that
 * ServerTest provides. Each test signs in as one parent, opens drawer row 4 and waits for the
 * child grid's adapter to appear. grid() then unwraps the sticky-header wrapper to reach the app's
 * GridAdapter, so the tests can count month headers and read photo records. The tests cover the
 * child and playgroup tabs, opening the detail pager at a tapped photo, downloads to external
 * storage with and without permission, and a notification that leads to the photos. Downloaded
 * files are counted against a count taken first, so files already in the folder do not affect the
 * checks.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.PhotoDetailActivity;
import talrovia.tops.com.talrovia.adapter.GridAdapter;
import talrovia.tops.com.talrovia.model.PhotoListDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;

public class PhotosTest extends ServerTest {

    /** The photos a grid shows, or null before it has any. */
    private static GridAdapter grid(HomeActivity home, int id) {
        // The grid has no adapter until its photos have loaded. Once set, the adapter is the
        // sticky-header wrapper, and the app's GridAdapter sits inside it.
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) home.findViewById(id);
        return grid.getAdapter() == null ? null
                : (GridAdapter) ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
    }

    private static HomeActivity photos() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 4);
        // A null adapter means the grid has not loaded yet, so waiting on it is the sign that the
        // first photo list has arrived.
        waitFor(() -> grid(home, R.id.gvMyChildPhoto) != null);
        settle();
        return home;
    }

    private static File[] saved() {
        // listFiles gives null when the folder does not exist yet, and this is turned into an
        // empty array so the count starts at 0.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Talrovia").listFiles();
        return files == null ? new File[0] : files;
    }

    private static void grantStorage() {
        // Until this grant, Robolectric reports both storage permissions as denied, which the
        // download test relies on for its first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theGridsShowTheChildsAndThePlaygroupsPhotosByMonth() throws Exception {
        HomeActivity home = photos();
        GridAdapter photos = grid(home, R.id.gvMyChildPhoto);
        // The child has two month headers, with 2 photos under the first and 1 under the second.
        // Flat item index 2 is therefore the single photo under the second header, February.
        assertEquals(2, photos.getNumHeaders());
        assertEquals(2, photos.getCountForHeader(0));
        assertEquals(1, photos.getCountForHeader(1));
        assertEquals("February 2018", ((TextView) photos.getHeaderView(1, null, null)
                .findViewById(R.id.tvExpandableParentDate)).getText().toString());
        assertTrue(((PhotoListDetail) photos.getItem(2)).getPhoto_file_name().endsWith("/files/photo3.png"));
        // The download-all button is shown only while the grid has photos, as the check after the
        // empty child below confirms.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivDownloadAll).getVisibility());

        // Switching to the playgroup tab loads its own grid and hides the child grid.
        home.findViewById(R.id.rlPlaygroupPhoto).performClick();
        waitFor(() -> grid(home, R.id.gvPlaygroupPhoto) != null);
        assertEquals("Sunflowers", ((PhotoListDetail) grid(home, R.id.gvPlaygroupPhoto).getItem(0)).getPhoto_title());
        assertEquals(View.GONE, home.findViewById(R.id.gvMyChildPhoto).getVisibility());

        home.findViewById(R.id.rlMyChildPhoto).performClick();
        settle();
        ((Spinner) home.findViewById(R.id.spChildList)).setSelection(1);
        waitFor(() -> home.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.gvMyChildPhoto).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivDownloadAll).getVisibility());
    }

    private static PhotoDetailActivity pager(HomeActivity home) throws Exception {
        // Grid position 9 is the third photo: March's header row, its two photos and a filler, then February's header row.
        ((StickyGridHeadersGridView) home.findViewById(R.id.gvMyChildPhoto)).performItemClick(null, 9, 9);
        // The "position" extra is the index into the flat photo list (2), not the grid position
        // (9). The pager activity is built from this same intent, so it reads the same extras.
        Intent intent = nextStarted(home);
        assertEquals(2, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aTappedPhotoOpensThePagerThere() throws Exception {
        PhotoDetailActivity detail = pager(photos());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vpChildImage);
        // The pager opens on the tapped photo and holds all 3 of the child's photos, not just that
        // month's.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // The jump has no smooth scroll, and idling the looper lets the page-change handling
        // update the title. The title counts from one, so page 0 shows "1 of 3".
        pager.setCurrentItem(0, false);
        shadowOf(detail.getMainLooper()).idle();
        assertEquals("1 of 3", text(detail, R.id.tvToolbarTitle));
    }

    @Test
    public void downloadsWriteThePhotosOnlyWithTheStoragePermission() throws Exception {
        HomeActivity home = photos();
        int before = saved().length;
        home.findViewById(R.id.ivDownloadAll).performClick();
        // Without the permission, the tap only shows a toast, and the file count must stay
        // unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertEquals(before, saved().length);

        grantStorage();
        home.findViewById(R.id.ivDownloadAll).performClick();
        // Each of the 3 photos is written as its own file and handed to the media scanner.
        waitFor(() -> saved().length == before + 3);
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 3);
        for (File file : saved()) {
            // The file name is the assertion message, so a failure names the offending file.
            assertFalse(file.getName(), file.getName().contains(":"));
        }

        PhotoDetailActivity detail = pager(home);
        // The pager's menu download saves only the shown photo, which gives a fourth file.
        // Afterwards the toolbar title reports completion.
        shadowOf(detail).clickMenuItem(R.id.menuDownload);
        waitFor(() -> saved().length == before + 4);
        waitFor(() -> getString(R.string.download_complete).equals(text(detail, R.id.tvToolbarTitle)));
    }

    @Test
    public void leavingWhileAllPhotosDownloadStillSavesThem() throws Exception {
        HomeActivity home = photos();
        int before = saved().length;
        grantStorage();
        home.findViewById(R.id.ivDownloadAll).performClick();
        // Drawer row 2 replaces the photos screen while the download is running.
        // executePendingTransactions applies the swap at once, so the fragment is gone before the
        // files are written.
        home.setSelectItem(2);
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> saved().length == before + 3);
        settle();
    }

    @Test
    public void aPhotosNotificationShowsItsChildsPhotos() throws Exception {
        // server.first gives the first record whose field has the given value, and the edits are
        // made in place. The test relies on them reaching the server's replies: photo 403 and
        // notification 801 both move to child 22.
        server.first("photos", "photo_id", "403").addProperty("child_id", "22");
        server.first("notifications", "id", "801").addProperty("child_id", "22");
        HomeActivity home = signIn("laura@example.com", "secret1");
        // 6 notifications are expected after sign-in, and row 0 is taken to be notification 801.
        waitFor(() -> MessagesTest.count(home, R.id.lvNotification) == 6);
        ((android.widget.ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 0, 0);
        waitFor(() -> screen(home) instanceof PhotosFragment && grid(home, R.id.gvMyChildPhoto) != null
                && grid(home, R.id.gvMyChildPhoto).getCount() == 1);
        assertEquals("Carnival", ((PhotoListDetail) grid(home, R.id.gvMyChildPhoto).getItem(0)).getPhoto_title());
        // The notification selects its own child in the spinner (index 1), and the grid then holds
        // only that child's single photo.
        assertEquals(1, ((Spinner) home.findViewById(R.id.spChildList)).getSelectedItemPosition());
    }
}
