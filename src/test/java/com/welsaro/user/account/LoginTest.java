/*
 * Tests login against the stub server: a correct login that reaches the home screen and stores the
 * session, a wrong password that is refused with the server's message, and a session dropped on
 * the server that sends the user back to login. The helpers build a token-only request to find the
 * session's user in the store, and read the class name of the next started activity.
 */
package com.welsaro.user.account;

import android.app.Activity;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBalanceActivity;
import com.welsaro.user.uitl.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, and the session rules it rests on. */
public class LoginTest extends AccountTest {

    @Test
    public void logInGoesHome() throws Exception {
        int id = patient().getInt("userId");
        LoginActivity login = logIn(PHONE, PASSWORD);
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals(id, MyApplication.currentUser.getUserId());
        // The token the app holds must map, in the server's store, to the same user.
        assertEquals(server.store.user(tokenOf()).getInt("userId"), id);
        assertEquals(PHONE, UserPrefs.loadUser(RuntimeEnvironment.getApplication()).getUserName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        patient();
        LoginActivity login = logIn(PHONE, "wrong1");
        waitToast("用户名或密码错误");
        assertNull(MyApplication.currentUser);
        // No activity is started when the login is refused.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredSessionGoesBackToLogin() throws Exception {
        loggedIn();
        // Clearing the server's tokens turns the app's saved token into an unknown one, so the
        // balance screen's first request fails as an expired session.
        server.store.tokens.clear();
        Activity balance = open(MyFuJiaServiceBalanceActivity.class, null);
        waitToast("登陆状态失效，请重新登陆。");
        waitFor("login", () -> LoginActivity.class.getName().equals(nextOf(RuntimeEnvironment.getApplication())));
        assertNull(MyApplication.currentUser);
        // The screen that hit the expired session finishes itself.
        assertEquals(true, balance.isFinishing());
    }

    /**
     * Builds a request that carries only the current user's token, which is enough for the store
     * to look up whose session it is.
     */
    private com.welsaro.stubs.rest.RestServer.Request tokenOf() {
        com.welsaro.stubs.rest.RestServer.Request r = new com.welsaro.stubs.rest.RestServer.Request();
        r.token = MyApplication.currentUser.getToken();
        return r;
    }

    /**
     * Returns the class name of the next started activity, or null when none is queued. Each call
     * takes one intent off the queue.
     */
    private static String nextOf(android.app.Application app) {
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
