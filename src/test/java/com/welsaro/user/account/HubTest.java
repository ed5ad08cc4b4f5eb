/*
 * Tests the account hub: its rows and the screens they open, logging out from it, and a forced
 * logout when the same account logs in elsewhere. The last test runs a stub chat server, starts
 * the app's chat service by hand from the intent the app queued, and has the server report a login
 * from another place. Each logout must clear MyApplication.currentUser and leave the stored
 * preferences with user id -1. The flow then has to reach the login screen.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welsaro.stubs.chat.ChatServer;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaAccountSecurityActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaGuardianActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaMainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBalanceActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaSetDataActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaSystemMessageActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaVersionsActivity;
import com.welsaro.user.uitl.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account hub, logging out there and being logged out by a login elsewhere. */
public class HubTest extends AccountTest {

    @Test
    public void hubShowsThePatientAndOpensEachRow() throws Exception {
        loggedIn();
        Activity main = open(MainActivity.class, null);
        click(main, R.id.iv_mainMyFuJia);
        Activity hub = next(main);
        // The hub shows the patient's phone, which is also the user name.
        assertTrue(texts(hub).contains(PHONE));
        // The rows and screens arrays run in parallel, so that rows[i] must open screens[i].
        // Adding a row means adding its screen at the same index.
        int[] rows = {R.id.rl_userHead, R.id.rl_mfBalance, R.id.rl_mfBuyService, R.id.rl_mfDevice, R.id.rl_mfMessage,
                R.id.rl_mfVersion, R.id.rl_mfGuardian, R.id.rl_mfAccountSecurit};
        Class<?>[] screens = {MyFuJiaSetDataActivity.class, MyFuJiaServiceBalanceActivity.class,
                MyFuJiaServiceBuyActivity.class, MyFuJiaDeviceManageActivity.class, MyFuJiaSystemMessageActivity.class,
                MyFuJiaVersionsActivity.class, MyFuJiaGuardianActivity.class, MyFuJiaAccountSecurityActivity.class};
        // Each click starts the screen at once. next(hub) takes that started screen, so every row
        // is checked on the same hub without it being reopened.
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            assertEquals(screens[i], next(hub).getClass());
        }
    }

    @Test
    public void logOutFromTheHub() throws Exception {
        loggedIn();
        Activity hub = open(MyFuJiaMainActivity.class, null);
        click(hub, R.id.rl_LoginOut);
        dialog().findViewById(R.id.tv_YNSure).performClick();
        assertEquals(LoginActivity.class, next(hub).getClass());
        assertNull(MyApplication.currentUser);
        assertTrue(hub.isFinishing());
        // A user id of -1 in the stored preferences is what the assertions treat as no saved
        // login.
        assertEquals(-1, UserPrefs.loadUser(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void loginElsewhereLogsOut() throws Exception {
        // The chat server is started before login so that the app's chat service can connect to
        // it. The finally block stops it even when an assertion fails.
        ChatServer chat = new ChatServer().start();
        try {
            int id = loggedIn();
            open(MainActivity.class, null);
            Application app = RuntimeEnvironment.getApplication();
            // A one-slot array holds the intent because the lambda can only capture an effectively
            // final variable. getNextStartedService takes intents off the queue one by one, so
            // other started services are skipped until ChatService's intent turns up.
            final Intent[] service = new Intent[1];
            waitFor("the chat service start", () -> (service[0] = shadowOf(app).getNextStartedService()) != null
                    && ChatService.class.getName().equals(service[0].getComponent().getClassName()));
            // Robolectric does not run started services by itself, so the service is built from
            // the captured intent, created and given a start command.
            Robolectric.buildService(ChatService.class, service[0]).create().startCommand(0, 1);
            waitFor("the chat login", () -> chat.isOnline(id));
            // The chat service must be online first, or the remote-login notice would have no
            // connection to arrive on.
            chat.distanceLogin(id);
            assertTrue(textOf(dialog().getWindow().getDecorView()).contains("您的账户已在其他地点登陆"));
            dialog().findViewById(R.id.tv_hintSure).performClick();
            assertNull(MyApplication.currentUser);
            final Intent[] login = new Intent[1];
            // Polling again drains started activities until the login screen's intent appears.
            waitFor("login", () -> (login[0] = shadowOf(app).getNextStartedActivity()) != null
                    && LoginActivity.class.getName().equals(login[0].getComponent().getClassName()));
            assertEquals(-1, UserPrefs.loadUser(app).getUserId());
        } finally {
            chat.stop();
        }
    }
}
