package com.welsaro.user.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器地址类型
 */
public enum HttpHost {
    /**
     * Ids are not unique: DATA_223 and DATA_234 both use 4, so only the url can serve as a lookup
     * key. The ip and hostName fields may name a different host than the url.
     */
    DATA_92(1, "http://203.0.113.1:8101", "203.0.113.2", "203.0.113.1", false),
    DATA_94(2, "http://203.0.113.3:8101", "203.0.113.3", "203.0.113.3", false),
    DATA_60(3, "http://192.168.0.60:8101","192.168.0.223", "192.168.0.60",true),// 本地测试
    DATA_223(4, "http://192.168.0.223:8101","192.168.0.5", "192.168.0.223",true),// 本地测试
    DATA_234(4, "http://203.0.113.4:8101","203.0.113.4", "203.0.113.4",true),
    DATA_150(5, "http://203.0.113.5:8101","203.0.113.6", "203.0.113.5",true),
    DATA_LINE(6, "http://api.service.example","media.service.example", "www.service.example",false),
    DATA_112(7, "http://192.168.0.112:8101","192.168.0.112", "192.168.0.113",true),// 本地测试
    DATA_5(8, "http://192.168.0.5:8101","192.168.0.5", "192.168.0.5",true)// 本地测试

    ;

    private int id;
    private String url;
    private String ip;
    private String hostName;
    private boolean debug;

    HttpHost(int id, String url, String ip, String hostName, boolean debug) {
        this.id = id;
        this.url = url;
        this.ip = ip;
        this.hostName = hostName;
        this.debug = debug;
    }

    /**
     * Keyed by the full url string, scheme and port included. A lookup matches only on exact
     * equality.
     */
    private static final Map<String, HttpHost> byCode = new HashMap<String, HttpHost>();

    static {
        HttpHost[] plans = values();
        for (HttpHost plan : plans) {
            byCode.put(plan.getUrl(), plan);
        }
    }

    /**
     * Unlike Channel, an unmatched or null url throws a bare Exception with no message instead of
     * falling back to a default.
     */
    public static HttpHost fromCode(String code) throws Exception {
        if(byCode.get(code) == null)
            throw new Exception();
        else
            return byCode.get(code);
    }

    public boolean getDebug() {
        return debug;
    }

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * One setting points every server at another machine: the Java system property
     * "welsaro.host" (e.g. 127.0.0.1). When it is set, the REST base is http://host:8101 and the
     * chat and video hosts are that host; when it is not, the entry's own values stand.
     */
    private static String localHost() {
        String host = System.getProperty("welsaro.host");
        return host == null || host.length() == 0 ? null : host;
    }

    /**
     * A web page the code names on a fixed host: with the setting, the same path on this machine.
     */
    public static String page(String url) {
        return localHost() == null ? url : url.replaceFirst("^https?://[^/]+", "http://" + localHost() + ":8101");
    }

    /**
     * REST base with scheme and port (ServerRequest.serverHost).
     */
    public String getServerHost() {
        return localHost() != null ? "http://" + localHost() + ":8101" : url;
    }

    /**
     * Bare host of the chat server, port 18000 (ServerRequest.fileHost). hostName is the web
     * host, the same machine as the url in most entries.
     */
    public String getFileHost() {
        return localHost() != null ? localHost() : hostName;
    }

    /**
     * Bare host of the video server, port 33666 (ServerRequest.sessionKey). ip is the media host,
     * e.g. media.service.example in DATA_LINE.
     */
    public String getSessionKey() {
        return localHost() != null ? localHost() : ip;
    }

    /**
     * Enum constants are shared, so every caller in the process sees the new value.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setId(int id) {
        this.id = id;
    }

}
