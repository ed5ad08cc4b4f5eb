/*
 * Tests the app's start-up path: the welcome screen checks the server's version, then routes to
 * the guide, Login or Main. Each test starts WelcomePageActivity and lets follow() wait for the
 * intent it fires and start that screen, as the system would. The guide tests show that finishing
 * the guide changes where the next start goes. The update tests seed a newer version code into the
 * REST replacement and drive the dialog the welcome screen shows, either to the installer intent
 * or to the app closing.
 */
package com.welsaro.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.welsaro.user.ui.GuidePageActivity;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.WelcomePageActivity;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.vo.UserVo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen's version check and routing, the update download, the guide. */
public class StartTest extends AppTest {

    /** A user who logged in before, as LoginActivity leaves it in the preferences. */
    private void savedUser(String password) throws Exception {
        // Registers the user on the server, then saves a UserVo built from that JSON with its
        // password DES-encrypted, so the welcome screen finds a previous login in UserPrefs.
        JSONObject u = server.store.addUser("13800000001", password, "张三");
        UserVo vo = new UserVo();
        vo.fromJson(u);
        vo.setUserPassword(DesCipher.encryptString(password));
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), vo);
    }

    @Test
    public void guidePagesLeadToLogin() throws Exception {
        // With no saved user and the guide not yet read, the welcome screen is expected to start
        // the guide.
        Activity guide = follow(start(WelcomePageActivity.class, null));
        assertEquals(GuidePageActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome);
        // Index 2 is the page the test treats as last; waitFor idles the main looper between tries
        // until a visible begin button turns up in the pager's tree.
        pager.setCurrentItem(2);
        // Only the last page shows its begin button.
        final View[] begin = new View[1];
        // A one-slot array carries the found view out of the lambda, which cannot assign a local.
        waitFor("the last page", () -> (begin[0] = visible(pager, R.id.tv_begin)) != null);
        begin[0].performClick();
        assertEquals(LoginActivity.class, follow(guide).getClass());
        // The guide is read: the next start goes to Login.
        assertEquals(LoginActivity.class, follow(start(WelcomePageActivity.class, null)).getClass());
    }

    @Test
    public void guidePagesComeBackWhenTheSystemRecreatesThem() throws Exception {
        // recreated() takes the guide down with a saved Bundle and builds it again from the same
        // intent; the pager must still reach its last page and show the begin button.
        Activity guide = recreated(follow(start(WelcomePageActivity.class, null)));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome);
        pager.setCurrentItem(2);
        waitFor("the last page", () -> visible(pager, R.id.tv_begin) != null);
    }

    /**
     * Depth-first search for the first view with the id that is VISIBLE; an invisible group's
     * children are never searched, and it returns null if nothing matches.
     */
    private static View visible(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedUserLogsInAutomatically() throws Exception {
        // With the server up, the saved user is logged in and the preferences keep the same user
        // name afterwards.
        savedUser("secret1");
        assertEquals(MainActivity.class, follow(start(WelcomePageActivity.class, null)).getClass());
        assertEquals("13800000001", UserPrefs.loadUser(RuntimeEnvironment.getApplication()).getUserName());
    }

    @Test
    public void offlineStartUsesTheSavedUser() throws Exception {
        savedUser("secret1");
        // The server is stopped before the welcome screen starts, yet routing still reaches Main
        // and currentUser comes from the saved preferences.
        server.stop();
        assertEquals(MainActivity.class, follow(start(WelcomePageActivity.class, null)).getClass());
        assertEquals("13800000001", com.welsaro.user.application.MyApplication.currentUser.getUserName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The test marks external storage as mounted before the download is triggered.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The test expects version code 2 to count as newer, so the welcome screen shows the
        // update dialog with this content.
        server.store.seed.getJSONObject("sysVersion").put("versionCode", 2).put("updateContent", "新功能");
        Activity welcome = start(WelcomePageActivity.class, null);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update button starts the download; the installer intent must carry the APK MIME
        // type, and the file at its data path must match the bytes served at /files/app.apk byte
        // for byte.
        dialog.findViewById(R.id.tv_dialogUpdate).performClick();
        final Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] got = java.nio.file.Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertArrayEquals(server.files.get("/files/app.apk"), got);
    }

    @Test
    public void cancellingTheUpdateClosesTheApp() throws Exception {
        server.store.seed.getJSONObject("sysVersion").put("versionCode", 2);
        Activity welcome = start(WelcomePageActivity.class, null);
        // Here only the dialog's existence is awaited; cancelling it must finish the welcome
        // screen.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogCancal).performClick();
        assertTrue(welcome.isFinishing());
    }
}
