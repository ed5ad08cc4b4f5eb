/*
 * Drives the app's chat connection against the stub chat server from HomeBase. The first test
 * checks the login message and the heartbeat exchange, then has a doctor client push a message and
 * follows it into a notification, the red remote-clinic tile and the notification tap. The second
 * test checks that the time-tick watchdog connects again only after the socket has closed. Waits
 * go through waitChat, so ChatService start intents the app queued are run on every poll. The
 * static ChatManager fields lastActiveTime and connecting are set and read directly, so the steps
 * must keep their order.
 */
package com.welsaro.user.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.welsaro.stubs.chat.DoctorClient;
import com.welsaro.user.R;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextRecordActivity;
import com.welsaro.user.uitl.hint.TextHintMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat connection — login, heartbeats, pushes to notifications and red dots, the reconnect watchdog. */
public class ChatTest extends HomeBase {

    /**
     * Rescans everything the server has received from the user on each call and counts the
     * messages whose operationType equals op; with -2 it gives 1 after the app's first heartbeat
     * and 2 once the app has answered the server's.
     */
    private int count(int op) throws Exception {
        int n = 0;
        for (JSONObject m : chat.received(userId())) {
            if (m.getInt("operationType") == op) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void chatLogsInAnswersHeartbeatsAndTurnsPushesIntoNotifications() throws Exception {
        MainActivity main = loginWithChat("男");
        // The server's first message from this user is the chat login, and it carries the
        // account's phone number as fromUserName.
        JSONObject login = chat.received(userId()).get(0);
        assertEquals("13800000001", login.getString("fromUserName"));
        waitChat("first heartbeat", () -> count(-2) == 1);
        // The server sends a heartbeat of its own, and the app's answer raises the count of type
        // -2 messages from 1 to 2.
        chat.heartbeat(userId());
        waitChat("heartbeat answered", () -> count(-2) == 2);

        // A doctor writes in consultation 7, which the user doesn't have open.
        DoctorClient doctor = new DoctorClient(5, "王医生").connect();
        doctor.send(userId(), 7, 8, "请补充检查结果");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the poll waits until exactly one exists.
        waitChat("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("王医生: 请补充检查结果", shadowOf(n).getContentText().toString());
        // The id of the consultation the doctor wrote in, 7, must end up in the TextHintMessage id
        // list kept for main.
        assertTrue(TextHintMessage.getIdList(main).contains(7));
        ImageView tile = (ImageView) main.findViewById(R.id.wiv_mianRemoteClinic);
        // The tile's drawable is compared by the resource id it was created from, which must be
        // the red icon.
        waitChat("red dot", () -> shadowOf(tile.getDrawable()).getCreatedFromResId() == R.drawable.main_remote_clinics_icon_red);

        // Tapping the notification brings the (single-task) home screen up with the list to open.
        n.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // onNewIntent is protected, so ReflectionHelpers calls it with the tap intent on the main
        // activity that already exists; main must then start the text record list.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, tap));
        assertEquals(RemoteClinicTextRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Closes only the doctor's connection; the chat server itself is stopped in HomeBase's
        // @After.
        doctor.close();
    }

    @Test
    public void watchdogLogsInAgainOnlyOnceTheSocketHasClosed() throws Exception {
        loginWithChat("男");
        waitChat("first heartbeat", () -> count(-2) == 1);
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // 46 s without a heartbeat, while the socket is still open: no second connection.
        ChatManager.lastActiveTime = System.currentTimeMillis() - 46000;
        // The TIME_TICK broadcast reaches the receiver that was registered at start-up.
        RuntimeEnvironment.getApplication().sendBroadcast(tick);
        // The condition is already true, so this only makes waitChat run any ChatService intent
        // the tick queued.
        waitChat("login intent handled", () -> true);
        // The sleep gives a stray second login time to reach the server before the logins are
        // counted.
        Thread.sleep(500);
        assertEquals(1, chat.logins(userId()));

        chat.drop(userId());
        // This uses plain waitFor, so ChatService is not run while the code waits for
        // ChatManager.connecting to fall after the server drops the socket.
        waitFor("socket closed", () -> !ChatManager.connecting);
        RuntimeEnvironment.getApplication().sendBroadcast(tick);
        // The same tick now has to produce a second login and leave the user online.
        waitChat("login again", () -> chat.logins(userId()) == 2 && chat.isOnline(userId()));
    }
}
