/*
 * Checks the device management screen against the stub server's device store, in two flows that
 * share one opened list screen. A blood pressure meter seeded as bound is unbound through its
 * detail screen and a confirm dialog, and the list shows it as unbound once the list screen is
 * resumed. The ECG recorder's detail screen then starts a Bluetooth LE scan, which the test feeds
 * two fake devices. Picking the one device offered binds it to the logged-in user. The detail
 * screen closes and must leave no Bluetooth listener behind.
 */
package com.welsaro.user.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices: the list, unbinding one, and binding an ECG recorder found by a Bluetooth LE scan. */
public class DeviceTest extends AccountTest {

    @Test
    public void aDeviceIsUnboundAndARecorderFoundByScanIsBound() throws Exception {
        int id = loggedIn();
        // The seeded device belongs to the logged-in user and has classifyId 2, which the list
        // shows as 血压计 with the 已绑定 label.
        server.store.list("devices").add(new JSONObject().put("userId", id).put("classifyId", 2)
                .put("deviceNumber", "MUMU-0001").put("deviceState", "2"));
        // Both runtime permissions are granted before the screen opens, so scanning is not held
        // back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        Activity devices = open(MyFuJiaDeviceManageActivity.class, null);
        ListView list = (ListView) devices.findViewById(R.id.mf_dxListView);
        // The list fills from a server call, so the test polls the shown text instead of reading
        // it at once.
        waitFor("the devices", () -> shown(devices).contains("血压计\n已绑定"));
        assertTrue(shown(devices).contains("心电记录仪\n未绑定"));

        tapRowWith(list, "血压计");
        Activity bp = next(devices);
        click(bp, R.id.tv_mdjdoDeviceOperate);
        dialog().findViewById(R.id.tv_YNSure).performClick();
        waitToast("解绑成功");
        // Unbinding removes the record from the store rather than only changing its state.
        assertNull(server.store.find("devices", "deviceNumber", "MUMU-0001"));
        // The detail screen is destroyed and the list screen resumed so that the list reloads and
        // shows the new state.
        destroy(bp);
        resume(devices);
        waitFor("the unbound device", () -> shown(devices).contains("血压计\n未绑定"));

        tapRowWith(list, "心电记录仪");
        Activity ecg = next(devices);
        click(ecg, R.id.tv_mdjdoDeviceOperate);
        // Two fake devices are made: one named like a recorder, and one that carries the same
        // prefix as the meter's number.
        BluetoothDevice recorder = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(recorder).setName("RA-0001");
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(other).setName("MUMU-0002");
        // Results go to every LE scan callback registered with the default adapter, which the
        // operate click should have added. The other device is reported first, so the count check
        // below proves it was filtered out rather than merely reported second.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(other, -60, new byte[0]);
            scan.onLeScan(recorder, -50, new byte[0]);
        }
        // The main looper is moved nine seconds ahead so that any work the scan posts with a delay
        // has run before the choice dialog is read.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        Dialog choice = dialog();
        ListView found = (ListView) choice.findViewById(R.id.lv_dlsListView);
        // Only RA-0001 is offered; MUMU-0002 is dropped even though it was reported too.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        waitToast("激活成功");
        JSONObject bound = server.store.find("devices", "deviceNumber", "RA-0001");
        assertEquals(id, bound.getInt("userId"));
        // The ECG recorder is stored with classifyId 1, unlike the meter's 2.
        assertEquals(1, bound.getInt("classifyId"));
        assertTrue(ecg.isFinishing());
        destroy(ecg);
        // Destroying the finished screen has to unregister its Bluetooth listening; the helper
        // checks that nothing still listens.
        assertFalse("the closed device screen still listens", listensForBluetoothDevices());
    }
}
