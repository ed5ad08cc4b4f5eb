package com.welsaro.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.welsaro.stubs.rest.RestServer;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.chat.ChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the REST replacement, as a patient would use it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected RestServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh process start: no user left over from the test before.
        MyApplication.currentUser = null;
        server = new RestServer().start();
        // The HTTP library shares one HttpContext among concurrent requests, so a request can
        // take another's released connection before it is sent ("Connection has been shut down").
        // Retried like the library's other failures, that rare race doesn't fail a test.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
    }

    @After
    public void stopServer() throws Exception {
        // The chat connection's thread outlives the test's application unless it is ended here.
        ChatManager.getInstance().disconnect();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("ChatManager$ConnectThread")) {
                t.join(5000);
            }
        }
        server.stop();
    }

    /** Idles the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Waits for the activity to start another one and starts that (as the system would). */
    @SuppressWarnings("unchecked")
    protected static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return start(cls, next[0]);
    }

    /** Every visible text on the screen, for assertions. */
    protected static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
