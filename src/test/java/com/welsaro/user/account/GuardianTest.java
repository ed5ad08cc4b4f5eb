/*
 * Checks the guardian list and unbinding one guardian through the row's swipe menu. The list
 * screen loads two guardians seeded in the stub store for the logged-in user. A hand-made swipe
 * gesture is sent to the list, followed by a tap where the revealed menu sits and a confirm in the
 * dialog. The removed guardian must disappear from the screen and from the store, and the other
 * must stay.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.myfujia.MyFuJiaGuardianActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guardians: the list and unbinding one with the row's swipe menu. */
public class GuardianTest extends AccountTest {

    /**
     * Sends one single-pointer touch event to the list at (x, y), with down time and event time
     * both set to now. The event is recycled afterwards because MotionEvent.obtain hands out
     * pooled instances.
     */
    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void guardiansAreListedAndOneIsUnbound() throws Exception {
        int id = loggedIn();
        server.store.list("guardians").add(new JSONObject().put("userId", id).put("guardianUserId", 2001)
                .put("name", "李娜").put("phone", "13911112222"));
        server.store.list("guardians").add(new JSONObject().put("userId", id).put("guardianUserId", 2002)
                .put("name", "王强").put("phone", "13933334444"));
        Activity guardians = open(MyFuJiaGuardianActivity.class, null);
        waitFor("the guardians", () -> shown(guardians).contains("李娜\n13911112222") && shown(guardians).contains("王强"));

        // Swipe the row to the left, then tap 解除绑定 in the menu it shows.
        ListView list = (ListView) guardians.findViewById(R.id.sml_listView);
        View row = rowWith(list, "李娜");
        // The vertical centre of the row keeps every touch on this row. For a row spanning 100 to
        // 200 the touches land at y = 150.
        float y = (row.getTop() + row.getBottom()) / 2f;
        float right = row.getRight();
        // The gesture starts 10 px inside the right edge and moves to 60 px and then 200 px in.
        // The first small move lets the list see a horizontal drag before the long one.
        touch(list, MotionEvent.ACTION_DOWN, right - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 60, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 200, y);
        touch(list, MotionEvent.ACTION_UP, right - 200, y);
        // One second of idling lets the menu finish opening before it is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A tap 20 px inside the right edge lands on the menu item now shown over the row's right
        // end.
        touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(list, MotionEvent.ACTION_UP, right - 20, y);
        dialog().findViewById(R.id.tv_YNSure).performClick();
        waitFor("the guardian to go", () -> !shown(guardians).contains("李娜"));
        assertTrue(shown(guardians).contains("王强"));
        assertEquals(1, server.store.list("guardians").size());
        // The one remaining record must not be the unbound guardian, 2001.
        assertFalse(server.store.list("guardians").get(0).toString().contains("2001"));
    }
}
