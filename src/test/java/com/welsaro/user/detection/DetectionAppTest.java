package com.welsaro.user.detection;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welsaro.user.AppTest;
import com.welsaro.user.R;
import com.welsaro.stubs.chat.ChatServer;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.service.LoadDataService;
import com.welsaro.user.service.UploadService;
import com.welsaro.user.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in patient with a phone that has Bluetooth LE; the phone's system runs the app's services. */
public abstract class DetectionAppTest extends AppTest {

    protected Application app;
    protected JSONObject user;
    private final List<Object> devices = new ArrayList<Object>();

    /** The chat server, for the tests that take pushes (see chat()). */
    protected ChatServer chat;
    private ServiceController<ChatService> chatService;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The phone plays any sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void phoneOff() throws Exception {
        for (Object d : devices) {
            d.getClass().getMethod("off").invoke(d);
        }
        // The app keeps its session in statics that outlive one test's application.
        if (chat != null) {
            ChatManager.getInstance().disconnect();
            chat.stop();
        }
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
    }

    /** Starts the chat server; from then on the chat service the app starts is run, and this waits until it is online. */
    protected void chat() throws Exception {
        chat = new ChatServer().start();
        ChatManager.login();
        await("the chat login", 15, () -> chat.isOnline(userId()));
    }

    /** Keeps a device stand-in to switch off after the test. */
    protected <T> T device(T d) {
        devices.add(d);
        return d;
    }

    /** A registered patient with a complete profile, logged in through the login screen. */
    protected void login() throws Exception {
        synchronized (server.store) {
            user = server.store.addUser("13912345678", "abc123", "李明");
            user.put("organizingDataStatus", "Y").put("userSex", "男").put("userAge", "45");
        }
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etd_userName)).setText("13912345678");
        ((EditText) login.findViewById(R.id.etd_password)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("login", () -> MyApplication.currentUser != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen login went on to: the tests open their screens themselves
        }
        shadowOf(app).clearStartedServices();
    }

    protected int userId() {
        return user.optInt("userId");
    }

    /** Binds a device of the type (1 ECG, 2 BP, 3 MP, 4 BG) to the patient, as device management does. */
    protected void bind(int classifyId, String number) throws Exception {
        synchronized (server.store) {
            server.store.list("devices").add(new JSONObject().put("userId", userId()).put("classifyId", classifyId)
                    .put("deviceNumber", number).put("deviceState", "2"));
        }
    }

    /** The service the app binds is created by the system when bound, as on a phone. */
    protected void bindable(Class<? extends Service> cls) {
        Service s = Robolectric.buildService(cls).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), s.onBind(new Intent(app, cls)));
    }

    /** Runs the upload and download services the app started (and the chat service, with chat()). */
    protected void runServices() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (cls.equals(UploadService.class.getName())) {
                Robolectric.buildService(UploadService.class, i).create().startCommand(0, 1);
            } else if (cls.equals(LoadDataService.class.getName())) {
                Robolectric.buildService(LoadDataService.class, i).create().startCommand(0, 1);
            } else if (cls.equals(ChatService.class.getName()) && chat != null) {
                if (chatService == null) {
                    chatService = Robolectric.buildService(ChatService.class, i).create();
                }
                chatService.get().onStartCommand(i, 0, 1);
            }
        }
    }

    /** Lets time pass on the phone (its clock and main looper, started services) until the condition holds. */
    protected void await(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            runServices();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Lets half a second pass, for replies still on their way. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        await("half a second", 5, () -> System.currentTimeMillis() >= end);
    }

    /** Waits for the activity to start another one and starts that. */
    protected Activity next(long seconds) throws Exception {
        final Intent[] next = new Intent[1];
        await("the next screen", seconds, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, next[0]);
    }

    /** Hands the result of a screen started for a result back to the one that started it. */
    protected static void result(Activity from, Activity to, int requestCode) {
        shadowOf(to).callOnActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected static void click(Activity a, int id) {
        assertTrue("clickable " + a.getResources().getResourceEntryName(id), a.findViewById(id).performClick());
    }

    /** Taps a row of a list the way the user does. */
    protected static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static String dialogTexts() {
        Dialog d = dialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** The texts of a view and its children (a list row, a dialog). */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The texts of a list's row as the list shows it. */
    protected static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** From the measuring hub to the ECG screen, once it knows the patient's recorders. */
    protected Activity ecgMain() throws Exception {
        Activity hub = start(DetectionMainActivity.class, null);
        click(hub, R.id.ll_detectionECG);
        Activity ecgMain = next(5);
        await("the bound recorders", 10, () -> dialog() == null);
        return ecgMain;
    }
}
