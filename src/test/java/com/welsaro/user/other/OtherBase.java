package com.welsaro.user.other;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.chat.ChatServer;
import com.welsaro.user.AppTest;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reminders, health management, customer service and photos: a logged-in patient, the chat server replacement and touch helpers. */
public abstract class OtherBase extends AppTest {

    protected ChatServer chat;
    protected JSONObject user;
    protected int userId;
    private ServiceController<ChatService> chatService;

    @Before
    public void startChat() throws Exception {
        chat = new ChatServer().start();
        // Every sound on the phone (bundled ring, songs) plays as a one-minute clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopChat() {
        // The app keeps its session in statics that outlive one test's application.
        ChatManager.getInstance().disconnect();
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
        chat.stop();
    }

    /** Registers a patient and logs in through the login screen; returns the home screen. */
    protected MainActivity login() throws Exception {
        user = server.store.addUser("13900000008", "abc123", "王芳");
        user.put("organizingDataStatus", "Y");
        userId = user.getInt("userId");
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etd_userName)).setText("13900000008");
        ((EditText) login.findViewById(R.id.etd_password)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Clicks the view and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return (T) follow(from);
    }

    /** Lets animations and delayed posts run for the given time of the main looper's clock. */
    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Like waitFor, letting the main looper's clock run on (for delayed posts and animations) while waiting. */
    protected static void waitClock(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            idle(50);
            return condition.call();
        });
    }

    /** The texts of every row of a list as its adapter makes them (laid out or not). */
    protected static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), sb);
        }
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

    /** Runs the main looper's clock on a little (for use inside a wait condition). */
    protected static boolean idleTrue() {
        idle(50);
        return true;
    }

    /** Logs in to the chat server the way the app's chat service does, and waits until it is online. */
    protected void chatOnline() throws Exception {
        waitChat("chat login", () -> chat.isOnline(userId));
    }

    /** Like waitFor, and runs the ChatService the way Android does for the startService calls the app made. */
    protected void waitChat(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent() != null && ChatService.class.getName().equals(i.getComponent().getClassName())) {
                    if (chatService == null) {
                        chatService = Robolectric.buildService(ChatService.class, i).create();
                    }
                    chatService.get().onStartCommand(i, 0, 1);
                }
            }
            return condition.call();
        });
    }

    /** Drags with a finger from (x, y) by (dx, dy) in a few moves. */
    protected static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Swipes a list row to the left and taps the first item of the menu it shows (e.g. 删除). */
    protected static void swipeAndTapMenu(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, row.getRight() - 10, y, -row.getWidth() * 0.8f, 0);
        idle(500);
        drag(list, row.getRight() + row.getTranslationX() + 5, y, 0, 0);
        idle(500);
    }
}
