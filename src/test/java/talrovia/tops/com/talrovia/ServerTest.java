package talrovia.tops.com.talrovia;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import talrovia.stub.NurseryServer;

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
}
