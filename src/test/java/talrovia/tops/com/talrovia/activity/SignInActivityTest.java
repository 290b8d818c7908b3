/*
 * Covers the entry flow. The splash screen hands off after a delay, to sign-in or to home
 * depending on whether a parent id is stored. The sign-in form checks its fields locally, a wrong
 * password shows the server's message, and a real sign-in stores the parent, child list and device
 * token. The forgot-password form is tested the same way. Each test builds an activity with
 * Robolectric, types into fields, clicks the login view, and then reads the resulting dialog,
 * toast, field error or started intent. Server-side effects are checked through the base class's
 * server object.
 */
package talrovia.tops.com.talrovia.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.fragment.NotificationFragment;
import talrovia.tops.com.talrovia.gcm.RegistrationIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends ServerTest {

    /**
     * Builds a fresh splash screen and checks its version label. It then runs three seconds of
     * looper time so the delayed hand-off fires, expects the splash to have finished, and returns
     * the intent it started.
     */
    private Intent afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version:1.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensSignInThenHomeOnceAParentIsStored() {
        assertEquals(SignInActivity.class.getName(), afterSplash().getComponent().getClassName());
        // Storing a parent id through the app's preferences wrapper is what makes the next splash
        // go to home. This splash is only built, not set up, so that getInstance has a context.
        SharedPreferencesCustom.getInstance(Robolectric.buildActivity(SplashActivity.class).get())
                .putString(SharedPreferencesConstant.ParentId, "1");
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    /**
     * Fills both fields on a newly built sign-in screen and taps the login view. The caller checks
     * whatever that tap produced.
     */
    private SignInActivity signInWith(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.etEmailAddress, email);
        type(activity, R.id.etPassword, password);
        activity.findViewById(R.id.tvLogin).performClick();
        return activity;
    }

    @Test
    public void signInChecksTheFormBeforeAnyRequest() {
        // Each call fails a different check: an empty email, then an address with nothing after
        // '@', then an empty password. The message is read straight after the click with no wait,
        // since these checks are expected before any request.
        signInWith("", "secret1");
        assertEquals(getString(R.string.blank_email), dialogMessage().trim());
        signInWith("laura@", "secret1");
        assertEquals(getString(R.string.valid_email), dialogMessage().trim());
        signInWith("laura@example.com", "");
        assertEquals(getString(R.string.blank_password), dialogMessage().trim());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        SignInActivity activity = signInWith("laura@example.com", "nope");
        // The server's reply is waited for, not read at once. The screen has to stay open after a
        // refused sign-in.
        waitFor(() -> "Invalid email or password".equals(dialogMessage()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInStoresTheParentSendsTheTokenAndOpensNotifications() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Creating the sign-in screen starts the registration service. Running it by hand with
        // handleIntent fills Util.token, which must be non-empty before sign-in sends it.
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).handleIntent();
        assertFalse(Util.token.isEmpty());

        HomeActivity home = signIn("laura@example.com", "secret1");
        SharedPreferencesCustom prefs = SharedPreferencesCustom.getInstance(home);
        // The parent id and the serialised child list are kept locally. The list string is only
        // checked for one known child's name.
        assertEquals("1", prefs.getString(SharedPreferencesConstant.ParentId, ""));
        assertTrue(prefs.getString(SharedPreferencesConstant.ChildListString, "").contains("Lucia"));
        // The token produced by the service is the one the server stored against the parent.
        assertEquals(Util.token, server.first("parents", "email", "laura@example.com").get("device_token").getAsString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationFragment);
        assertEquals("Notifications", ((TextView) home.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    /**
     * Builds a forgot-password screen, types the email and taps its send view.
     */
    private ForgotPasswordActivity forgot(String email) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(activity, R.id.etEmailAddress, email);
        activity.findViewById(R.id.tvLogin).performClick();
        return activity;
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        // An empty address and one without '@' are refused with a field error on the email box,
        // not a dialog. The second must carry the valid_email text.
        assertNotNull(((EditText) forgot("").findViewById(R.id.etEmailAddress)).getError());
        assertEquals(getString(R.string.valid_email),
                ((EditText) forgot("laura.example.com").findViewById(R.id.etEmailAddress)).getError().toString());

        ForgotPasswordActivity unknown = forgot("nobody@example.com");
        // An unknown address is answered by a toast, and the screen stays open for another try.
        waitFor(() -> "This email is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // The address carries a trailing space yet still matches the registered one. Success
        // finishes the screen and shows a toast.
        ForgotPasswordActivity known = forgot("laura@example.com ");
        waitFor(known::isFinishing);
        assertEquals("Your password has been sent to your email", ShadowToast.getTextOfLatestToast());
    }
}
