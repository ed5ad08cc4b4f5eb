package com.welsaro.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PaidSwitch;
import com.welsaro.user.AppTest;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.uitl.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the account tests: a patient logged in through LoginActivity, typing and tapping. */
public abstract class AccountTest extends AppTest {

    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "abc123";
    private final Map<Activity, ActivityController<? extends Activity>> controllers =
            new HashMap<Activity, ActivityController<? extends Activity>>();

    @Before
    public void freshApp() {
        // The app keeps these in statics, which outlive one test's application.
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
        BaseActivity.activityListeners.clear();
        AppConfig.currentAddress = null;
    }

    /** Only a test sets the Alipay stand-in to paid; it answers unpaid again for the next one. */
    @After
    public void unpaid() {
        PaidSwitch.set(false);
    }

    /** A registered patient whose profile is complete. */
    protected JSONObject patient() throws Exception {
        return server.store.addUser(PHONE, PASSWORD, "张三").put("organizingDataStatus", "Y").put("userSex", "男")
                .put("userAge", 40).put("userHeight", 170).put("userWeight", 65).put("userBloodType", "A");
    }

    /** Logs the patient in through the login screen; returns the screen (it has started the next one). */
    protected LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.etd_userName, phone);
        type(login, R.id.etd_password, password);
        click(login, R.id.tv_login);
        return login;
    }

    protected int loggedIn() throws Exception {
        JSONObject u = patient();
        logIn(PHONE, PASSWORD);
        waitFor("login", () -> MyApplication.currentUser != null);
        // The patient is home now; what login started is not what a test waits for.
        waitFor("home", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return u.getInt("userId");
    }

    /** Starts a screen and keeps its controller, so it can be paused and resumed later. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        T a = c.setup().get();
        controllers.put(a, c);
        return a;
    }

    /** The screen the given one started, started as the system would. */
    protected Activity next(Activity from) throws Exception {
        final Intent[] i = new Intent[1];
        // Intents for outside apps (camera, album) have no component here; they are answered with answer().
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null);
        return open(Class.forName(i[0].getComponent().getClassName()).asSubclass(Activity.class), i[0]);
    }

    /** Hands a screen the result of what it started for the given request code. */
    protected static void answer(Activity a, int requestCode, int resultCode, Intent result) throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("request " + requestCode, () -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null
                && started[0].requestCode == requestCode);
        shadowOf(a).receiveResult(started[0].intent, resultCode, result);
    }

    /** A screen closed with a result: hands it back to the screen that started it. */
    protected static void returnTo(Activity a, Activity closed) throws Exception {
        waitFor(closed.getClass().getSimpleName() + " to close", closed::isFinishing);
        shadowOf(a).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Back on a screen after another one closed. */
    protected void resume(Activity a) {
        controllers.get(a).pause().resume();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void waitToast(String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The dialog on top, once it shows. */
    protected static Dialog dialog() throws Exception {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 确定 on the picker popup that shows. */
    protected static void confirmPicker() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(p.getContentView(), "确定");
    }

    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The visible texts once the screen is laid out (lists show their rows). The screens' layouts
     * are flat lists of the views the code names, so they are laid out tall enough for all of them.
     */
    protected static String shown(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
        return texts(a);
    }

    /** The row view a list shows for a position (header rows count), laid out as on the screen. */
    protected static View row(ListView list, int position) {
        shown((Activity) list.getContext());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list row that shows the text. */
    protected static View rowWith(ListView list, String text) {
        shown((Activity) list.getContext());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the list row that shows the text. */
    protected static void tapRowWith(ListView list, String text) {
        View row = rowWith(list, text);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** All texts in a view (shown or not), e.g. a dialog's. */
    protected static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps a list row as the user would. */
    protected static void tapRow(ListView list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
