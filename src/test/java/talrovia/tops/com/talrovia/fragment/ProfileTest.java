/*
 * Robolectric tests of the profile screens: viewing the stored parent, editing with field checks,
 * replacing the photo via camera or gallery and then a crop, changing the password, the forced
 * first change and logging out. Most tests start from myProfile(), which signs in, opens drawer
 * row 1 and waits until the profile has loaded. popup() opens the profile's edit popup and taps a
 * row chosen by menu id, which is how each test reaches the edit, password or logout screens.
 * Photo tests also grant storage permission and register MediaProvider, so the camera's output Uri
 * can be written through the content resolver.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talrovia.tops.com.talrovia.MediaProvider;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;

public class ProfileTest extends ServerTest {

    private HomeActivity myProfile() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 1);
        // A non-empty relation text is taken as the sign that the profile has loaded. It is the
        // value the tests below expect to be resolved from an id.
        waitFor(() -> text(home, R.id.etrelation).length() > 0);
        return home;
    }

    /** Taps the profile's edit action and the item of the popup it opens. */
    private static void popup(HomeActivity home, int item) {
        // Idling first lets the fragment's pending work finish before the edit action is tapped.
        shadowOf(home.getMainLooper()).idle();
        home.findViewById(R.id.editProfileMenu).performClick();
        // Robolectric records the last popup window shown by the app, which is the one the tap
        // just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list is found by the standard list id when present, otherwise by a
        // depth-first search of its content.
        ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list) != null
                ? (ListView) popup.getContentView().findViewById(android.R.id.list) : findList(popup.getContentView());
        // Menu ids map to rows by their place in this array, so R.id.two taps row 1. An id not in
        // the array taps nothing.
        int[] order = {R.id.one, R.id.two, R.id.three};
        for (int i = 0; i < order.length; i++) {
            if (order[i] == item) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Idling again lets the click's result, a new screen or a dialog, take effect before the
        // caller goes on.
        shadowOf(home.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myProfileShowsTheStoredParentAndTheRelationById() throws Exception {
        HomeActivity home = myProfile();
        assertEquals("laura@example.com", text(home, R.id.tvemail));
        assertEquals("Laura", text(home, R.id.etfirstname));
        assertEquals("Garcia", text(home, R.id.etlastname));
        assertEquals("Female", text(home, R.id.etgender));
        // The stored birthday is shown in this exact form, with no space after the comma.
        assertEquals("Apr 12,1988", text(home, R.id.etbirthday));
        assertEquals("Calle Mayor 5, Madrid", text(home, R.id.etaddress));
        assertEquals("600123456", text(home, R.id.etcontactno));
        assertEquals("Mother", text(home, R.id.etrelation));
    }

    private static void type(HomeActivity home, int id, String value) {
        ((EditText) home.findViewById(id)).setText(value);
    }

    @Test
    public void editProfileChecksTheFields() throws Exception {
        HomeActivity home = myProfile();
        popup(home, R.id.one);
        // A first name of only a space must count as empty. The contact number "12345" must be
        // rejected as invalid.
        type(home, R.id.edtFirstname, " ");
        type(home, R.id.edtContactno, "12345");
        home.findViewById(R.id.tvUpdateDetail).performClick();
        assertEquals(getString(R.string.enter_first_name), ((EditText) home.findViewById(R.id.edtFirstname)).getError().toString());
        assertEquals(getString(R.string.invalid_contact_no), ((EditText) home.findViewById(R.id.edtContactno)).getError().toString());
        // Fields left as loaded get no error, so the errors above come from the checks and are not
        // set on every field.
        assertNull(((EditText) home.findViewById(R.id.edtLastname)).getError());
        // Because the checks fail, nothing is sent and the edit screen stays open.
        assertTrue(screen(home) instanceof EditProfileFragment);
    }

    private HomeActivity editProfileWithPermission() throws Exception {
        HomeActivity home = myProfile();
        popup(home, R.id.one);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the content resolver open an output stream for the camera's EXTRA_OUTPUT Uri in the
        // camera test.
        MediaProvider.register();
        return home;
    }

    /** The phone's crop returns the picture; then the profile is sent and its photo stored. */
    private void cropAndUpdate(HomeActivity home, Bitmap photo) throws Exception {
        // Both photo sources end by starting the system crop intent, so the next started activity
        // here must be the crop.
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("image/*", crop.getType());
        // The crop result carries the cropped picture as a Bitmap under "data", the form the app
        // reads.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        home.findViewById(R.id.tvUpdateDetail).performClick();
        waitFor(() -> screen(home) instanceof MyProfileFragment);
        String photoUrl = SharedPreferencesCustom.getInstance(home).getString(SharedPreferencesConstant.ProfilePhoto, "");
        // The expected prefix comes from the server's base URL with its web-service path swapped
        // for the upload folder. For example, ".../app/kindergarten/ws/" becomes
        // ".../files/uploads/".
        assertTrue(photoUrl, photoUrl.startsWith(server.baseUrl().replace("app/kindergarten/ws/", "files/uploads/")));
        // getContentLength is -1 when the length is unknown, so a positive value shows that the
        // upload is served and is not empty.
        assertTrue(new java.net.URL(photoUrl).openConnection().getContentLength() > 0);
    }

    @Test
    public void editProfileSendsTheNewValuesAndACroppedCameraPhoto() throws Exception {
        HomeActivity home = editProfileWithPermission();
        assertEquals("Laura", text(home, R.id.edtFirstname));
        home.findViewById(R.id.editpic).performClick();
        // Item 0 of the picture-source dialog is the camera, and item 1 is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The phone's camera writes its photo where it was asked to.
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The test writes the camera's JPEG itself to the Uri the app passed, because the result
        // carries no data.
        photo.compress(Bitmap.CompressFormat.JPEG, 90,
                home.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // The fields are typed after the camera result and before the crop result, so the crop's
        // return must not reset them.
        type(home, R.id.edtFirstname, "Lara");
        type(home, R.id.edtLastname, "Muñoz");
        type(home, R.id.edtContactno, "699000111");
        cropAndUpdate(home, photo);

        shadowOf(home.getMainLooper()).idle();
        // After idling, the confirmation toast and the profile screen show the new values.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Lara", text(home, R.id.etfirstname));
        assertEquals("699000111", text(home, R.id.etcontactno));
        assertEquals("Lara", server.first("parents", "parent_id", "1").get("first_name").getAsString());
        // "Muñoz" checks that a non-ASCII surname survives the trip to the server unchanged.
        assertEquals("Muñoz", server.first("parents", "parent_id", "1").get("last_name").getAsString());
    }

    @Test
    public void editProfileTakesAPhotoFromTheGallery() throws Exception {
        HomeActivity home = editProfileWithPermission();
        home.findViewById(R.id.editpic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        // The gallery is offered through a chooser intent. Its result carries a file Uri to a
        // temporary JPEG, and the crop then follows as for the camera.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpdate(home, photo);
    }

    /**
     * Fills all three password fields and taps change, so each call replaces the previous values.
     */
    private void changePassword(HomeActivity home, String old, String password, String confirm) {
        type(home, R.id.etOldPassword, old);
        type(home, R.id.etNewPassword, password);
        type(home, R.id.etConfirmPassword, confirm);
        home.findViewById(R.id.tvChangepassword).performClick();
    }

    private static String error(HomeActivity home, int id) {
        CharSequence error = ((EditText) home.findViewById(id)).getError();
        // Null means the field has no error, so a test can tell an unset error from a message.
        return error == null ? null : error.toString();
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheOldPasswordOnTheServer() throws Exception {
        HomeActivity home = myProfile();
        popup(home, R.id.two);
        // One tap reports all three problems at once: an empty old password, a new one under 6
        // characters ("abc") and a confirmation that differs ("abd").
        changePassword(home, "", "abc", "abd");
        assertEquals("Please Enter Password", error(home, R.id.etOldPassword));
        assertEquals("Password length cannot be less than 6 characters", error(home, R.id.etNewPassword));
        assertEquals("New Password and Confirm New Password should be same", error(home, R.id.etConfirmPassword));
        // "SECRET1" is rejected as equal to "secret1", so the same-as-old check must ignore case.
        changePassword(home, "secret1", "SECRET1", "SECRET1");
        assertEquals("New password cannot be same as old password", error(home, R.id.etNewPassword));

        // These values pass the local checks, so the rejection comes from the server and arrives
        // as a toast.
        changePassword(home, "wrong1", "newpass1", "newpass1");
        waitFor(() -> "The old password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // The spaces around " newpass1 " are dropped before sending, since signing in below with
        // "newpass1" must succeed.
        changePassword(home, "secret1", " newpass1 ", " newpass1 ");
        waitFor(() -> screen(home) instanceof MyProfileFragment);
        assertEquals(getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        signIn("laura@example.com", "newpass1");
        // The old password is tried on a fresh sign-in screen and must now be refused with the
        // dialog message.
        SignInActivity old = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ServerTest.type(old, R.id.etEmailAddress, "laura@example.com");
        ServerTest.type(old, R.id.etPassword, "secret1");
        old.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> "Invalid email or password".equals(dialogMessage()));
    }

    @Test
    public void aForcedChangeLocksTheSideBarUntilThePasswordIsChanged() throws Exception {
        // This account's sign-in forces a password change: the change screen opens first and the
        // side bar cannot be opened.
        HomeActivity home = signIn("pedro@example.com", "temp123");
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertTrue(screen(home) instanceof ChangePasswordFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));

        changePassword(home, "temp123", "pedro123", "pedro123");
        // After the change, the app goes to notifications. Opening drawer row 4 then shows that
        // the drawer works again, and the server flag becomes "1".
        waitFor(() -> screen(home) instanceof NotificationFragment);
        openRow(home, 4);
        assertTrue(screen(home) instanceof PhotosFragment);
        assertEquals("1", server.first("parents", "email", "pedro@example.com").get("change_pwd_status").getAsString());
    }

    @Test
    public void logOutClearsTheParentAndTheAppStartsAtSignIn() throws Exception {
        HomeActivity home = myProfile();
        popup(home, R.id.three);
        // The logout row asks for confirmation, and the dialog's yes button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogYes).performClick();
        assertTrue(home.isFinishing());
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The default of getString is also empty, so the check passes whether the parent id is
        // removed or set to empty.
        assertEquals("", SharedPreferencesCustom.getInstance(home).getString(SharedPreferencesConstant.ParentId, ""));
    }
}
