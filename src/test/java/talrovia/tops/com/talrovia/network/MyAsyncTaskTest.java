/*
 * Runs the app's MyAsyncTask directly with a login request to the test server. The raw reply comes
 * back through its callback and is parsed with Gson into LoginData to check a good and a bad
 * password.
 */
package talrovia.tops.com.talrovia.network;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.model.LoginData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyAsyncTaskTest extends ServerTest {

    private String reply;

    private LoginData login(String email, String password) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reply is cleared first, so the wait below cannot see the previous login's reply.
        reply = null;
        new MyAsyncTask(activity, Request.loginRequest(email, password, "android", "token-1"),
                Request.BaseUrl + Request.LOGINURL, true, response -> reply = response).execute();
        waitFor(() -> reply != null);
        return new Gson().fromJson(reply, LoginData.class);
    }

    @Test
    public void loginReachesTheServerAndComesBackAsLoginData() throws Exception {
        LoginData data = login("laura@example.com", "secret1");
        assertEquals("true", data.getFLAG());
        assertEquals("1", data.getParent_detail().getParent_id());
        assertEquals(2, data.getParent_detail().getChild_list().size());

        data = login("laura@example.com", "wrong");
        // A refused login still parses: the flag is "false", the message explains the refusal and
        // there is no parent detail.
        assertEquals("false", data.getFLAG());
        assertEquals("Invalid email or password", data.getMESSAGE());
        assertNull(data.getParent_detail());
    }
}
