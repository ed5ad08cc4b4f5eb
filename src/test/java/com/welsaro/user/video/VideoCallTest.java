/*
 * Runs the patient side of a doctor's video call against stub chat and video servers on a
 * simulated host. The host has camera entries, a paced microphone source, an H.264 decoder shadow,
 * a speaker listener and media-player info. Setup logs the patient in and waits until both servers
 * see them; each test then has DoctorPeer call, and drives the ringing dialog, the call screen and
 * the app's services. Robolectric only records service starts and activity launches, so
 * runServices delivers service intents by hand, and next and nextOrNull pick launches of one
 * class; both drain the shadow queues. The keyFrames and sound counters are filled from host
 * callbacks and polled with waitFor.
 */
package com.welsaro.user.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldavex.androidsdk.Media.MediaCapturer;
import com.eldavex.androidsdk.Media.VideoImage;
import com.eldavex.androidsdk.SDKInterface;
import com.welsaro.stubs.chat.ChatServer;
import com.welsaro.stubs.chat.DoctorClient;
import com.eldavex.androidsdk.Media.VideoImage;
import com.welsaro.stubs.video.DoctorPeer;
import com.welsaro.stubs.video.VideoServer;
import com.welsaro.user.AppTest;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.service.VideoService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's video call reaches the logged-in patient (ringing, answer or reject, live call, hang-up). */
public class VideoCallTest extends AppTest {

    private VideoServer video;
    private DoctorPeer doctor;
    /**
     * Each controller is created from the first intent runServices sees for its service and is
     * reused after that.
     */
    private ServiceController<VideoService> service;
    private ChatServer chat;
    private ServiceController<ChatService> chatService;
    /**
     * userId comes from the stub store. patient is the video-server id, "200" prefixed to it, so
     * userId 17 gives 20017.
     */
    private int userId, patient;
    /**
     * The VideoCallDialogActivity last opened by ring, checked by answer and by the reject test.
     */
    private Activity ringing;
    /** H.264 key frames fed to the host's decoder, PCM bytes (not silent) written to the speaker. */
    private final AtomicInteger keyFrames = new AtomicInteger(), sound = new AtomicInteger();
    /**
     * Counts a whole write once any byte is non-zero. A 2048-byte buffer with one non-zero byte
     * adds 2048; all-zero writes add nothing.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, pcm, format) -> {
        for (byte b : pcm) {
            if (b != 0) {
                sound.addAndGet(pcm.length);
                return;
            }
        }
    };

    @Before
    public void patientLogsIn() throws Exception {
        // The app keeps these in statics, which outlive one test's application.
        MyApplication.currentUser = null;
        BaseActivity.activityStack.clear();
        BaseActivity.activityListeners.clear();
        // Both servers start before login, so the app can reach them when its services come up.
        chat = new ChatServer().start();
        video = new VideoServer().start();
        // The host: two cameras, a microphone delivering 1024-sample frames in real time, an H.264
        // decoder, a speaker and the ring tone.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Paces reads at size / 64 ms; 2048 bytes wait 32 ms. data is left untouched
                    // and the full size is reported read.
                    Thread.sleep(size / 64);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        // Decoder for video/avc with two 1 << 20 (1,048,576) buffer sizes. The callback only
        // inspects input and writes no output.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> {
            byte[] nal = new byte[Math.min(5, in.remaining())];
            in.get(nal);
            // Byte 3 equal to 1 ends the start code, and the NAL header's low five bits equal to 7
            // mark an H.264 sequence parameter set.
            if (nal.length == 5 && nal[3] == 1 && (nal[4] & 0x1f) == 7) {
                keyFrames.incrementAndGet();
            }
            // Marks the rest of the input as consumed.
            in.position(in.limit());
        }));
        ShadowAudioTrack.addAudioDataListener(speaker);
        // Every media source reports 3000 ms duration and no prepare delay, so the ring tone can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        JSONObject user = server.store.addUser("13900000007", "123456", "李明").put("organizingDataStatus", "Y");
        userId = user.getInt("userId");
        patient = Integer.parseInt("200" + userId);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etd_userName)).setText("13900000007");
        ((EditText) login.findViewById(R.id.etd_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class, follow(login).getClass());
        // runServices always returns true, so each poll also delivers pending service intents, and
        // the condition rests on the two online checks.
        waitFor("the patient on the chat and video servers", () -> runServices() && chat.isOnline(userId) && video.isOnline(patient));
        // Doctor id 5 and this name are what the call asserts below expect.
        doctor = new DoctorPeer(5, "王医生").login();
    }

    @After
    public void endCalls() throws Exception {
        // Tears down in order: the SDK and the chat client disconnect, and the chat server stops
        // only after it sees the patient gone. doctor is null if setup failed before the doctor
        // logged in. Host shadows are cleared so the next test starts with none registered.
        SDKInterface.Disconnect();
        ChatManager.getInstance().disconnect();
        waitFor("the chat connection closed", () -> !chat.isOnline(userId));
        chat.stop();
        if (doctor != null) {
            doctor.close();
        }
        video.stop();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void answeredCallShowsTheDoctorLiveUntilTheDoctorHangsUp() throws Exception {
        AlertDialog dialog = ring(31);
        assertTrue(dialog.isShowing());
        // The ringing screen's mediaPlayer field is read reflectively.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(ringing, "mediaPlayer")).isPlaying());
        assertEquals("医生【王医生】呼叫您开始门诊！", shadowOf(dialog).getMessage().toString());

        Activity call = start(RemoteChatActivity.class, answer(dialog));
        // DoctorPeer records the patient's answer; Result true means accepted.
        assertTrue(doctor.answer.get("Result").getAsBoolean());
        // The call screen receives the call's opId and the calling doctor's id as extras.
        assertEquals(31, call.getIntent().getIntExtra("opId", 0));
        assertEquals(5, call.getIntent().getIntExtra("doctorId", 0));
        assertTrue(texts(call).contains("王医生"));
        // The system gives the doctor's picture its surface once the screen shows (Robolectric's holder has none).
        Surface surface = new Surface(new SurfaceTexture(0));
        ((VideoImage) call.findViewById(R.id.icv_remote_video)).surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : null));

        // The call screen binds the camera and the doctor's picture after 2 s; then both sides start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the doctor's picture decoded and voice played", () -> keyFrames.get() > 0 && sound.get() > 0);
        // The talk channel's _mc capturer is read reflectively after the call has started.
        MediaCapturer capturer = ReflectionHelpers.getField(VideoService.sdkCallback.talkChannel, "_mc");
        waitFor("the patient's camera", () -> capturer.GetCamera() != null && shadowOf(capturer.GetCamera()).isPreviewing());
        // 640 × 480 × 3 / 2 = 460,800 bytes, the size of one 640×480 YUV 4:2:0 preview frame.
        shadowOf(capturer.GetCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        waitFor("the patient seen and heard by the doctor", () -> doctor.videoIn.get() > 0 && doctor.audioIn.get() > 0);

        // Text chat beside the video.
        DoctorClient doctorChat = new DoctorClient(5, "王医生").connect();
        ((EditText) call.findViewById(R.id.arc_input)).setText("能看到我吗");
        call.findViewById(R.id.arc_send).performClick();
        // The first message the doctor's client receives must be the one just sent, tagged with
        // the call's opId as businessId.
        JSONObject said = doctorChat.next();
        assertEquals("能看到我吗", said.getString("textContent"));
        assertEquals(31, said.getInt("businessId"));
        doctorChat.send(userId, 31, 9, "能看到，请坐近一点");
        ListView list = (ListView) call.findViewById(R.id.listview);
        waitFor("the doctor's reply on the call screen", () -> {
            // ListView builds row views only when laid out, so each poll measures and lays it out
            // at 480 × 2000 before reading its texts.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000); // the rows as the list shows them
            return texts(call).contains("能看到，请坐近一点");
        });
        doctorChat.close();

        doctor.hangUp();
        waitFor("the call screen closed", call::isFinishing);
    }

    @Test
    public void leavingTheCallScreenHangsUp() throws Exception {
        // A controller keeps the screen, so the test can later run pause, stop and destroy as
        // leaving the screen would.
        ActivityController<RemoteChatActivity> call = Robolectric.buildActivity(RemoteChatActivity.class, answer(ring(33))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the call started", () -> doctor.patientReady && sound.get() > 0);
        call.pause().stop().destroy();
        waitFor("the doctor told the call ended", () -> doctor.closedByPatient);
        // Destroying the screen must also clear the SDK callback's talkChannel.
        assertNull(VideoService.sdkCallback.talkChannel);
    }

    @Test
    public void rejectedOrWithdrawnCallOpensNoCall() throws Exception {
        ring(32).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ringing.isFinishing());
        // The rejection reaches the doctor through the services, so runServices runs in each poll.
        waitFor("the doctor told", () -> runServices() && doctor.answer != null);
        assertFalse(doctor.answer.get("Result").getAsBoolean());
        assertEquals("【" + MyApplication.currentUser.getName() + "】 取消接听", doctor.answer.get("Message").getAsString());

        // The doctor calls again and withdraws the call while it rings: the ringing screen goes away.
        doctor.answer = null;
        doctor.call(patient, 32);
        Activity again = start(VideoCallDialogActivity.class, next(VideoCallDialogActivity.class));
        doctor.cancel();
        waitFor("the ringing screen closed", again::isFinishing);
        assertNull(doctor.answer);
        // nextOrNull drains the launch queue to show no call screen was started.
        assertNull(nextOrNull(RemoteChatActivity.class));
    }

    @Test
    public void doctorHangingUpBeforeTheCallStartsLetsTheNextCallRing() throws Exception {
        Activity call = start(RemoteChatActivity.class, answer(ring(34)));
        waitFor("the answer", () -> doctor.answer != null);
        doctor.hangUp();
        waitFor("the call screen closed", call::isFinishing);
        // Runs main-looper work posted up to 2 s ahead after the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000); // the SDK takes no call for 1 s after one ends
        doctor.answer = null;
        answer(ring(35));
        waitFor("the doctor told", () -> doctor.answer != null);
        assertTrue(doctor.answer.get("Result").getAsBoolean());
    }

    /** The doctor calls; the ringing screen opens with its dialog. */
    private AlertDialog ring(int opId) throws Exception {
        doctor.call(patient, opId);
        // Kept in ringing for answer and the tests; the returned dialog is the latest AlertDialog
        // shown.
        ringing = start(VideoCallDialogActivity.class, next(VideoCallDialogActivity.class));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Answers on the ringing dialog; the ringing screen closes and the call screen is launched. */
    private Intent answer(AlertDialog dialog) throws Exception {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's handler finish the ringing screen and launch the
        // call screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ringing.isFinishing());
        return next(RemoteChatActivity.class);
    }

    /** Runs the intents the app sent to its video and chat services, as the system would. */
    private boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent it;
        // Drains every recorded service start. The first intent for a service builds and creates
        // its controller, and each intent then goes through startCommand with flags 0 and startId
        // 1. Intents for other services are dropped. It returns true so it can sit inside a
        // waitFor condition.
        while ((it = shadowOf(app).getNextStartedService()) != null) {
            String cls = it.getComponent() == null ? "" : it.getComponent().getClassName();
            if (VideoService.class.getName().equals(cls)) {
                if (service == null) {
                    service = Robolectric.buildService(VideoService.class, it).create();
                }
                service.withIntent(it).startCommand(0, 1);
            } else if (ChatService.class.getName().equals(cls)) {
                if (chatService == null) {
                    chatService = Robolectric.buildService(ChatService.class, it).create();
                }
                chatService.withIntent(it).startCommand(0, 1);
            }
        }
        return true;
    }

    /** Waits for the app to start an activity of this class (skipping others): its intent. */
    private Intent next(Class<? extends Activity> cls) throws Exception {
        // A one-element array, because the lambda can't assign a local variable.
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (found[0] = nextOrNull(cls)) != null);
        return found[0];
    }

    private Intent nextOrNull(Class<? extends Activity> cls) {
        // Services run first, since launches can come from them. Launches of other classes are
        // discarded while searching, and an empty queue gives null.
        runServices();
        Intent it;
        while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (it.getComponent() != null && cls.getName().equals(it.getComponent().getClassName())) {
                return it;
            }
        }
        return null;
    }
}
