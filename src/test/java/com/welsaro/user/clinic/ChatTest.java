/*
 * Tests chatting with the doctor of an open text consultation through a stub doctor client linked
 * to the chat server. Messages are checked on both sides: text the patient sends arrives in the
 * doctor's inbox with the consultation and sender ids, and the doctor's reply shows up as a new
 * row in the chat list. A camera photo and a held voice recording are each uploaded to the
 * server's file store, and only their addresses reach the doctor. The list ends with four rows.
 */
package com.welsaro.user.clinic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;

import com.welsaro.stubs.chat.DoctorClient;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.uitl.audiochat.AudioRecorderButton;

import org.json.JSONObject;
import org.junit.Test;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with the doctor of an open text consultation: text both ways, a photo and a voice message. */
public class ChatTest extends ClinicBase {

    /** The next chat the doctor gets, the app running meanwhile. */
    private JSONObject heard(DoctorClient doctor) throws Exception {
        // poll removes the message it returns, so each call yields the next message, in the order
        // the doctor received them.
        waitChat("a message to the doctor", () -> !doctor.inbox.isEmpty());
        return doctor.inbox.poll();
    }

    @Test
    public void chatWithTheDoctorInTextPhotoAndVoice() throws Exception {
        MainActivity main = loginWithChat();
        // id is the open consultation's id, and each message must carry it as businessId.
        int id = textConsultation("胸闷", true);
        DoctorClient doctor = new DoctorClient(501, "王建国").connect();
        Activity records = hubTile(main, R.id.ll_rcmText);
        tapRow(list(records, R.id.rctr_clinicList, 1), 1);
        Activity chatScreen = follow(records);
        assertEquals(RemoteChatActivity.class, chatScreen.getClass());
        ListView talk = (ListView) chatScreen.findViewById(R.id.listview);

        type(chatScreen, R.id.arc_input, "医生您好，我胸闷两天了");
        click(chatScreen, R.id.arc_send);
        JSONObject said = heard(doctor);
        assertEquals("医生您好，我胸闷两天了", said.getString("textContent"));
        assertEquals(id, said.getInt("businessId"));
        assertEquals(userId, said.getInt("fromUserId"));
        // Sending also adds the patient's own row to the list.
        waitChat("my row", () -> talk.getAdapter().getCount() == 1);

        doctor.send(userId, id, 8, "有没有胸痛？");
        waitChat("the doctor's row", () -> talk.getAdapter().getCount() == 2 && rowText(talk, 1).contains("有没有胸痛？"));
        // The reply is sent with the user id and the consultation id, so the app shows it in this
        // chat.
        assertEquals(0, talk.getAdapter().getItemViewType(1)); // on the doctor's side

        // A photo from the camera goes up to the server, then its address to the doctor.
        click(chatScreen, R.id.arc_more);
        click(chatScreen, R.id.icm_photo);
        Intent camera = shadowOf(chatScreen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 7, 7, (byte) 0xff, (byte) 0xd9};
        // The bytes are written to the file named in EXTRA_OUTPUT, standing in for the camera's
        // picture. The result below carries no data because the app reads that file.
        try (FileOutputStream f = new FileOutputStream(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            f.write(jpeg);
        }
        shadowOf(chatScreen).receiveResult(camera, Activity.RESULT_OK, null);
        JSONObject photo = heard(doctor);
        assertEquals(1, photo.getInt("operationType"));
        String url = photo.getString("textContent");
        // The uploaded file, found by its address minus the server's base URL, holds exactly the
        // bytes written.
        assertTrue(java.util.Arrays.equals(jpeg, server.files.get(url.substring(server.base().length()))));

        // Voice: hold the button three seconds, the microphone records, let go.
        click(chatScreen, R.id.arc_audio);
        AudioRecorderButton hold = (AudioRecorderButton) chatScreen.findViewById(R.id.btn_audioMessage);
        // ACTION_DOWN starts recording, which creates the recorder whose output path is read next.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        String recorded = shadowOf((MediaRecorder) field(hold, "recorder")).getOutputPath();
        // A few bytes are written to the recorder's output path so that there is a file to upload.
        try (FileOutputStream f = new FileOutputStream(recorded)) {
            f.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Holding for three seconds of looper time gives the duration of 3 checked below.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Letting go stops the recording and sends the voice message.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        JSONObject voice = heard(doctor);
        assertEquals(2, voice.getInt("operationType"));
        assertEquals(3, voice.getInt("duration"));
        assertTrue(server.files.containsKey(voice.getString("textContent").substring(server.base().length())));
        // The four rows are the patient's text, the doctor's reply, the photo and the voice
        // message.
        waitChat("four rows", () -> talk.getAdapter().getCount() == 4);
        assertEquals(5, talk.getAdapter().getItemViewType(3)); // my voice, on my side
        doctor.close();
    }
}
