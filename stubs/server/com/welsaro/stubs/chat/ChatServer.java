/*
 * Replacement for the app's chat server (chat/ChatManager, service/ChatService, chatlib), for tests
 * and the start command. TCP on RestServer.HOST (the welsaro.host setting) at the code's port 18000;
 * one line per message: Base64( DES/CBC/PKCS5( JSON ) ) with the code's own key (DESUtil.encryptKey)
 * and IV 1..8 (ChatCodec).
 *
 * What it does:
 * - LOGIN (operationType -1) from any connection: answers SYSTEM_PUSH (-1) LOGIN_SUCCESS (-6); the
 *   connection is then known by (fromUserType, fromUserId). A second login of the same user tells the
 *   older connection DISTANCE_LOGIN (-4) and closes it ("logged in elsewhere").
 * - Heartbeats: heartbeat(userId) sends a server HEARTBATE (-2), which the app answers with its own;
 *   the client's heartbeats (and every other message) are kept in received() and get no reply (the
 *   app answers every server heartbeat, so a reply would loop).
 * - Chat (operationType 0/1/2 TEXT/IMG/AUDIO): relayed to the connection (toUserType, toUserId) in the
 *   server envelope {msgId, pushTitle, pushType, sendTime, detail = the message JSON as a string};
 *   every relayed message is also kept in chats().
 * - push(userId, pushType, title, detailJson): a push to the user (e.g. 4 TEXT_PUSH with
 *   {"businessId":7,"operationType":8}); distanceLogin(userId) sends DISTANCE_LOGIN and closes.
 *
 * Usage (tests):
 *   ChatServer chat = new ChatServer().start();          // in @Before; chat.stop() in @After
 *   chat.waitOnline(userId);                             // the app's ChatService has logged in
 *   DoctorClient doc = new DoctorClient(5, "王医生").connect();   // doctor side (type 2 DOCTOR)
 *   doc.send(userId, businessId, 8, "您好");              // 8 = TEXT_OUTPATIENT_CHAT_PUSH
 *   JSONObject m = doc.next();                           // a chat the user sent to doctor 5
 *   chat.push(userId, 4, "您的文字门诊已诊断", "{\"businessId\":7,\"operationType\":8}");
 *   chat.heartbeat(userId); chat.distanceLogin(userId); chat.drop(userId);
 *   chat.received(userId) / chat.chats()                 // what the user sent / all relayed chats
 * The idle main looper must be run by the test (AppTest.waitFor) for the app to react.
 */
package com.welsaro.stubs.chat;

import com.welsaro.stubs.rest.RestServer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatServer {

    public static final int PORT = 18000;
    public static final int USER = 1;

    private ServerSocket socket;
    /** Logged-in connections by "userType|userId". */
    private final Map<String, Conn> online = new HashMap<String, Conn>();
    private final List<Conn> all = new ArrayList<Conn>();
    private final List<JSONObject> chats = new ArrayList<JSONObject>();

    /** One client connection; received holds every message it sent. */
    class Conn implements Runnable {
        final Socket s;
        String key;
        final List<JSONObject> received = new ArrayList<JSONObject>();

        Conn(Socket s) {
            this.s = s;
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        handle(this, new JSONObject(ChatCodec.decode(line)));
                    }
                }
            } catch (Exception e) {
                // closed
            } finally {
                close();
            }
        }

        synchronized void send(int pushType, String title, String detail) throws Exception {
            JSONObject o = new JSONObject();
            o.put("msgId", UUID.randomUUID().toString().replace("-", ""));
            if (title != null) {
                o.put("pushTitle", title);
            }
            o.put("pushType", pushType);
            o.put("sendTime", System.currentTimeMillis());
            o.put("detail", detail);
            OutputStream out = s.getOutputStream();
            out.write(ChatCodec.encode(o.toString()).getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void close() {
            try {
                s.close();
            } catch (Exception ignored) {
            }
            synchronized (ChatServer.this) {
                if (key != null && online.get(key) == this) {
                    online.remove(key);
                }
                ChatServer.this.notifyAll();
            }
        }
    }

    public synchronized ChatServer start() throws Exception {
        socket = new ServerSocket(PORT, 50, InetAddress.getByName(RestServer.HOST));
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        Conn c = new Conn(socket.accept());
                        synchronized (ChatServer.this) {
                            all.add(c);
                        }
                        new Thread(c, "chat-conn").start();
                    }
                } catch (Exception e) {
                    // stopped
                }
            }
        }, "chat-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        try {
            socket.close();
        } catch (Exception ignored) {
        }
        List<Conn> copy;
        synchronized (this) {
            copy = new ArrayList<Conn>(all);
        }
        for (Conn c : copy) {
            c.close();
        }
    }

    private void handle(Conn c, JSONObject m) throws Exception {
        int op = m.optInt("operationType");
        String key = m.optInt("fromUserType") + "|" + m.optInt("fromUserId");
        Conn to = null;
        synchronized (this) {
            c.received.add(m);
            if (op == -1) {
                Conn old = online.put(key, c);
                c.key = key;
                if (old != null && old != c) {
                    old.send(-1, null, system(m.optInt("fromUserId"), -4));
                    old.close();
                }
                c.send(-1, null, system(m.optInt("fromUserId"), -6));
            } else if (op >= 0 && op <= 2) {
                chats.add(m);
                to = online.get(m.optInt("toUserType") + "|" + m.optInt("toUserId"));
            } else if (op == -5) {
                online.remove(key);
            }
            notifyAll();
        }
        if (to != null) {
            String title = m.optString("pushTitle", "");
            to.send(m.optInt("pushType"), title.isEmpty() ? m.optString("fromUserName") + ": " + m.optString("textContent") : title,
                    m.toString());
        }
    }

    private static String system(int userId, int operationType) throws Exception {
        JSONObject d = new JSONObject();
        d.put("fromUserId", userId);
        d.put("operationType", operationType);
        return d.toString();
    }

    private synchronized Conn user(int userId) {
        return online.get(USER + "|" + userId);
    }

    /** Sends a push to the logged-in user; false when the user isn't connected. */
    public boolean push(int userId, int pushType, String title, String detailJson) throws Exception {
        Conn c = user(userId);
        if (c == null) {
            return false;
        }
        c.send(pushType, title, detailJson);
        return true;
    }

    /** A server heartbeat (SYSTEM_PUSH, HEARTBATE); the client answers with its own. */
    public boolean heartbeat(int userId) throws Exception {
        return push(userId, -1, null, system(userId, -2));
    }

    /** "Logged in elsewhere": tells the user's connection and closes it. */
    public boolean distanceLogin(int userId) throws Exception {
        Conn c = user(userId);
        if (c == null) {
            return false;
        }
        c.send(-1, null, system(userId, -4));
        c.close();
        return true;
    }

    /** Closes the user's connection without a word (a dropped network). */
    public boolean drop(int userId) {
        Conn c = user(userId);
        if (c == null) {
            return false;
        }
        c.close();
        return true;
    }

    public synchronized boolean isOnline(int userId) {
        return user(userId) != null;
    }

    /** Waits (up to 15 s) until the user has logged in; without the main looper (ChatService runs on its own thread). */
    public synchronized void waitOnline(int userId) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!isOnline(userId) && System.currentTimeMillis() < end) {
            wait(100);
        }
        if (!isOnline(userId)) {
            throw new AssertionError("user " + userId + " did not log in to the chat server");
        }
    }

    /** Every message the user's current connection sent (login, heartbeats, chats, logout). */
    public synchronized List<JSONObject> received(int userId) {
        Conn c = user(userId);
        return c == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(c.received);
    }

    /** Every chat message relayed (or offered for relay) so far, in order. */
    public synchronized List<JSONObject> chats() {
        return new ArrayList<JSONObject>(chats);
    }

    /** Number of logins seen from the user on any connection (reconnects count). */
    public synchronized int logins(int userId) {
        int n = 0;
        for (Conn c : all) {
            for (JSONObject m : c.received) {
                if (m.optInt("operationType") == -1 && m.optInt("fromUserType") == USER && m.optInt("fromUserId") == userId) {
                    n++;
                }
            }
        }
        return n;
    }
}
