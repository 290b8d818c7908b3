package talrovia.tops.com.talrovia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Function;

import talrovia.stub.NurseryServer;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.SignInActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: one stand-in server for the run, which Request.BaseUrl points at, back to its
 * seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static final NurseryServer server;

    static {
        try {
            server = new NurseryServer(0, new File("stubs"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("talrovia.base_url", server.baseUrl());
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    /** Runs the main looper until the condition holds, as the phone would while requests run. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The message of the app's latest dialog, or null while there is none. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvDialogMessage);
        return message == null ? null : message.getText().toString();
    }

    protected static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the activity started, once it has started one. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in on the real sign-in screen and opens the home screen it starts. */
    protected static HomeActivity signIn(String email, String password) throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etEmailAddress, email);
        type(signIn, R.id.etPassword, password);
        signIn.findViewById(R.id.tvLogin).performClick();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(signIn)).setup().get();
    }

    /** The screen shown in the home screen's container. */
    protected static android.support.v4.app.Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Binds a row to an item whose photo is still loading, reuses the row for an item without a
     * photo, and waits until the photo reaches a fresh row: the resource the reused row shows.
     */
    protected static int reusedRowImage(Function<View, View> withPhoto, Function<View, View> without, int image,
                                        String photo) throws Exception {
        // Loads of the photo already under way land first; then it is loaded anew.
        photoShown(withPhoto.apply(null).findViewById(image));
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(photo);
        View reused = without.apply(withPhoto.apply(null));
        photoShown(withPhoto.apply(null).findViewById(image));
        return shadowOf(((ImageView) reused.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    /** The image loader hands its results over in batches, after a delay of the host's clock. */
    private static void photoShown(View image) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() == -1;
        });
    }

    /** Waits until no request is running behind a progress dialog. */
    protected static void settle() throws Exception {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof talrovia.tops.com.talrovia.view.MyProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
