/*
 * Replacement for the app's REST backend (ServerRequest / HttpHost), for tests and the start
 * command. A small HTTP server on loopback that keeps its own state (Store) and computes every
 * answer from it. Only the endpoints the app calls are served; each area registers its own in
 * the *Api classes beside this file.
 */
package com.welsaro.stubs.rest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class RestServer {

    public static final int PORT = 8101;
    /** The loopback address the app is pointed at (the welsaro.host setting). */
    public static final String HOST = System.getProperty("welsaro.host", "127.0.0.1");
    public static final String REST = "/services/rs";

    /** One request as the app sends it: JSON, form or multipart, with the query's token. */
    public static class Request {
        public String path;
        public String token;
        public JSONObject json = new JSONObject();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public byte[] body;

        public String get(String key) {
            return json.optString(key, "");
        }

        public int getInt(String key) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public interface Endpoint {
        /** Answers with the root object; ok()/fail() give the code envelope. */
        JSONObject handle(Request r) throws Exception;
    }

    public final Store store = new Store();
    public final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
    /** Plain answers (files, pages, uploads without the code envelope) by path. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HttpServer server;

    public RestServer() {
        new AccountApi(this);
        new DetectionApi(this);
        new ClinicApi(this);
        new OtherApi(this);
    }

    public static JSONObject ok() {
        return code(100000, "成功");
    }

    public static JSONObject fail(int code, String message) {
        return code(code, message);
    }

    private static JSONObject code(int code, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("message", message);
        } catch (Exception ignored) {
        }
        return o;
    }

    public String base() {
        return "http://" + HOST + ":" + PORT;
    }

    public void on(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    public synchronized RestServer start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::serve);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Request r = new Request();
            r.path = path;
            String q = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseForm(q == null ? "" : q);
            r.token = query.get("token");
            r.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            parseBody(r, type);
            byte[] out;
            String contentType = "application/json;charset=UTF-8";
            Endpoint e = endpoints.get(path.startsWith(REST) ? path.substring(REST.length()) : path);
            if (e != null) {
                JSONObject answer;
                synchronized (store) {
                    // A token the server no longer knows is an expired session.
                    answer = r.token != null && !store.tokens.containsKey(r.token) && path.startsWith(REST)
                            ? fail(100004, "登陆状态失效") : e.handle(r);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (files.containsKey(path)) {
                out = files.get(path);
                contentType = path.endsWith("html") ? "text/html;charset=UTF-8" : "application/octet-stream";
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
            ex.close();
        }
    }

    /** JSON when the body starts with '{' (form posts carry a JSON content type too), else form or multipart. */
    private static void parseBody(Request r, String type) throws Exception {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("multipart/form-data")) {
            // The boundary may be followed by other parameters ("; charset=US-ASCII" from httpmime).
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            parseMultipart(r, boundary);
        } else if (text.startsWith("{")) {
            JSONObject j = new JSONObject(text);
            r.json = j;
        } else {
            for (Map.Entry<String, String> en : parseForm(text).entrySet()) {
                r.json.put(en.getKey(), en.getValue());
            }
        }
    }

    private static void parseMultipart(Request r, String boundary) throws Exception {
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(m.group(1), bytes);
            } else {
                r.json.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, String> parseForm(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }
}
