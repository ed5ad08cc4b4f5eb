/*
 * State of the REST replacement (see RestServer): users, tokens, auth codes, counts and the
 * records each area keeps, plus reference data seeded from stubs/data/seed.json.
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public final JSONObject seed;
    public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** "mobile|type" to the code last sent. */
    public final Map<String, String> authCodes = new HashMap<String, String>();
    /** Remaining counts: "userId|serviceType" to number. */
    public final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
    public final List<String> log = new ArrayList<String>();
    private int nextId = 1000;

    public Store() {
        try {
            File f = new File(System.getProperty("welsaro.seed", "stubs/data/seed.json"));
            seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed data", e);
        }
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    public synchronized List<JSONObject> list(String name) {
        List<JSONObject> l = lists.get(name);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            lists.put(name, l);
        }
        return l;
    }

    public JSONObject find(String list, String key, Object value) {
        for (JSONObject o : list(list)) {
            if (String.valueOf(value).equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The user a request's token belongs to, or null. */
    public JSONObject user(RestServer.Request r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    public JSONObject userByName(String name) {
        for (JSONObject u : users.values()) {
            if (name.equals(u.optString("userName")) || name.equals(u.optString("userMobile"))) {
                return u;
            }
        }
        return null;
    }

    /** Adds a registered user and returns its userVO. */
    public JSONObject addUser(String userName, String password, String trueName) throws Exception {
        JSONObject u = new JSONObject();
        int id = nextId();
        u.put("userId", id);
        u.put("userName", userName);
        u.put("userMobile", userName);
        u.put("userPhone", userName);
        u.put("userPassword", password);
        u.put("userTrueName", trueName);
        u.put("userSourceCode", "ANDROID");
        u.put("organizingDataStatus", "N");
        users.put(id, u);
        return u;
    }

    public int count(int userId, int serviceType) {
        Integer n = counts.get(userId + "|" + serviceType);
        return n == null ? 0 : n;
    }

    public void addCount(int userId, int serviceType, int n) {
        counts.put(userId + "|" + serviceType, count(userId, serviceType) + n);
    }

    /** An order's state until it is paid (BuyRecordAdapter shows a pay button for it). */
    public static final String UNPAID = "未付款";

    /**
     * Alipay's notice that an order is paid, as the replacement's own Java API (the app never
     * confirms a payment): the order turns paid and its items' counts are credited, once.
     */
    public synchronized boolean payOrder(String orderNumber) throws Exception {
        JSONObject o = find("orders", "orderNumber", orderNumber);
        if (o == null || !UNPAID.equals(o.optString("state"))) {
            return false;
        }
        o.put("state", "已付款");
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optInt("serviceType") > 0) {
                addCount(o.getInt("userId"), items.getJSONObject(i).getInt("serviceType"), items.getJSONObject(i).getInt("count"));
            }
        }
        return true;
    }

    /** A page of a list, the way the app's paged lists ask for it (pageNumber from 0 or 1). */
    public static JSONArray page(List<JSONObject> all, int pageNumber, int pageSize) {
        JSONArray a = new JSONArray();
        int size = pageSize <= 0 ? 20 : pageSize;
        int start = Math.max(0, pageNumber - 1) * size;
        for (int i = start; i < all.size() && i < start + size; i++) {
            a.put(all.get(i));
        }
        return a;
    }
}
