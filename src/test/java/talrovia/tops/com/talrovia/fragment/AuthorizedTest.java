/*
 * Exercises the authorised-persons screen, reached through side-bar row 7. It covers the list, the
 * weekday markers on each row, the empty state for another child, adding a person with days and a
 * camera photo, opening a person's detail and deleting one by swipe. A weekday is read as marked
 * from the drawable resource its background was created from. Lists and rows are read through
 * MessagesTest's shared helpers. Started activities are only recorded by Robolectric, so each
 * screen is built from its intent and its result is handed back to home by hand.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talrovia.tops.com.talrovia.MediaProvider;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.activity.AddAuthActivity;
import talrovia.tops.com.talrovia.activity.AuthDetailActivityNew;
import talrovia.tops.com.talrovia.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.count;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.row;

public class AuthorizedTest extends ServerTest {

    /**
     * Day view ids from Monday to Friday; index d stands for day number d + 1 in days().
     */
    private static final int[] DAYS = {R.id.tvAuthMon, R.id.tvAuthTue, R.id.tvAuthWed, R.id.tvAuthThu, R.id.tvAuthFri};

    /**
     * Signs in, opens row 7 and waits until the list holds the given number of persons. settle
     * runs once the count matches, before the caller reads any rows.
     */
    private static HomeActivity authorized(int persons) throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 7);
        waitFor(() -> count(home, R.id.lvAuthorizeList) == persons);
        settle();
        return home;
    }

    /** The weekdays a shown row marks, "1" Monday to "5" Friday. */
    private static String days(View row) {
        StringBuilder marked = new StringBuilder();
        for (int day = 0; day < 5; day++) {
            // A day counts only when its background came from textview_week_active. A row marking
            // Monday to Wednesday therefore yields "123".
            if (shadowOf(row.findViewById(DAYS[day]).getBackground()).getCreatedFromResId() == R.drawable.textview_week_active) {
                marked.append(day + 1);
            }
        }
        return marked.toString();
    }

    private static View shownRow(HomeActivity home, int position) {
        // idle runs the pending layout so getChildAt sees laid-out rows. The position is a child
        // index, which equals the adapter position only while the list is scrolled to the top.
        shadowOf(home.getMainLooper()).idle();
        return ((ListView) home.findViewById(R.id.lvAuthorizeList)).getChildAt(position);
    }

    @Test
    public void theListShowsEachPersonWithTheirDaysAndNoDataForAChildWithoutAny() throws Exception {
        HomeActivity home = authorized(2);
        assertEquals("Carmen Garcia", row(home, R.id.lvAuthorizeList, 0, R.id.tvAuthName));
        assertEquals("12345678A", row(home, R.id.lvAuthorizeList, 0, R.id.tvAuthId));
        // The first person marks Monday to Wednesday, the second only Friday.
        assertEquals("123", days(shownRow(home, 0)));
        assertEquals("5", days(shownRow(home, 1)));

        ((Spinner) home.findViewById(R.id.spAuthorizeList)).setSelection(1);
        // Choosing the second child loads an empty list, so the no-data label shows and the list
        // is hidden.
        waitFor(() -> home.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.lvAuthorizeList).getVisibility());
    }

    @Test
    public void anAddedPersonWithDaysAndAPhotoJoinsTheList() throws Exception {
        HomeActivity home = authorized(2);
        home.findViewById(R.id.ivAddPerson).performClick();
        Intent adding = nextStarted(home);
        AddAuthActivity add = Robolectric.buildActivity(AddAuthActivity.class, adding).setup().get();
        // Saving with empty fields sets errors on the name and document-number boxes.
        shadowOf(add).clickMenuItem(R.id.aut_add);
        assertEquals(getString(R.string.enter_person_name), ((EditText) add.findViewById(R.id.tvAuthNameDetail)).getError().toString());
        assertEquals(getString(R.string.enter_document_no), ((EditText) add.findViewById(R.id.tvDocNumberDetail)).getError().toString());

        type(add, R.id.tvAuthNameDetail, "Rosa Martin");
        type(add, R.id.tvDocNumberDetail, "55555555C");
        type(add, R.id.tvPhoneNumberDetail, "633444555");
        // Taps in order Fri, Tue, Wed, Wed. The second Wed tap clears Wednesday again, so Tuesday
        // and Friday remain and the new row reads "25".
        add.findViewById(R.id.tvAuthFri).performClick();
        add.findViewById(R.id.tvAuthTue).performClick();
        add.findViewById(R.id.tvAuthWed).performClick();
        add.findViewById(R.id.tvAuthWed).performClick();

        // Storage permissions are granted and MediaProvider is registered before the camera step,
        // whose output Uri is written to below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaProvider.register();
        add.findViewById(R.id.ivAuthPicEdit).performClick();
        // Item 0 of the picker dialog starts the camera with an EXTRA_OUTPUT Uri. The test writes
        // a 256x256 JPEG there, as a camera would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        photo.compress(Bitmap.CompressFormat.JPEG, 90,
                add.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera result leads to a crop request for images, and the crop's result supplies the
        // bitmap in the "data" extra.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(add).getNextStartedActivity();
        assertEquals("image/*", crop.getType());
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // Saving again now passes the checks. The add screen finishes with a toast, and its result
        // code and intent go to home as the reply to the original add intent.
        shadowOf(add).clickMenuItem(R.id.aut_add);
        waitFor(add::isFinishing);
        assertEquals("Authorised person added", ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list reloads to three persons, with the new one last.
        waitFor(() -> count(home, R.id.lvAuthorizeList) == 3);
        assertEquals("Rosa Martin", row(home, R.id.lvAuthorizeList, 2, R.id.tvAuthName));
        assertEquals("25", days(shownRow(home, 2)));
        // The server kept the uploaded photo under a files/uploads/ path.
        String photoUrl = server.first("authorized", "person_name", "Rosa Martin").get("small_photo").getAsString();
        assertTrue(photoUrl.startsWith("files/uploads/"));
    }

    @Test
    public void aTappedPersonOpensTheirDetail() throws Exception {
        HomeActivity home = authorized(2);
        ((ListView) home.findViewById(R.id.lvAuthorizeList)).performItemClick(null, 1, 1);
        AuthDetailActivityNew detail = Robolectric.buildActivity(AuthDetailActivityNew.class, nextStarted(home)).setup().get();
        assertEquals("Javier Perez", text(detail, R.id.tvAuthNameDetail));
        assertEquals("87654321B", text(detail, R.id.tvDocNumberDetail));
        assertEquals("622333444", text(detail, R.id.tvPhoneNumberDetail));
    }

    @Test
    public void aSwipedPersonIsDeletedAndTheRestKeepTheirOwnDays() throws Exception {
        HomeActivity home = authorized(2);
        // Deleting row 0 removes the first person (id 201) on the server. The remaining person
        // keeps its own Friday marker, so the markers have not shifted between rows.
        MessagesTest.swipeDelete(home, R.id.lvAuthorizeList, 0);
        waitFor(() -> "Authorised person deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(home, R.id.lvAuthorizeList));
        assertEquals("Javier Perez", row(home, R.id.lvAuthorizeList, 0, R.id.tvAuthName));
        assertEquals("5", days(shownRow(home, 0)));
        assertNull(server.first("authorized", "id", "201"));
    }
}
