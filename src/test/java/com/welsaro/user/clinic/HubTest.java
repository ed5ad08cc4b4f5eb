/*
 * Checks the clinic hub. The red dots on its text and video tiles follow the unread ids kept by
 * TextHintMessage and VoiceHintMessage, each tile starts its own screen, and pushes from the chat
 * server become system notifications and dots. The push test needs loginWithChat so that
 * ChatService is logged in. It polls with waitChat rather than waitFor, because only waitChat
 * delivers the service starts the app requests while waiting. Opening an unread text record then
 * clears both its stored id and its row's dot.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteClinicOrderActivity;
import com.welsaro.user.ui.remoteclinics.expert.RemoteClinicExpertListActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextRecordActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoRecordActivity;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic hub and its unread dots; consultation pushes become notifications and unread dots. */
public class HubTest extends ClinicBase {

    /**
     * Returns the raw visibility constant, compared against View.VISIBLE or View.GONE.
     */
    private static int dot(Activity hub, int id) {
        return hub.findViewById(id).getVisibility();
    }

    @Test
    public void hubShowsUnreadDotsAndOpensEachPart() throws Exception {
        MainActivity main = login();
        // An unread text consultation from before (kept across runs of the app).
        TextHintMessage.addId(main, 4711);
        // The id is added before the hub opens, so the hub reads it when it first shows its dots.
        click(main, R.id.ll_mianRemoteClinic);
        Activity hub = follow(main);
        assertEquals(RemoteClinicMainActivity.class, hub.getClass());
        // No consultation with that id exists in the store, so the dot here follows from the
        // stored id alone.
        assertEquals(View.VISIBLE, dot(hub, R.id.arm_red_text));
        assertEquals(View.GONE, dot(hub, R.id.arm_red_video));

        // tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i.
        int[] tiles = {R.id.ll_rcmOrder, R.id.ll_rcmExpert, R.id.ll_rcmText, R.id.ll_rcmVideo};
        Class<?>[] screens = {RemoteClinicOrderActivity.class, RemoteClinicExpertListActivity.class,
                RemoteClinicTextRecordActivity.class, RemoteclinicVideoRecordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(hub, tiles[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushesBecomeNotificationsAndUnreadDots() throws Exception {
        MainActivity main = loginWithChat();
        // Both consultations are seeded before the hub opens, so the text dot starts hidden.
        int text = textConsultation("胸闷", true);
        int video = videoConsultation("09:00", 4);
        click(main, R.id.ll_mianRemoteClinic);
        Activity hub = follow(main);
        assertEquals(View.GONE, dot(hub, R.id.arm_red_text));

        // The consultation id travels as businessId in the push's JSON. The push reaches the app
        // through ChatService, hence waitChat rather than waitFor.
        assertTrue(chat.push(userId, 4, "王建国医生回复了您的文字门诊", "{\"businessId\":" + text + ",\"operationType\":8}"));
        waitChat("text dot", () -> dot(hub, R.id.arm_red_text) == View.VISIBLE);
        // The text push must not light the video dot.
        assertEquals(View.GONE, dot(hub, R.id.arm_red_video));
        assertTrue(notified("王建国医生回复了您的文字门诊"));

        assertTrue(chat.push(userId, 5, "您的视频门诊即将开始", "{\"businessId\":" + video + ",\"operationType\":4}"));
        waitChat("video dot", () -> dot(hub, R.id.arm_red_video) == View.VISIBLE);
        assertTrue(notified("您的视频门诊即将开始"));
        // The video push stored exactly the video consultation's id; the text push did not go into
        // this list.
        assertEquals(java.util.Arrays.asList(video), VoiceHintMessage.getIdList(hub));

        // The text record shows its dot until opened.
        click(hub, R.id.ll_rcmText);
        Activity records = follow(hub);
        ListView list = list(records, R.id.rctr_clinicList, 1);
        // Position 1 is the first record after the header; its dot follows the unread text id.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.irtr_red).getVisibility());
        tapRow(list, 1);
        // Tapping this record starts the chat screen.
        assertEquals(RemoteChatActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        // The tap itself removes the id from the stored list, and the redrawn row hides its dot.
        assertTrue(TextHintMessage.getIdList(records).isEmpty());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.irtr_red).getVisibility());
    }

    private static boolean notified(String text) {
        // Every notification posted so far is searched, not just the latest.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (Notification n : all) {
            // Matches on the notification's body text; String.valueOf turns a missing text into
            // "null", which no expected text equals.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }
}
