/*
 * Stand-in for the video-call server of the eldavex SDK (com.eldavex.androidsdk, SDKInterface.Connect
 * to ServerRequest.sessionKey:33666). It speaks the SDK's own framing and packets: each frame is an
 * int32 little-endian length and a Packet (Version u8, Type u8 1 Signal / 2 Media, From int32 LE,
 * To int32 LE, body). A Signal body is the JSON of PBSignal (SignalType 1 REQ / 2 ACK / 3 MSG,
 * SignalName, Key, Result, Message, Params with the model as a JSON string under "__jsonModel").
 * It logs clients in (Login REQ to 0), answers heartbeats, stamps each CallRequest with a CallKey and
 * relays signals and media to the connection logged in under the packet's To. Binds RestServer.HOST.
 */
package com.welsaro.stubs.video;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsaro.stubs.rest.RestServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VideoServer {

    /** The port VideoService connects to. */
    public static final int PORT = 33666;
    static final int SIGNAL = 1, MEDIA = 2;
    static final int REQ = 1, ACK = 2, MSG = 3;

    /** Clients logged in, by SDK user id. */
    final Map<Integer, Link> online = new ConcurrentHashMap<Integer, Link>();
    /** Calls in progress by CallKey: {AUserID, BUserID}. */
    final Map<String, int[]> calls = new ConcurrentHashMap<String, int[]>();
    /** What passed through, e.g. "Login 20012", "CallRequest 10005>20012", for tests. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket server;

    public VideoServer start() throws IOException {
        server = new ServerSocket(PORT, 50, InetAddress.getByName(RestServer.HOST));
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Link link = new Link(server.accept());
                        new Thread(new Runnable() {
                            public void run() {
                                serve(link);
                            }
                        }, "video-server-client").start();
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }
        }, "video-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Link l : online.values()) {
            l.close();
        }
    }

    public boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    /** Media frames relayed from one user to another. */
    public int mediaCount(int from, int to) {
        int n = 0;
        synchronized (log) {
            for (String s : log) {
                if (s.equals("Media " + from + ">" + to)) {
                    n++;
                }
            }
        }
        return n;
    }

    private void serve(Link link) {
        try {
            while (true) {
                byte[] p = link.read();
                int type = p[1];
                int from = le32(p, 2), to = le32(p, 6);
                if (type == MEDIA) {
                    log.add("Media " + from + ">" + to);
                    relay(to, p);
                } else if (type == SIGNAL) {
                    signal(link, p, from, to, signalOf(p));
                }
            }
        } catch (IOException e) {
            link.close();
            if (link.userId != 0) {
                online.remove(link.userId, link);
            }
        }
    }

    private void signal(Link link, byte[] p, int from, int to, JsonObject s) throws IOException {
        String name = s.get("SignalName").getAsString();
        int type = s.get("SignalType").getAsInt();
        if (!name.equals("Heart")) {
            log.add(name + " " + from + ">" + to);
        }
        JsonObject model = model(s);
        if (to == 0) {
            if (name.equals("Login") && type == REQ) {
                int id = model.get("UserID").getAsInt();
                Link old = online.get(id);
                boolean relogin = model.has("Relogin") && model.get("Relogin").getAsBoolean();
                if (old != null && !relogin) {
                    link.send(packet(SIGNAL, 0, from, ack(s, false, "该账号已在其他地方登录", null)));
                    return;
                }
                link.userId = id;
                online.put(id, link);
                link.send(packet(SIGNAL, 0, from, ack(s, true, "登录成功", null)));
                if (old != null && old != link) {
                    try {
                        old.send(packet(SIGNAL, 0, id, msg("Relogin", "用户在其他地方登录", null)));
                    } catch (IOException gone) {
                        // the older connection is already closed
                    }
                }
            } else if (name.equals("Heart")) {
                link.send(packet(SIGNAL, 0, from, msg("Heart", null, new JsonObject())));
            } else if (name.equals("CallRejoin") && type == REQ) {
                int[] call = calls.get(str(model, "CallKey"));
                link.send(packet(SIGNAL, 0, from, ack(s, call != null, call != null ? "" : "通话已结束", null)));
                if (call != null) {
                    relay(call[0] == from ? call[1] : call[0], packet(SIGNAL, from, 0, msg("CallRejoin", null, model)));
                }
            } else if (type == REQ) {
                link.send(packet(SIGNAL, 0, from, ack(s, false, "不支持的请求", null)));
            }
            return;
        }
        if (name.equals("CallRequest") && type == REQ) {
            // The server names the call; both sides match later signals by this key.
            String key = UUID.randomUUID().toString();
            model.addProperty("CallKey", key);
            s.getAsJsonObject("Params").addProperty("__jsonModel", model.toString());
            calls.put(key, new int[]{from, to});
            p = packet(SIGNAL, from, to, s);
        } else if (name.equals("CallRequest") && type == ACK && !s.get("Result").getAsBoolean()
                || name.equals("CallClosure") || name.equals("CallCancel")) {
            String key = str(model, "CallKey");
            for (Map.Entry<String, int[]> c : calls.entrySet()) {
                // A cancel carries the request as sent, before the server named the call.
                if (c.getKey().equals(key) || key == null && c.getValue()[0] == from && c.getValue()[1] == to) {
                    calls.remove(c.getKey());
                }
            }
        }
        if (!relay(to, p) && type == REQ) {
            link.send(packet(SIGNAL, 0, from, ack(s, false, "对方不在线", null)));
        }
    }

    private boolean relay(int to, byte[] p) {
        Link target = online.get(to);
        if (target == null) {
            return false;
        }
        try {
            target.send(p);
            return true;
        } catch (IOException e) {
            target.close();
            return false;
        }
    }

    // ---- the SDK's packet format (shared with DoctorPeer) ----

    static int le32(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    static void putLe32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    static byte[] packet(int type, int from, int to, byte[] body) {
        byte[] p = new byte[10 + body.length];
        p[0] = 0;
        p[1] = (byte) type;
        putLe32(p, 2, from);
        putLe32(p, 6, to);
        System.arraycopy(body, 0, p, 10, body.length);
        return p;
    }

    static byte[] packet(int type, int from, int to, JsonObject signal) {
        signal.addProperty("From", from);
        signal.addProperty("To", to);
        return packet(type, from, to, signal.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject signalOf(byte[] p) {
        return JsonParser.parseString(new String(p, 10, p.length - 10, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The model a signal carries (Params.__jsonModel), or an empty object. */
    static JsonObject model(JsonObject s) {
        JsonObject params = s.has("Params") && s.get("Params").isJsonObject() ? s.getAsJsonObject("Params") : null;
        if (params == null || !params.has("__jsonModel")) {
            return new JsonObject();
        }
        return JsonParser.parseString(params.get("__jsonModel").getAsString()).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonObject signal(int type, String name, String key, boolean result, String message, JsonObject model) {
        JsonObject s = new JsonObject();
        s.addProperty("SignalType", type);
        s.addProperty("SignalName", name);
        s.addProperty("Key", key);
        s.addProperty("Result", result);
        s.addProperty("Message", message);
        s.addProperty("Timeout", 30);
        s.addProperty("Type", "Signal");
        JsonObject params = new JsonObject();
        if (model != null) {
            params.addProperty("__jsonModel", model.toString());
        }
        s.add("Params", params);
        return s;
    }

    static JsonObject ack(JsonObject request, boolean result, String message, JsonObject model) {
        return signal(ACK, request.get("SignalName").getAsString(), request.get("Key").getAsString(), result, message, model);
    }

    static JsonObject msg(String name, String message, JsonObject model) {
        return signal(MSG, name, UUID.randomUUID().toString(), false, message, model);
    }

    /** One socket with the SDK's framing: int32 LE length, then the packet. */
    static class Link {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        volatile int userId;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            InputStream is = socket.getInputStream();
            this.in = new DataInputStream(is);
            this.out = socket.getOutputStream();
        }

        byte[] read() throws IOException {
            byte[] h = new byte[4];
            in.readFully(h);
            int len = le32(h, 0);
            if (len < 10 || len > 8 * 1024 * 1024) {
                throw new IOException("bad frame length " + len);
            }
            byte[] p = new byte[len];
            in.readFully(p);
            return p;
        }

        synchronized void send(byte[] p) throws IOException {
            byte[] h = new byte[4];
            putLe32(h, 0, p.length);
            out.write(h);
            out.write(p);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
