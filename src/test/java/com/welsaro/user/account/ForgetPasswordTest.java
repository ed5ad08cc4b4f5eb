/*
 * Walks the forgotten-password flow from the login screen through identity and auth-code checks to
 * the new password, the success screen, and back to login. The test reads the auth code the stub
 * server issued from its store, keyed by phone and purpose, and checks the stored password
 * afterwards.
 */
package com.welsaro.user.account;

import android.app.Activity;

import com.welsaro.user.R;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.RegisterPasswrodSucceedActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A forgotten password. */
public class ForgetPasswordTest extends AccountTest {

    @Test
    public void forgottenPasswordIsResetWithTheAuthCode() throws Exception {
        patient();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forgetPwd);
        Activity forget = next(login);
        type(forget, R.id.etd_fpUserTrueName, "张三");
        type(forget, R.id.etd_fpPhone, PHONE);
        click(forget, R.id.tv_fpGetCode);
        waitToast("验证码已发送");
        // The code is read from the store under the key phone plus "|_RETRIEVEPASSWORD_", which is
        // the same code the server just sent.
        type(forget, R.id.etd_fpCode, server.store.authCodes.get(PHONE + "|_RETRIEVEPASSWORD_"));
        click(forget, R.id.tv_fpSure);
        Activity reset = next(forget);
        type(reset, R.id.etd_rpNewPassword, "new456");
        type(reset, R.id.etd_rpAgainPassword, "new456");
        click(reset, R.id.tv_rpSure);
        Activity done = next(reset);
        assertEquals(RegisterPasswrodSucceedActivity.class, done.getClass());
        // The server's user record, found by the phone as user name, now holds the new password.
        assertEquals("new456", server.store.userByName(PHONE).getString("userPassword"));
        click(done, R.id.tv_rpGoLogin);
        assertEquals(LoginActivity.class, next(done).getClass());
    }
}
