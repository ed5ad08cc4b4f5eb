package com.welsaro.user;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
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

    /** The photo grid's add cell → 拍照 → the camera writes a JPEG where the app asked and answers OK. */
    protected static void takePhoto(Activity a, int grid) throws Exception {
        android.widget.GridView g = (android.widget.GridView) a.findViewById(grid);
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        tapPopup(R.id.ll_raudPaiZhao);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
            f.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Taps a view of the popup showing. */
    protected static void tapPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** The system takes the screen down: paused, its state saved, stopped and destroyed. */
    protected static Bundle destroy(Activity a) {
        Instrumentation system = ReflectionHelpers.getField(a, "mInstrumentation");
        Bundle state = new Bundle();
        system.callActivityOnPause(a);
        system.callActivityOnSaveInstanceState(a, state);
        system.callActivityOnStop(a);
        system.callActivityOnDestroy(a);
        return state;
    }

    /** The system destroys the screen without finishing it and starts it again from its saved state. */
    protected static Activity recreated(Activity a) {
        return Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(destroy(a)).get();
    }

    /** Whether the app still listens for Bluetooth devices being found. */
    protected static boolean listensForBluetoothDevices() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(android.bluetooth.BluetoothDevice.ACTION_FOUND));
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
