/*
 * The other side of the app's chats, for tests and runs: a client of the chat server replacement
 * (ChatServer) that logs in as a doctor (user type 2), health manager or service agent (6), sends chat
 * to a user and receives what the user sends. See ChatServer for usage.
 */
package com.welsaro.stubs.chat;

import com.welsaro.stubs.rest.RestServer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DoctorClient {

    public static final int DOCTOR = 2;
    public static final int CUSTOMER_SERVICES = 6;

    public final int userType;
    public final int userId;
    public final String name;
    private Socket s;
    /** Chat messages (the envelope's detail) sent to this client, in order. */
    public final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<JSONObject>();

    public DoctorClient(int userId, String name) {
        this(DOCTOR, userId, name);
    }

    public DoctorClient(int userType, int userId, String name) {
        this.userType = userType;
        this.userId = userId;
        this.name = name;
    }

    /** Connects and logs in; returns once the server answered LOGIN_SUCCESS. */
    public DoctorClient connect() throws Exception {
        s = new Socket(RestServer.HOST, ChatServer.PORT);
        final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        send(message(-1, 0, 0, 0, 0, null));
        JSONObject ok = new JSONObject(ChatCodec.decode(in.readLine()));
        if (new JSONObject(ok.getString("detail")).optInt("operationType") != -6) {
            throw new IllegalStateException("chat login refused: " + ok);
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        JSONObject env = new JSONObject(ChatCodec.decode(line));
                        if (env.optInt("pushType") != -1) {
                            inbox.add(new JSONObject(env.getString("detail")));
                        }
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        }, "doctor-client");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Sends a text (operationType 0) to the user in the given business (consultation id) under pushType (7/8/9/12). */
    public void send(int toUserId, int businessId, int pushType, String text) throws Exception {
        send(toUserId, businessId, pushType, 0, text, 0);
    }

    /** Any chat: operationType 0 text, 1 image URL, 2 audio URL with duration (s). */
    public void send(int toUserId, int businessId, int pushType, int operationType, String content, int duration) throws Exception {
        JSONObject m = message(operationType, pushType, toUserId, 1, businessId, content);
        m.put("duration", duration);
        send(m);
    }

    /** The next chat sent to this client (waits up to 15 s), or null. */
    public JSONObject next() throws InterruptedException {
        return inbox.poll(15, TimeUnit.SECONDS);
    }

    public void close() throws Exception {
        s.close();
    }

    private JSONObject message(int op, int pushType, int toUserId, int toUserType, int businessId, String text) throws Exception {
        JSONObject m = new JSONObject();
        m.put("msgId", UUID.randomUUID().toString().replace("-", ""));
        m.put("fromUserId", userId);
        m.put("fromUserName", name);
        m.put("fromUserType", userType);
        m.put("operationType", op);
        m.put("pushType", pushType);
        m.put("toUserId", toUserId);
        m.put("toUserType", toUserType);
        m.put("businessId", businessId);
        m.put("sendTime", System.currentTimeMillis());
        m.put("userSource", 1);
        if (text != null) {
            m.put("textContent", text);
        }
        return m;
    }

    private synchronized void send(JSONObject m) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write(ChatCodec.encode(m.toString()).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
