/*
 * Scripted doctor for the video-call stand-in (VideoServer): the doctor's client of the eldavex SDK,
 * which is outside this project. It logs in as the doctor (SDK id "100" + doctorId), calls a patient
 * with AName "doctorName___opId___doctorId", sends CallReady once a second after the answer, streams
 * H.264 video (240x320) and AAC audio (a 440 Hz tone, 32 kHz mono) as the SDK's media frames once the
 * patient's CallReady arrives, and hangs up or cancels on request. Its encoders are the SDK's own
 * (X264Native, AACCodec) over the native stand-ins.
 */
package com.welsaro.stubs.video;

import com.eldavex.androidsdk.Codec.AACCodec;
import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;
import com.google.gson.JsonObject;
import com.welsaro.stubs.rest.RestServer;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import SolbeMex.X264Native;

import static com.welsaro.stubs.video.VideoServer.ACK;
import static com.welsaro.stubs.video.VideoServer.MEDIA;
import static com.welsaro.stubs.video.VideoServer.MSG;
import static com.welsaro.stubs.video.VideoServer.REQ;
import static com.welsaro.stubs.video.VideoServer.SIGNAL;
import static com.welsaro.stubs.video.VideoServer.le32;
import static com.welsaro.stubs.video.VideoServer.model;
import static com.welsaro.stubs.video.VideoServer.packet;
import static com.welsaro.stubs.video.VideoServer.putLe32;
import static com.welsaro.stubs.video.VideoServer.signal;
import static com.welsaro.stubs.video.VideoServer.signalOf;

public class DoctorPeer {

    static final int W = 240, H = 320;
    public final int id;
    final int doctorId;
    final String name;
    private VideoServer.Link link;
    private JsonObject request;
    /** The patient's answer to the call (ACK of CallRequest), null until it comes. */
    public volatile JsonObject answer;
    public volatile boolean patientReady;
    public volatile boolean closedByPatient;
    /** Media frames received from the patient. */
    public final AtomicInteger audioIn = new AtomicInteger(), videoIn = new AtomicInteger();
    private volatile boolean talking;
    private volatile Thread media;
    private volatile boolean loggedIn;

    public DoctorPeer(int doctorId, String name) {
        this.doctorId = doctorId;
        this.id = Integer.parseInt("100" + doctorId);
        this.name = name;
    }

    public DoctorPeer login() throws Exception {
        link = new VideoServer.Link(new Socket(RestServer.HOST, VideoServer.PORT));
        Thread t = new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "doctor-peer");
        t.setDaemon(true);
        t.start();
        JsonObject m = new JsonObject();
        m.addProperty("UserID", id);
        m.addProperty("Account", name);
        m.addProperty("Name", name);
        m.addProperty("Terminal", 1);
        m.addProperty("Relogin", true);
        send(0, signal(REQ, "Login", UUID.randomUUID().toString(), false, null, m));
        long end = System.currentTimeMillis() + 10000;
        while (!loggedIn && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        if (!loggedIn) {
            throw new IOException("doctor could not log in");
        }
        return this;
    }

    /** Calls the patient with SDK id patientId about consultation opId. */
    public void call(int patientId, int opId) throws IOException {
        request = new JsonObject();
        request.addProperty("AUserID", id);
        request.addProperty("AAccount", name);
        request.addProperty("AName", name + "___" + opId + "___" + doctorId);
        request.addProperty("BUserID", patientId);
        request.addProperty("CallMode", "PhoneToPhone");
        request.addProperty("Timeout", 30);
        request.addProperty("OperationId", opId);
        send(patientId, signal(REQ, "CallRequest", UUID.randomUUID().toString(), false, null, request));
    }

    /** Withdraws the call before it is answered. */
    public void cancel() throws IOException {
        send(request.get("BUserID").getAsInt(), signal(MSG, "CallCancel", UUID.randomUUID().toString(), false, null, request));
    }

    /** Ends the call. */
    public void hangUp() throws IOException {
        talking = false;
        JsonObject call = model(answer);
        send(call.get("BUserID").getAsInt(), signal(MSG, "CallClosure", UUID.randomUUID().toString(), false, null, call));
    }

    public void close() {
        talking = false;
        if (link != null) {
            link.close();
        }
    }

    private void send(int to, JsonObject s) throws IOException {
        link.send(packet(SIGNAL, id, to, s));
    }

    private void read() {
        try {
            while (true) {
                byte[] p = link.read();
                if (p[1] == MEDIA) {
                    // Channel, Part, then the frame; its first field is nIsAudio.
                    (le32(p, 12) == 1 ? audioIn : videoIn).incrementAndGet();
                    continue;
                }
                JsonObject s = signalOf(p);
                String n = s.get("SignalName").getAsString();
                int type = s.get("SignalType").getAsInt();
                if (type == ACK && n.equals("Login")) {
                    loggedIn = s.get("Result").getAsBoolean();
                } else if (type == ACK && n.equals("CallRequest")) {
                    answer = s;
                    if (s.get("Result").getAsBoolean()) {
                        talking = true;
                        startReadyLoop(model(s));
                    }
                } else if (n.equals("CallReady") && answer != null) {
                    patientReady = true;
                    startMedia(model(answer).get("BUserID").getAsInt());
                } else if (n.equals("CallClosure")) {
                    closedByPatient = true;
                    talking = false;
                }
            }
        } catch (IOException e) {
            talking = false;
        }
    }

    /** As the SDK does: CallReady to the peer once a second, up to 30 times. */
    private void startReadyLoop(final JsonObject call) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 30 && talking; i++) {
                        send(call.get("BUserID").getAsInt(), signal(MSG, "CallReady", UUID.randomUUID().toString(), false, null, call));
                        Thread.sleep(1000);
                    }
                } catch (Exception ignored) {
                    // connection closed
                }
            }
        }, "doctor-ready").start();
    }

    private synchronized void startMedia(final int patientId) {
        if (media != null || !talking) {
            return;
        }
        media = new Thread(new Runnable() {
            public void run() {
                stream(patientId);
            }
        }, "doctor-media");
        media.start();
    }

    /** Streams camera-like video at 10 fps and a tone as 1024-sample AAC frames in real time. */
    private void stream(int patientId) {
        X264Native x264 = new X264Native(new X264Native.X264Params(W, H, 10, 200));
        x264.Init();
        AudioEncodeCfg acfg = AudioEncodeCfg.GetDefault();
        AACCodec.AACEncodec aac = new AACCodec.AACEncodec(acfg);
        int video = VideoEncodeCfg.FourCC("H264");
        byte[] i420 = new byte[W * H * 3 / 2];
        byte[] pcm = new byte[2048];
        long sample = 0;
        boolean first = true;
        try {
            for (int tick = 0; talking; tick++) {
                if (tick % 3 == 0) {
                    for (int i = 0; i < W * H; i++) {
                        i420[i] = (byte) ((i % W + tick) & 0xff);
                    }
                    Arrays.fill(i420, W * H, i420.length, (byte) 128);
                    byte[] h264 = x264.Encode(i420);
                    if (h264 != null) {
                        boolean key = x264.IsKeyFrame();
                        sendFrame(patientId, frame(0, key, video, W, H, 0, 0, key && first ? 0 : 1, h264));
                        first = first && !key;
                    }
                }
                for (int i = 0; i < 1024; i++, sample++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / acfg.frequency));
                    pcm[2 * i] = (byte) v;
                    pcm[2 * i + 1] = (byte) (v >> 8);
                }
                byte[] a = aac.Encode(pcm);
                if (a != null && a.length > 0) {
                    sendFrame(patientId, frame(1, true, acfg.encoder, 0, 0, acfg.frequency, acfg.channel, 1, a));
                }
                Thread.sleep(32);
            }
        } catch (Exception ignored) {
            // connection closed or call ended
        } finally {
            x264.Dispose();
            aac.Dispose();
        }
    }

    private void sendFrame(int to, byte[] frame) throws IOException {
        byte[] body = new byte[2 + frame.length];
        body[0] = 2; // PBMediaChannel.Call
        body[1] = 0; // PBMediaPart.Complete
        System.arraycopy(frame, 0, body, 2, frame.length);
        link.send(packet(MEDIA, id, to, body));
    }

    /** MediaFrame bytes: nine int32/int64 LE header fields (44 bytes), then the data. */
    static byte[] frame(int audio, boolean key, int encoder, int w, int h, int freq, int channels, int ex, byte[] data) {
        byte[] f = new byte[44 + data.length];
        putLe32(f, 0, audio);
        putLe32(f, 4, key ? 1 : 0);
        putLe32(f, 8, encoder);
        putLe32(f, 12, w);
        putLe32(f, 16, h);
        putLe32(f, 20, freq);
        putLe32(f, 24, channels);
        putLe32(f, 28, ex);
        long t = System.currentTimeMillis();
        putLe32(f, 32, (int) t);
        putLe32(f, 36, (int) (t >>> 32));
        putLe32(f, 40, data.length);
        System.arraycopy(data, 0, f, 44, data.length);
        return f;
    }
}
