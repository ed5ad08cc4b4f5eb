/*
 * Covers the two ways a session ends. The user can log out through the account screen's confirm
 * dialog, after which the app must open the login screen, clear MyApplication.currentUser, leave
 * the chat server and stop uploading locations once the home screen is destroyed. The same account
 * can also log in to the chat server from another client, after which the app shows a notice,
 * clears the saved login and does not connect again.
 */
package com.welsaro.user.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.welsaro.stubs.chat.DoctorClient;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from My account, and "logged in elsewhere" from the chat server. */
public class LogoutTest extends HomeBase {

    @Test
    public void logoutFromMyAccountGoesToLoginAndLeavesTheChat() throws Exception {
        // Granting the permissions makes the home screen listen for location fixes, so the later
        // check can show that listening stops.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = loginWithChat("男");
        // The LocationManager is fetched while main is still alive, so a fix can be fed in after
        // main is destroyed.
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        click(main, R.id.iv_mainMyFuJia);
        Activity account = follow(main);
        assertEquals(MyFuJiaMainActivity.class, account.getClass());
        click(account, R.id.rl_LoginOut);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_YNSure).performClick();
        // The confirm button in the logout dialog must lead from the account screen to
        // LoginActivity.
        assertEquals(LoginActivity.class, follow(account).getClass());
        assertNull(MyApplication.currentUser);
        // The chat server must see the user go offline.
        waitChat("chat left", () -> !chat.isOnline(userId()));
        // The closed home screen no longer takes location fixes, which it would upload for no user.
        Instrumentation system = ReflectionHelpers.getField(main, "mInstrumentation");
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        shadowOf(lm).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        // idleMainLooper runs any main-thread work the fix caused, so a late upload would already
        // be in the store.
        ShadowLooper.idleMainLooper();
        assertTrue(server.store.list("locations").isEmpty());
    }

    @Test
    public void loggedInElsewhereShowsTheNoticeThenLogin() throws Exception {
        MainActivity main = loginWithChat("男");
        // The same account logs in to the chat server from another phone.
        DoctorClient other = new DoctorClient(1, userId(), "13800000001").connect();
        // waitChat keeps running ChatService until the latest showing dialog contains the
        // logged-in-elsewhere notice.
        waitChat("notice", () -> dialogText().contains("您的账户已在其他地点登陆"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hintSure).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.currentUser);
        // The "loginUser" preferences must be emptied as well as currentUser.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).getAll().isEmpty());
        // Only the other phone stays logged in: the app doesn't log in again.
        assertEquals(2, chat.logins(userId()));
        other.close();
    }
}
