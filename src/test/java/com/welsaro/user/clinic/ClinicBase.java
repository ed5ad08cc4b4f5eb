package com.welsaro.user.clinic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsaro.stubs.chat.ChatServer;
import com.welsaro.stubs.rest.ClinicApi;
import com.welsaro.stubs.rest.RestServer;
import com.welsaro.user.AppTest;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.uitl.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Remote-clinic tests: a patient with a complete profile logged in through the login screen, tapping as a patient would. */
public abstract class ClinicBase extends AppTest {

    protected static final int TEXT = 3, VIDEO = 4;
    protected JSONObject user;
    protected int userId;
    protected ChatServer chat;
    private ServiceController<ChatService> chatService;

    @Before
    public void freshApp() {
        // The app keeps these in statics, which outlive one test's application.
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
        BaseActivity.activityListeners.clear();
        if (AppConfig.selectedImages != null) {
            AppConfig.selectedImages.clear();
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Android's media provider as far as the camera intent needs it (Robolectric has none): a scanned file is its own Uri. */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return b;
        }

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(android.net.Uri u) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
            return null;
        }

        public int delete(android.net.Uri u, String s, String[] a) {
            return 0;
        }

        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @After
    public void stopChat() {
        ChatManager.getInstance().disconnect();
        if (chat != null) {
            chat.stop();
        }
    }

    /** Registers the patient and logs in through the login screen; returns the home screen. */
    protected MainActivity login() throws Exception {
        user = server.store.addUser("13900000001", "123456", "张三").put("organizingDataStatus", "Y")
                .put("userSex", "男").put("userAge", 60);
        userId = user.getInt("userId");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etd_userName, "13900000001");
        type(login, R.id.etd_password, "123456");
        click(login, R.id.tv_login);
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Also starts the chat server and waits until the app's chat service has logged in to it. */
    protected MainActivity loginWithChat() throws Exception {
        chat = new ChatServer().start();
        MainActivity main = login();
        waitChat("chat login", () -> chat.isOnline(userId));
        return main;
    }

    /** Like waitFor, running the ChatService the way Android does for the app's startService calls. */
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

    /** What the app would send to the server (as the logged-in patient): answers as the server does. */
    protected JSONObject post(String path, String... keysAndValues) throws Exception {
        RestServer.Request r = new RestServer.Request();
        r.path = path;
        r.token = MyApplication.currentUser.getToken();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.json.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (server.store) {
            return server.endpoints.get(path).handle(r);
        }
    }

    /** A text consultation booked with the 心内科 主任医师 (and paid from the count when asked); its id. */
    protected int textConsultation(String illness, boolean paid) throws Exception {
        int id = post("/textOutPatient/disease/submit", "userId", "" + userId, "currentDisease", illness,
                "hospitalDepartmentsId", "11", "doctorLevel", "ZR").getJSONObject("record").getInt("id");
        if (paid) {
            server.store.addCount(userId, TEXT, 1);
            assertEquals(100000, post("/textOutPatient/pay", "recordId", "" + id).getInt("code"));
        }
        return id;
    }

    /**
     * A video consultation with 王建国 tomorrow at the slot given ("09:00", "09:30", "14:00"), taken as far as
     * the status asked: -1 booked, 0 illness told, 1 paid, 4 accepted by the reviewing doctor; its id.
     */
    protected int videoConsultation(String start, int status) throws Exception {
        String[] ends = {"09:00", "09:30", "09:30", "10:00", "14:00", "14:30"};
        String end = ends[java.util.Arrays.asList(ends).indexOf(start) + 1];
        int id = post("/videoOutPatient/record/createV2", "startTime", start, "endTime", end, "doctorId", "501",
                "userId", "" + userId, "reserveDate", tomorrow(), "hospitalDeptId", "11").getInt("recordId");
        if (status >= 0) {
            post("/videoOutPatient/disease/submit", "userId", "" + userId, "currentDisease", "心慌", "recordId", "" + id);
        }
        if (status >= 1) {
            server.store.addCount(userId, VIDEO, 1);
            assertEquals(100000, post("/videoOutPatient/pay", "userId", "" + userId, "recordId", "" + id).getInt("code"));
        }
        if (status >= 4) {
            ClinicApi.accept(server, id);
        }
        return id;
    }

    protected static String tomorrow() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Home → 远程医疗 tile → the clinic hub, then taps one of its tiles. */
    protected Activity hubTile(MainActivity main, int tile) throws Exception {
        click(main, R.id.ll_mianRemoteClinic);
        Activity hub = follow(main);
        click(hub, tile);
        return follow(hub);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void waitToast(String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The dialog showing, once it shows. */
    protected static Dialog dialog() throws Exception {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog showing. */
    protected static void tapDialog(int id) throws Exception {
        dialog().findViewById(id).performClick();
    }

    /** Picks the row with the given text in the drop-down popup showing. */
    protected static void pick(String text) throws Exception {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) p.getContentView().findViewById(R.id.lv_ppws);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }


    /** A field of a screen (to wait for what it has loaded). */
    protected static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The rows a list shows, without its header and footer. */
    protected static int rows(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a == null ? 0 : a instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** A screen's list (of records, experts...) once it shows at least n rows. */
    protected static ListView list(Activity a, int id, int n) throws Exception {
        ListView list = (ListView) a.findViewById(id);
        waitFor(n + " rows", () -> rows(list) >= n);
        return list;
    }

    /** The row view a list shows for a position (header rows count), laid out as on the screen. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a list row as the user would. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** The texts of a list row. */
    protected static String rowText(ListView list, int position) {
        StringBuilder sb = new StringBuilder();
        collect(row(list, position), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
