package com.welsaro.user.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PaidSwitch;
import com.welsaro.stubs.rest.RestServer;
import com.welsaro.stubs.rest.Store;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.BuyDeviceServiceActivity;
import com.welsaro.user.ui.BuyServiceActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBalanceActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyRecordDeviceDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The balance, buying with Alipay, prepaid cards and purchase records. */
public class BuyTest extends AccountTest {

    /** An order as BuyServiceActivity/BuyDeviceServiceActivity create it, through the server's own handler. */
    private String order(int productId, int count) throws Exception {
        // Needs a logged-in user, since the token and userId come from MyApplication.currentUser;
        // every field is sent as a string, and the order number is what the handler returns.
        RestServer.Request r = new RestServer.Request();
        r.token = MyApplication.currentUser.getToken();
        r.json = new JSONObject().put("userId", "" + MyApplication.currentUser.getUserId()).put("payType", "1")
                .put("productId", "" + productId).put("totalCount", "" + count).put("consigneeName", "张三")
                .put("consigneeMobile", PHONE).put("consigneeAddressProvince", "北京市").put("consigneeAddressCity", "北京市")
                .put("consigneeAddressCounty", "东城区").put("consigneeAddressDetail", "东长安街1号").put("remarks", "");
        return server.endpoints.get("/order/create").handle(r).getString("orderNumber");
    }

    private void address(int userId, String name, String status) throws Exception {
        // Inserts a consignee directly with a fresh store id; status Y marks the default address.
        server.store.list("consignees").add(new JSONObject().put("id", server.store.nextId()).put("userId", userId)
                .put("consigneeName", name).put("consigneeMobile", PHONE).put("consigneeAddressProvince", "北京市")
                .put("consigneeAddressCity", "北京市").put("consigneeAddressCounty", "东城区")
                .put("consigneeAddressDetail", "东长安街1号").put("consigneePost", "").put("remarks", "").put("status", status));
    }

    @Test
    public void balanceListsTheRemainingCounts() throws Exception {
        int id = loggedIn();
        // Product 1 gets 3 counts and product 3 gets 2; the balance must list each with its count
        // and leave out a service with none.
        server.store.addCount(id, 1, 3);
        server.store.addCount(id, 3, 2);
        Activity balance = open(MyFuJiaServiceBalanceActivity.class, null);
        waitFor("the counts", () -> shown(balance).contains("单次心电检测\n3次"));
        assertTrue(shown(balance).contains("文字问诊\n2次"));
        assertFalse(shown(balance).contains("视频问诊"));
    }

    @Test
    public void buyAServiceWithAlipayCountsOnlyOncePaid() throws Exception {
        int id = loggedIn();
        Activity buy = open(MyFuJiaServiceBuyActivity.class, null);
        ExpandableListView once = (ExpandableListView) buy.findViewById(R.id.elv_mfsbOnceBuy);
        waitFor("the products", () -> once.getAdapter() != null && once.getCount() > 0);
        // Tapping position 0 expands the first group, so position 1 is its first product row.
        tapRow(once, 0);
        row(once, 1).findViewById(R.id.ll_imfsboItem).performClick();
        Activity order = next(buy);
        assertEquals(BuyServiceActivity.class, order.getClass());
        assertTrue(texts(order).contains("单次心电检测"));
        // Paying is only tried once the screen's private shopMessage has arrived from the server,
        // read through reflection.
        waitFor("the shop's pay configuration", () -> ReflectionHelpers.getField(order, "shopMessage") != null);
        // One tap on add takes the count from 1 to 2; the 20.00元 total and the stored totalMoney
        // 20.0 for 2 units mean 10 each.
        click(order, R.id.iv_bsAdd);
        assertEquals("20.00元", text(order, R.id.tv_bsTotal));
        PaidSwitch.set(true);
        click(order, R.id.tv_bsPay);
        waitToast("支付成功");
        assertTrue(order.isFinishing());
        JSONObject o = server.store.list("orders").get(0);
        assertEquals(2, o.getInt("totalCount"));
        assertEquals(20.0, o.getDouble("totalMoney"), 0.001);
        // Counts come with Alipay's notice to the server, once.
        assertEquals(0, server.store.count(id, 1));
        // The client's success adds nothing: the first payOrder returns true and adds the 2
        // counts, and a second notice for the same order returns false and adds none, leaving 0
        // then 2.
        assertTrue(server.store.payOrder(o.getString("orderNumber")));
        assertFalse(server.store.payOrder(o.getString("orderNumber")));
        assertEquals(2, server.store.count(id, 1));
    }

    @Test
    public void buyADevicePackageForTheDefaultAddress() throws Exception {
        int id = loggedIn();
        address(id, "王五", "N");
        // The Y address is inserted last yet must be the one the order screen shows.
        address(id, "张三", "Y");
        Activity buy = open(MyFuJiaServiceBuyActivity.class, null);
        ExpandableListView combos = (ExpandableListView) buy.findViewById(R.id.elv_mfsbCombo);
        waitFor("the packages", () -> combos.getAdapter() != null && combos.getCount() == 2);
        click(buy, R.id.tv_mfsbOComboBuy);
        row(combos, 1).findViewById(R.id.tv_imfsbcbhBuy).performClick();
        Activity order = next(buy);
        assertEquals(BuyDeviceServiceActivity.class, order.getClass());
        waitFor("the default address", () -> "张三".equals(text(order, R.id.tv_bdsName)));
        waitFor("the shop's pay configuration", () -> ReflectionHelpers.getField(order, "shopMessage") != null);
        type(order, R.id.et_bdsRemark, "工作日送达");
        EditText count = (EditText) order.findViewById(R.id.et_bdsCount);
        count.setText("");
        count.getText().insert(count.getSelectionStart(), "2");
        // Emptying the count field makes it read "1"; a digit typed at the cursor then gives "12".
        assertEquals("an emptied count reads 1, and a digit typed next follows it", "12", count.getText().toString());
        click(order, R.id.tv_bdsPay);
        waitToast("支付失败,请重新支付");
        assertTrue(order.findViewById(R.id.tv_bdsPay).isEnabled());
        JSONObject o = server.store.list("orders").get(0);
        assertEquals("心电设备套餐", o.getString("productName"));
        assertEquals("Y", o.getString("deviceFlag"));
        assertEquals("张三", o.getString("consigneeName"));
        assertEquals("工作日送达", o.getString("remarks"));
        assertEquals(Store.UNPAID, o.getString("state"));
        assertEquals(0, server.store.count(id, 1));
    }

    @Test
    public void prepaidCardAddsItsCountsOnce() throws Exception {
        int id = loggedIn();
        Activity buy = open(MyFuJiaServiceBuyActivity.class, null);
        click(buy, R.id.tv_mfsbOCardBuy);
        type(buy, R.id.et_mfsbCardNo, "880001");
        type(buy, R.id.et_mfsbCardPassword, "123456");
        click(buy, R.id.tv_mfsbCardRecharge);
        waitToast("充值成功");
        // The card adds 5 counts to product 3; using it again is refused with a server error code
        // and the count stays 5.
        assertEquals(5, server.store.count(id, 3));
        click(buy, R.id.tv_mfsbCardRecharge);
        waitToast("该卡已被使用[100902]");
        assertEquals(5, server.store.count(id, 3));
    }

    @Test
    public void purchaseRecordsPayDeleteAndDetails() throws Exception {
        loggedIn();
        // One device-package order paid through the store, and one order of 3 units of product 1
        // left unpaid.
        String device = order(102, 1);
        server.store.payOrder(device);
        String unpaid = order(1, 3);
        Activity buy = open(MyFuJiaServiceBuyActivity.class, null);
        click(buy, R.id.tv_mfsbOBuyRecord);
        ListView records = (ListView) buy.findViewById(R.id.xlv_mfsbBuyList);
        waitFor("the records", () -> shown(buy).contains(unpaid) && shown(buy).contains(device));
        View row = row(records, 1);
        assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_imfsbrState)).getText().toString());
        row.findViewById(R.id.tv_imfsbrState).performClick();
        waitToast("支付失败");
        row.findViewById(R.id.iv_imfsbrDelete).performClick();
        dialog().findViewById(R.id.tv_YNSure).performClick();
        waitFor("the unpaid order to go", () -> !shown(buy).contains(unpaid));
        assertEquals(null, server.store.find("orders", "orderNumber", unpaid));
        // A paid order stays.
        row(records, 1).findViewById(R.id.iv_imfsbrDelete).performClick();
        dialog().findViewById(R.id.tv_YNSure).performClick();
        waitToast("已付款的订单不能删除[100803]");
        assertNotNull(server.store.find("orders", "orderNumber", device));
        // Tapping the paid device order opens its details, which must show the joined address and
        // the package price.
        tapRow(records, 1);
        Activity details = next(buy);
        assertEquals(MyFuJiaServiceBuyRecordDeviceDetailsActivity.class, details.getClass());
        waitFor("the details", () -> shown(details).contains("心电设备套餐"));
        assertTrue(shown(details).contains("北京市北京市东城区东长安街1号"));
        assertTrue(shown(details).contains("¥599.00"));
    }
}
