/*
 * Tests the profile screens against the user record in the stub store, and checks the record
 * itself after each save. A user registered elsewhere with missing fields lands on the completion
 * screen after login and fills the gaps with a picker and a sub-screen. Editing from the data
 * screen saves each field on its own: the sex picker, text fields through edit screens, and a head
 * photo uploaded to the server's file store. The last test checks that later saves never wipe
 * earlier ones. The edit helper opens a field's edit screen, types a value, saves and returns to
 * the data screen.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.UpdateBaseActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaMainActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaSetDataActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Completing the profile after login, and editing the personal data with a head photo. */
public class ProfileTest extends AccountTest {

    @Test
    public void incompleteProfileIsCompletedAfterLogin() throws Exception {
        // Registered elsewhere (not by this app), height and the emergency phone still missing.
        JSONObject u = server.store.addUser(PHONE, PASSWORD, "张三").put("userSourceCode", "WEB")
                .put("userSex", "男").put("userAge", 40).put("userWeight", 65).put("userBloodType", "A")
                .put("userIdentityCard", "11010119900307451X").put("userAddressProvince", "北京市")
                .put("userAddressCity", "东城区").put("userAddressDetail", "东长安街1号").put("urgencyLinkMan", "王五");
        // Because the profile is incomplete, login leads to the completion screen instead of home.
        LoginActivity login = logIn(PHONE, PASSWORD);
        Activity base = next(login);
        assertEquals(UpdateBaseActivity.class, base.getClass());
        waitFor("the server's data", () -> "王五".equals(text(base, R.id.tv_updateBaseLinkman)));
        click(base, R.id.rl_updateBaseHeight);
        // The height picker is confirmed without being moved, and the store then records "30" as
        // the height.
        confirmPicker();
        edit(base, R.id.rl_updateBaseLinkPhone, R.id.etd_msudNumber, "13700137000");
        click(base, R.id.tv_updateBaseNext);
        assertEquals(MainActivity.class, next(base).getClass());
        // Finishing the completion screen marks the record's organizing status as "Y". Fields that
        // were already set, such as sex, are kept.
        assertEquals("Y", u.getString("organizingDataStatus"));
        assertEquals("30", u.getString("userHeight"));
        assertEquals("13700137000", u.getString("urgencyLinkPhone"));
        assertEquals("男", u.getString("userSex"));
    }

    @Test
    public void personalDataIsEditedFieldByFieldWithAHeadPhoto() throws Exception {
        loggedIn();
        JSONObject u = server.store.userByName(PHONE).put("userSex", "女");
        Activity hub = open(MyFuJiaMainActivity.class, null);
        click(hub, R.id.rl_userHead);
        Activity data = next(hub);
        assertEquals(MyFuJiaSetDataActivity.class, data.getClass());
        // The sex is set to 女 on the server first, so the picker confirmed below changes it to 男
        // and the toast shows the save.
        waitFor("the server's data", () -> "女".equals(text(data, R.id.tv_updateBaseSex)));
        click(data, R.id.rl_updateBaseSex);
        confirmPicker();
        waitToast("修改成功");
        assertEquals("男", u.getString("userSex"));

        edit(data, R.id.rl_updateBaseLinkman, R.id.etd_msudText, "王五");
        assertEquals("王五", text(data, R.id.tv_updateBaseLinkman));
        assertEquals("王五", u.getString("urgencyLinkMan"));
        // Saving the link man left the sex saved just before unchanged.
        assertEquals("男", u.getString("userSex"));

        click(data, R.id.rl_updateBaseHead);
        dialog().findViewById(R.id.bt_dshPhoto).performClick();
        // Two results are answered in turn, with request codes 2107 and then 2108, each carrying a
        // bitmap in its data extra. The second result leads to the upload.
        answer(data, 2107, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        answer(data, 2108, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The upload is finished once the stored head address starts with the server's base URL.
        waitFor("the head image upload", () -> u.optString("userHeadImage").startsWith(server.base()));
        // The address without the base URL is the key of the uploaded file in the server's file
        // store.
        String path = u.getString("userHeadImage").substring(server.base().length());
        assertTrue(server.files.get(path).length > 0);
        // The app's current user picks up the same head address the server stored.
        waitFor("the new head address", () -> u.getString("userHeadImage").equals(MyApplication.currentUser.getHeadUrl()));
    }

    @Test
    public void eachEditStaysAfterTheNextOnes() throws Exception {
        loggedIn();
        JSONObject u = server.store.userByName(PHONE).put("urgencyLinkMan", "王五");
        Activity data = open(MyFuJiaSetDataActivity.class, null);
        waitFor("the server's data", () -> "王五".equals(text(data, R.id.tv_updateBaseLinkman)));
        // The phone and address are saved before the weight, so the weight save must not bring
        // them back to older values.
        edit(data, R.id.rl_updateBaseLinkPhone, R.id.etd_msudNumber, "13700137000");
        edit(data, R.id.rl_updateBaseAddress, R.id.et_msudMoreText, "东长安街1号");
        assertEquals("13700137000", u.getString("urgencyLinkPhone"));
        click(data, R.id.rl_updateBaseWeight);
        confirmPicker();
        // The weight picker is confirmed without being moved, which stores "10".
        waitFor("the new weight", () -> "10".equals(u.getString("userWeight")));
        assertEquals("13700137000", u.getString("urgencyLinkPhone"));
        assertEquals("东长安街1号", u.getString("userAddressDetail"));
        edit(data, R.id.rl_updateBaseLinkman, R.id.etd_msudText, "赵六");
        // The last edit, of the link man, leaves the weight saved before it unchanged.
        assertEquals("10", u.getString("userWeight"));
    }

    /** Opens a field's edit screen from the data screen, types the value, saves and comes back. */
    private void edit(Activity data, int row, int input, String value) throws Exception {
        click(data, row);
        Activity edit = next(data);
        type(edit, input, value);
        click(edit, R.id.tv_rightDo);
        // returnTo hands control back from the closed edit screen to the data screen, so the data
        // screen can be used for the next edit.
        returnTo(data, edit);
    }
}
