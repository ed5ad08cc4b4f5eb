/*
 * Tests shipping addresses along the path a buyer takes: the buy screen's device packages, then
 * the order screen, then the address list, then the edit screen. add() fills the edit screen,
 * waits for it to finish and resumes the list so the list shows the new entry. stored() reads what
 * the REST replacement keeps, so each step is checked on the server as well as on screen. The test
 * covers default marking, edit, delete and picking an address back into the order.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shipping addresses, reached from buying a device package. */
public class AddressTest extends AccountTest {

    /** Adds an address through the edit screen and comes back to the list. */
    private void add(Activity manage, String name) throws Exception {
        // On the list screen tv_rightDo opens the edit screen; on the edit screen the same id
        // saves.
        click(manage, R.id.tv_rightDo);
        Activity edit = next(manage);
        type(edit, R.id.etd_maeName, name);
        type(edit, R.id.etd_maePhone, "13700137000");
        click(edit, R.id.rl_maeAddress);
        // The region picker is confirmed with whatever it preselects; the test reads the stored
        // province later instead of assuming one.
        confirmPicker();
        type(edit, R.id.et_maeAddressDetails, "东长安街1号院");
        click(edit, R.id.tv_rightDo);
        waitFor("the address to be saved", edit::isFinishing);
        // Pausing and resuming the list stands for coming back to it after the edit screen closed.
        resume(manage);
        waitFor(name + " in the list", () -> shown(manage).contains(name));
    }

    private JSONObject stored(String name) {
        // Returns null when no stored consignee has that name, which the deletion check relies on.
        return server.store.find("consignees", "consigneeName", name);
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedDeletedAndPicked() throws Exception {
        loggedIn();
        Activity buy = open(MyFuJiaServiceBuyActivity.class, null);
        ExpandableListView combos = (ExpandableListView) buy.findViewById(R.id.elv_mfsbCombo);
        waitFor("the packages", () -> combos.getAdapter() != null && combos.getCount() == 2);
        click(buy, R.id.tv_mfsbOComboBuy);
        // After switching to the package tab, row 1's buy button opens the device order screen.
        row(combos, 1).findViewById(R.id.tv_imfsbcbhBuy).performClick();
        Activity order = next(buy);
        click(order, R.id.rl_bdsSelectAdd);
        Activity manage = next(order);
        waitFor("the empty list", () -> shown(manage).contains("当前没有地址"));

        add(manage, "张三");
        add(manage, "李四");
        // The first address added becomes the default (Y); the second is stored as N.
        assertEquals("Y", stored("张三").getString("status"));
        assertEquals("N", stored("李四").getString("status"));
        String region = stored("张三").getString("consigneeAddressProvince");
        assertTrue(region.length() > 0 && shown(manage).contains(region));

        ListView list = (ListView) manage.findViewById(R.id.xlv_mamAddress);
        // Making 李四 the default must flip both stored statuses, so only one stays Y.
        rowWith(list, "李四").findViewById(R.id.ll_imamSetAddress).performClick();
        waitToast("默认地址设置成功");
        assertEquals("Y", stored("李四").getString("status"));
        assertEquals("N", stored("张三").getString("status"));

        rowWith(list, "张三").findViewById(R.id.ll_imamEdit).performClick();
        Activity edit = next(manage);
        assertEquals("张三", text(edit, R.id.etd_maeName));
        // Only the name is changed; the detail typed in add() must survive the edit.
        type(edit, R.id.etd_maeName, "张三丰");
        click(edit, R.id.tv_rightDo);
        waitFor("the change to be saved", edit::isFinishing);
        resume(manage);
        waitFor("the new name", () -> shown(manage).contains("张三丰"));
        assertEquals("东长安街1号院", stored("张三丰").getString("consigneeAddressDetail"));

        rowWith(list, "张三丰").findViewById(R.id.ll_imamDelete).performClick();
        dialog().findViewById(R.id.tv_YNSure).performClick();
        waitToast("删除成功");
        assertNull(stored("张三丰"));

        // Tapping a row picks it: the list closes with a result, and returnTo hands it to the
        // order screen, which shows the chosen name.
        tapRowWith(list, "李四");
        returnTo(order, manage);
        assertEquals("李四", text(order, R.id.tv_bdsName));
    }
}
