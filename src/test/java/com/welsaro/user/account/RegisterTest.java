/*
 * Tests registration against the stub server: the full form with the issued auth code, then the
 * follow-up disease screen, the success screen and home. It also covers a wrong code that creates
 * no user and no next screen, and the user agreement page, which is loaded from the stub server's
 * host. The form helper fills every field and submits, taking the auth code from the store unless
 * the caller passes one.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.webkit.WebView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.RegisterActivity;
import com.welsaro.user.ui.RegisterSucceed;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, the user agreement, and a wrong auth code refused. */
public class RegisterTest extends AccountTest {

    /**
     * The new user's phone, which is also the user name the store looks it up by.
     */
    private static final String NEW = "13900139000";

    /** Fills the register form up to the code the server sent (or the given one). */
    private Activity fillForm(Activity reg, String code) throws Exception {
        type(reg, R.id.etd_regPhone, NEW);
        click(reg, R.id.tv_regGetCode);
        waitToast("验证码已发送");
        // With a null code, the code the server stored under the new phone plus "|_REGISTER_" is
        // typed. Any other value is typed as it is given.
        type(reg, R.id.etd_regCode, code != null ? code : server.store.authCodes.get(NEW + "|_REGISTER_"));
        type(reg, R.id.etd_regUserTrueName, "李四");
        type(reg, R.id.etd_regPassword, "pass123");
        type(reg, R.id.etd_regRePassword, "pass123");
        click(reg, R.id.tv_regRegister);
        // The same activity is returned, so callers can chain next() or check it for refusal.
        return reg;
    }

    @Test
    public void registerWithTheAuthCodeThenLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        // The chain opens the register screen from login, fills and submits the form, and then
        // takes the disease screen that registering starts.
        Activity update = next(fillForm(next(login), null));
        type(update, R.id.et_reguCondition, "高血压");
        click(update, R.id.tv_reguSure);
        Activity done = next(update);
        assertEquals(RegisterSucceed.class, done.getClass());
        // The success screen shows both the phone and the password just chosen.
        assertTrue(texts(done).contains(NEW) && texts(done).contains("pass123"));
        JSONObject u = server.store.userByName(NEW);
        assertEquals("李四", u.getString("userTrueName"));
        assertEquals("高血压", u.getJSONObject("disease").getString("currentDisease"));
        // Only the current disease was typed, and the allergy history is stored as 无.
        assertEquals("无", u.getJSONObject("disease").getString("allergicHistory"));
        // Registering also logs the new user in.
        assertEquals(u.getInt("userId"), MyApplication.currentUser.getUserId());
        click(done, R.id.tv_regsNoHaveDevice);
        assertEquals(MainActivity.class, next(done).getClass());
    }

    @Test
    public void wrongAuthCodeIsRefused() throws Exception {
        // A fixed code is typed in place of the code the server issued.
        Activity reg = fillForm(open(RegisterActivity.class, null), "000000");
        waitToast("验证码错误");
        assertNull(shadowOf(reg).getNextStartedActivity());
        // No user record is created for the refused registration.
        assertNull(server.store.userByName(NEW));
    }

    @Test
    public void userAgreementIsShownFromThisHost() throws Exception {
        Activity reg = open(RegisterActivity.class, null);
        click(reg, R.id.tv_regUserAgreement);
        Activity agreement = next(reg);
        // The register screen stays open under the agreement.
        assertFalse(reg.isFinishing());
        String url = shadowOf((WebView) agreement.findViewById(R.id.info_webview)).getLastLoadedUrl();
        assertEquals(server.base() + "/information/getRegisterProtocol.shtml", url);
        // The URL the WebView loaded is fetched for real. Scanner with the \A delimiter reads the
        // whole response as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}
