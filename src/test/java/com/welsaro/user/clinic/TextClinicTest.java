/*
 * Books text consultations through 门诊挂号 and checks each way of paying: from the prepaid visit
 * count, and by privilege code after a profile step. It also checks the recharge offer when no
 * visits are left and the hint shown when department or level is missing. book() drives the order
 * screen. It waits for the departments loaded into the screen's divisionList field, picks a
 * department and then a level from popups, taps next and taps the pay row in the dialog. It
 * returns the order screen so that follow() can reach whatever screen starts next. Each test then
 * checks both the screens reached and the stub store's records and counts.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.other.DeviceMedia;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.ui.remoteclinics.RemoteClinicOrderActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextPayActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextSubmintSucceedActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextUploadInfoActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextUpdateBaseActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemotecClinicTextCodePayActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a text consultation, and the rules of paying for it. */
public class TextClinicTest extends ClinicBase {

    /** Hub → 门诊挂号: department and level picked, pay type chosen; returns the screen that follows. */
    private Activity book(MainActivity main, int payType) throws Exception {
        Activity order = hubTile(main, R.id.ll_rcmOrder);
        assertEquals(RemoteClinicOrderActivity.class, order.getClass());
        // field reads the private list by reflection; waiting on it keeps the department popup
        // from opening empty.
        waitFor("departments", () -> ((List<?>) field(order, "divisionList")).size() > 0);
        click(order, R.id.rl_rcotSelectDepartment);
        pick("心内科");
        // Levels load only after a department is picked, so the level popup needs this second
        // wait.
        waitFor("levels", () -> ((List<?>) field(order, "doctorLevelList")).size() > 0);
        click(order, R.id.rl_rcotSelectDoctorLevel);
        pick("主任医师");
        // Next is tapped only once the chosen level shows; otherwise the screen may treat the
        // selection as incomplete and show the hint instead.
        waitFor("level shown", () -> "主任医师".equals(text(order, R.id.tv_rcotSelectDoctorLevel)));
        click(order, R.id.tv_rcotNext);
        // payType is the id of a row in the pay dialog, such as ll_payBalance or ll_payCode.
        tapDialog(payType);
        return order;
    }

    @Test
    public void bookPayFromTheCountAndGoToTheChat() throws Exception {
        MainActivity main = login();
        // Two prepaid visits, so paying one leaves 1, as both the success screen and the store
        // later show.
        server.store.addCount(userId, TEXT, 2);
        Activity upload = follow(book(main, R.id.ll_payBalance));
        assertEquals(RemoteClinicTextUploadInfoActivity.class, upload.getClass());
        type(upload, R.id.et_rcuiSymptom, "胸闷两天");
        type(upload, R.id.et_rcuiAllergy, "青霉素");
        takePhoto(upload, R.id.gv_rcuigridview);
        click(upload, R.id.tv_rcuiSubmit);

        Activity pay = follow(upload);
        assertEquals(RemoteClinicTextPayActivity.class, pay.getClass());
        click(pay, R.id.tv_rcpPaydDo);
        tapDialog(R.id.tv_YNSure);
        // The confirmation dialog's yes button charges one visit and starts the success screen.
        Activity done = follow(pay);
        assertEquals(RemoteClinicTextSubmintSucceedActivity.class, done.getClass());
        // 2 visits minus the 1 just spent.
        assertEquals("1", ((android.widget.TextView) done.findViewById(R.id.tv_rcssCount)).getText().toString());

        JSONObject c = server.store.list("textClinics").get(0);
        assertEquals(1, c.getInt("status"));
        assertEquals("胸闷两天", c.getString("currentDisease"));
        // No duration was typed on the form, yet the stored record holds 无.
        assertEquals("无", c.getString("duration"));
        assertEquals("王建国", c.getString("doctorName"));
        assertEquals(1, c.getJSONArray("photos").length());
        assertEquals(1, server.store.count(userId, TEXT));

        click(done, R.id.tv_rcssGo);
        Intent chat = shadowOf(done).getNextStartedActivity();
        assertEquals(RemoteChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the booked record, its id passed as opId.
        assertEquals(c.getInt("id"), chat.getIntExtra("opId", 0));
    }

    @Test
    public void anAlbumPhotoOnTheIllnessFormIsUploaded() throws Exception {
        MainActivity main = login();
        // One visit is enough for the balance choice to lead straight to the illness form.
        server.store.addCount(userId, TEXT, 1);
        Activity upload = follow(book(main, R.id.ll_payBalance));
        DeviceMedia.install();
        // A single 40x30 image in a Camera album, so the album list and photo grid each have
        // exactly one entry.
        DeviceMedia.add("Camera", "a.png", 40, 30);
        GridView g = (GridView) upload.findViewById(R.id.gv_rcuigridview);
        // The grid's last cell is tapped; it opens the popup offering the album.
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        tapPopup(R.id.ll_raudPictures);
        Activity albums = follow(upload);
        tapRow((ListView) albums.findViewById(R.id.listview), 0);
        Activity photos = follow(albums);
        GridView pics = (GridView) photos.findViewById(R.id.gridview);
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        click(photos, R.id.finish_btn);
        // Results are handed back by hand, first from photos to albums and then from albums to
        // upload, because Robolectric does not deliver them between activities itself.
        shadowOf(albums).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        click(albums, R.id.actionSure);
        shadowOf(upload).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // The form the system recreates keeps the photo.
        upload = recreated(upload);
        // Submitting the recreated form and finding one uploaded photo shows that the selection
        // survived recreation.
        click(upload, R.id.tv_rcuiSubmit);
        assertEquals(RemoteClinicTextPayActivity.class, follow(upload).getClass());
        assertEquals(1, server.store.list("textClinics").get(0).getJSONArray("photos").length());
    }


    @Test
    public void privilegeCodeChoiceReachesTheCodeScreenThroughTheProfileStepAndAWrongCodeIsRefused() throws Exception {
        MainActivity main = login();
        // Profile filled in but not confirmed yet: the booking asks for it first.
        user.put("organizingDataStatus", "N").put("userHeight", 170).put("userWeight", 65).put("userBloodType", "A")
                .put("userIdentityCard", "110101195601010011").put("userAddressProvince", "广东省").put("userAddressCity", "广州市")
                .put("userAddressDetail", "天河路1号").put("urgencyLinkMan", "张小明").put("urgencyLinkPhone", "13800000002");
        // Both the store's user and the app's cached user are marked N; booking then sends the
        // patient to the profile step first.
        com.welsaro.user.application.MyApplication.currentUser.setOrganizingDataStatus("N");
        Activity profile = follow(book(main, R.id.ll_payCode));
        assertEquals(RemoteClinicTextUpdateBaseActivity.class, profile.getClass());
        // The address is among the last profile values shown, so its text signals that the profile
        // has finished loading.
        waitFor("profile loaded", () -> "天河路1号".equals(text(profile, R.id.tv_updateBaseAddress)));
        click(profile, R.id.tv_updateBaseNext);
        Activity upload = follow(profile);
        // Confirming the profile sets the flag to Y on the server side.
        assertEquals("Y", user.getString("organizingDataStatus"));
        click(upload, R.id.tv_rcuiSubmit);
        Activity codePay = follow(upload);
        assertEquals(RemotecClinicTextCodePayActivity.class, codePay.getClass());

        type(codePay, R.id.et_rctcpCode, "FJ0000X");
        click(codePay, R.id.tv_rctcpSure);
        // A wrong code is refused with a toast; the record stays at status 0, illness given but
        // unpaid.
        waitToast("优惠码错误");
        // c is read once and checked again after the right code, so the store updates this same
        // object in place.
        JSONObject c = server.store.list("textClinics").get(0);
        assertEquals(0, c.getInt("status"));
        type(codePay, R.id.et_rctcpCode, "FJ2016A");
        click(codePay, R.id.tv_rctcpSure);
        Activity done = follow(codePay);
        assertEquals(RemoteClinicTextSubmintSucceedActivity.class, done.getClass());
        assertEquals(1, c.getInt("status"));
        assertEquals("PRIVILEGE_CODE", c.getString("paidBy"));
        // No visits were ever added and the count stays 0, so paying by code did not take a visit.
        assertEquals(0, server.store.count(userId, TEXT));
    }

    @Test
    public void nextBeforeDepartmentAndLevelShowsTheHint() throws Exception {
        Activity order = hubTile(login(), R.id.ll_rcmOrder);
        waitFor("departments", () -> ((List<?>) field(order, "divisionList")).size() > 0);
        click(order, R.id.tv_rcotNext);
        // Without both choices no pay dialog appears; the dialog showing holds the hint instead.
        assertNull(dialog().findViewById(R.id.ll_payBalance));
        assertEquals("请选择完整的  科室  , 医生级别 信息", text(dialog(), R.id.tv_hintContent));
    }

    @Test
    public void noTextVisitLeftOffersTheRecharge() throws Exception {
        MainActivity main = login();
        Activity order = book(main, R.id.ll_payBalance);
        // No visits were added, so choosing balance leads to the yes/no recharge dialog; the wait
        // lasts until that dialog is the one showing.
        waitFor("recharge offer", () -> dialog().findViewById(R.id.tv_YNContent) != null);
        assertTrue(text(dialog(), R.id.tv_YNContent).contains("购买服务"));
        tapDialog(R.id.tv_YNSure);
        assertEquals(MyFuJiaServiceBuyActivity.class, follow(order).getClass());
        // Declining to book and going to buy the service leaves no consultation record.
        assertTrue(server.store.list("textClinics").isEmpty());
    }
}
