/*
 * Checks the home screen after a login through the login screen. It covers the greeting, built
 * from the user's name with an honorific picked by the sex passed to login; each tile starting its
 * area; exiting only on the second back press; and the upload of a location fix to the REST stub's
 * "locations" list.
 */
package com.welsaro.user.home;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.customerservice.CustomerServiceMainActivity;
import com.welsaro.user.ui.detection.DetectionMainActivity;
import com.welsaro.user.ui.healthmanage.HealthManageListUI;
import com.welsaro.user.ui.information.InformationActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaMainActivity;
import com.welsaro.user.ui.reminder.ReminderMainUI;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and the location upload. */
public class HomeTest extends HomeBase {

    @Test
    public void homeGreetsTheUserTilesOpenTheAreasAndBackTwiceExits() throws Exception {
        MainActivity main = login("男");
        // With "男" the greeting gets the male honorific; the message shows the screen's texts if
        // the check fails.
        assertTrue(texts(main), texts(main).contains("您好,张三先生"));

        // tiles and areas are parallel arrays: clicking tiles[i] must start areas[i].
        int[] tiles = {R.id.wiv_mianDetction, R.id.wiv_mianRemoteClinic, R.id.wiv_mianHealthManage, R.id.wiv_mianSyspadTool,
                R.id.wiv_mianInformation, R.id.wiv_mianService, R.id.iv_mainMyFuJia};
        Class<?>[] areas = {DetectionMainActivity.class, RemoteClinicMainActivity.class, HealthManageListUI.class, ReminderMainUI.class,
                InformationActivity.class, CustomerServiceMainActivity.class, MyFuJiaMainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            // getNextStartedActivity consumes the started intent, so each check sees only the
            // start caused by the latest click.
            assertEquals(areas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        back(main);
        // The first back press only shows the toast and leaves the activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        // The second press finishes the home screen.
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a whole press, a down event and then an up event, so the activity's key handling sees
     * the key whichever of the two it reacts to.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homeUploadsTheUsersLocation() throws Exception {
        // The location permissions are granted before login, since the home screen is created
        // during login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = login("女");
        // The "女" sex gives the female honorific.
        assertTrue(texts(main), texts(main).contains("您好,张三女士"));

        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        // simulateLocation hands the fix to the listeners registered with the LocationManager.
        shadowOf(lm).simulateLocation(fix);
        // The store list is read once and polled afterwards, so it has to be the live list that
        // the upload adds to.
        final List<JSONObject> uploads = server.store.list("locations");
        waitFor("location upload", () -> uploads.size() == 1);
        JSONObject up = uploads.get(0);
        assertEquals(userId(), up.getInt("userId"));
        // Longitude must arrive as eastLongitude and latitude as northernLatitude, each within
        // 1e-6.
        assertEquals(116.4074, up.getDouble("eastLongitude"), 1e-6);
        assertEquals(39.9042, up.getDouble("northernLatitude"), 1e-6);
    }
}
