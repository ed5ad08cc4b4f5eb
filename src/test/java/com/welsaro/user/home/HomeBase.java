package com.welsaro.user.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start and home tests: the chat server replacement beside the REST one, a logged-in user, and the chat service run as Android would. */
public abstract class HomeBase extends AppTest {

    protected ChatServer chat;
    protected JSONObject user;
    private ServiceController<ChatService> chatService;

    @Before
    public void startChat() throws Exception {
        chat = new ChatServer().start();
    }

    @After
    public void stopChat() {
        // The app keeps its session in statics that outlive one test's application.
        ChatManager.getInstance().disconnect();
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
        chat.stop();
    }

    /** Registers a user and logs in through the login screen; returns the home screen. */
    protected MainActivity login(String sex) throws Exception {
        user = server.store.addUser("13800000001", "123456", "张三");
        user.put("userSex", sex);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etd_userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etd_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    protected int userId() throws Exception {
        return user.getInt("userId");
    }

    /** Logs in and waits until the app's chat service has logged in to the chat server. */
    protected MainActivity loginWithChat(String sex) throws Exception {
        MainActivity main = login(sex);
        waitChat("chat login", () -> chat.isOnline(userId()));
        return main;
    }

    /** Like waitFor, and runs the ChatService the way Android does for the startService calls the app made. */
    protected void waitChat(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            runChatService();
            return condition.call();
        });
    }

    protected void runChatService() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && ChatService.class.getName().equals(i.getComponent().getClassName())) {
                if (chatService == null) {
                    chatService = Robolectric.buildService(ChatService.class, i).create();
                }
                chatService.get().onStartCommand(i, 0, 1);
            }
        }
    }

    /** Texts of the latest dialog ("" when none is showing). */
    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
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

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
