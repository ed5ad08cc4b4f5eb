/*
 * Tests the account security screens: changing the phone number with a code sent to the new
 * number, and changing the password. Both flows check that a wrong password is refused first and
 * that the retry then succeeds. The store's user record, the current user and the masked number on
 * the security screen must all follow a successful change. After a password change the app logs
 * the patient out and goes back to login.
 */
package com.welsaro.user.account;

import android.app.Activity;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaAccountSecurityActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaUpdataPasswordSucceedActivity;
import com.welsaro.user.view.DialogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Changing the phone number, and the password (the old one is checked). */
public class SecurityTest extends AccountTest {

    private static final String NEW_PHONE = "13900001111";

    @Test
    public void phoneNumberIsChangedWithACodeSentToTheNewNumber() throws Exception {
        loggedIn();
        JSONObject u = server.store.userByName(PHONE);
        Activity security = open(MyFuJiaAccountSecurityActivity.class, null);
        // The number is shown with its middle four digits masked: 13900001111 would show as
        // 139****1111, its first three and last four digits.
        assertEquals("138****8000", text(security, R.id.tv_mfsaAcountNumber));
        click(security, R.id.tv_mfsaUpdata);
        Activity change = next(security);
        type(change, R.id.etd_mcaOldPhone, PHONE);
        type(change, R.id.etd_mcaLoginPassword, PASSWORD);
        type(change, R.id.etd_mcaNewPhone, NEW_PHONE);
        click(change, R.id.tv_mcaGetCode);
        waitToast("验证码发送成功");
        // The code comes from the store under the new number plus "|_UPDATEMOBILE_", so it is sent
        // to the new number, not the old one.
        type(change, R.id.etd_mcaCode, server.store.authCodes.get(NEW_PHONE + "|_UPDATEMOBILE_"));
        // A wrong password is typed after the code, so the server refuses the change even though
        // the code is right.
        type(change, R.id.etd_mcaLoginPassword, "nottheone");
        click(change, R.id.tv_mcaSure);
        waitToast("密码错误");
        // The loading dialog is closed on refusal; the static field is null once it has been
        // dismissed.
        assertNull("a refused change closes the loading dialog", DialogUtil.loadingDialog);
        type(change, R.id.etd_mcaLoginPassword, PASSWORD);
        click(change, R.id.tv_mcaSure);
        // The change screen finishes itself once the change succeeds.
        waitFor("the change", change::isFinishing);
        assertEquals(NEW_PHONE, u.getString("userName"));
        assertEquals(NEW_PHONE, MyApplication.currentUser.getUserName());
        resume(security);
        // Resuming the security screen makes it show the new number, masked in the same way.
        assertEquals("139****1111", text(security, R.id.tv_mfsaAcountNumber));
    }

    @Test
    public void passwordIsChangedThenThePatientLogsInAgain() throws Exception {
        loggedIn();
        Activity security = open(MyFuJiaAccountSecurityActivity.class, null);
        click(security, R.id.tv_mfsaPsswordUpdata);
        Activity change = next(security);
        type(change, R.id.etd_mcpOldPassword, "nottheone");
        type(change, R.id.etd_mcpNewPassword, "new789");
        type(change, R.id.etd_mcpAgainPassword, "new789");
        click(change, R.id.tv_mcpSure);
        waitToast("原密码错误");
        // The refused attempt leaves the stored password unchanged.
        assertEquals(PASSWORD, server.store.userByName(PHONE).getString("userPassword"));
        type(change, R.id.etd_mcpOldPassword, PASSWORD);
        click(change, R.id.tv_mcpSure);
        Activity done = next(change);
        assertEquals(MyFuJiaUpdataPasswordSucceedActivity.class, done.getClass());
        assertEquals("new789", server.store.userByName(PHONE).getString("userPassword"));
        // Five seconds of idling let the success screen move on to login by itself, and that also
        // clears the current user.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class, next(done).getClass());
        assertNull(MyApplication.currentUser);
    }
}
