/*
 * Endpoints of the REST replacement (see RestServer) for start-up, the account and "my account".
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import static com.welsaro.stubs.rest.RestServer.fail;
import static com.welsaro.stubs.rest.RestServer.ok;

class AccountApi {

    private final RestServer s;
    private final Store st;

    AccountApi(final RestServer s) {
        this.s = s;
        this.st = s.store;
        // The current version's package is served on this host; its address is given in full.
        JSONObject version = st.seed.optJSONObject("sysVersion");
        byte[] apk = new byte[200000];
        new java.util.Random(1).nextBytes(apk);
        s.files.put(version.optString("downloadUrl"), apk);
        s.on("/sysVersion/versionSelect", r -> ok().put("sysVersion", new JSONObject(version.toString())
                .put("downloadUrl", s.base() + version.getString("downloadUrl"))));
        s.on("/user/activate", r -> {
            st.list("activations").add(new JSONObject().put("macAddress", r.get("macAddress"))
                    .put("marketSource", r.get("marketSource")));
            return ok();
        });
        s.on("/user/login", r -> {
            JSONObject u = st.userByName(r.get("userName"));
            if (u == null || !u.optString("userPassword").equals(r.get("userPassword"))) {
                return fail(100101, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.getInt("userId"));
            u.put("token", token);
            return ok().put("userVO", u);
        });
        s.on("/user/selectV2", r -> {
            JSONObject u = st.users.get(r.getInt("userId"));
            return u == null ? fail(100102, "用户不存在") : ok().put("userVO", u);
        });
        s.on("/user/organizingDataV2", r -> {
            JSONObject u = user(r);
            for (Iterator<String> it = r.json.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals("userMobile") && !k.equals("userPhone")) {
                    u.put(k, r.json.get(k));
                }
            }
            u.put("organizingDataStatus", "Y");
            return ok();
        });
        s.on("/fileUtils/updateHeadImg.shtml", r -> {
            JSONObject u = st.users.get(r.getInt("userId"));
            String path = "/files/head" + u.getInt("userId") + "-" + st.nextId() + ".png";
            s.files.put(path, r.files.get("file"));
            u.put("userHeadImage", s.base() + path);
            return ok();
        });
        s.files.put("/information/getRegisterProtocol.shtml", ("<html><body><h3>用户协议</h3>"
                + "<p>本服务为您提供心电、血压、血糖监测与远程问诊。</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.on("/user/register/mobile/validate", r -> st.userByName(r.get("mobileNumber")) == null
                ? ok().put("message", "该号码可以注册") : fail(100301, "该手机号已注册"));
        s.on("/authCode/send", r -> {
            String code = String.valueOf(100000 + Math.abs(r.get("mobileNumber").hashCode() + st.nextId()) % 900000);
            st.authCodes.put(r.get("mobileNumber") + "|" + r.get("sendAuthCodeType"), code);
            return ok().put("message", "验证码已发送");
        });
        s.on("/user/checkMobileVerificationCode", r -> checkCode(r.get("userMobile"), r.get("sendAuthCodeType"),
                r.get("verificationCode")) ? ok() : fail(100302, "验证码错误"));
        s.on("/user/register", r -> {
            JSONObject vo = r.json.getJSONObject("userVO");
            if (st.userByName(vo.getString("userName")) != null) {
                return fail(100301, "该手机号已注册");
            }
            if (!checkCode(vo.optString("userMobile"), "_REGISTER_", vo.optString("verificationCode"))) {
                return fail(100302, "验证码错误");
            }
            JSONObject u = st.addUser(vo.getString("userName"), vo.getString("userPassword"),
                    vo.optString("userTrueName"));
            u.put("userSourceCode", vo.optString("userSourceCode", "ANDROID"));
            u.put("disease", r.json.optJSONObject("userDiseaseLogVO"));
            return ok().put("message", "注册成功");
        });
        s.on("/user/retrievePassword", r -> {
            JSONObject u = st.userByName(r.get("userMobile"));
            if (u == null || !checkCode(r.get("userMobile"), "_RETRIEVEPASSWORD_", r.get("verificationCode"))) {
                return fail(100302, "验证码错误");
            }
            u.put("userPassword", r.get("newPassword"));
            return ok().put("message", "密码设置成功");
        });
        s.on("/user/account/newPassword/set", r -> {
            JSONObject u = st.users.get(r.getInt("userId"));
            if (u == null || !u.optString("userPassword").equals(r.get("oldPass"))) {
                return fail(100201, "原密码错误");
            }
            u.put("userPassword", r.get("newPass"));
            return ok();
        });
        s.on("/user/updateUserMobile", r -> {
            JSONObject u = st.userByName(r.get("originalUserMobile"));
            if (u == null || !u.optString("userPassword").equals(r.get("userPassword"))) {
                return fail(100300, "密码错误");
            }
            if (st.userByName(r.get("newUserMobile")) != null) {
                return fail(100307, "该手机号已注册");
            }
            if (!checkCode(r.get("newUserMobile"), "_UPDATEMOBILE_", r.get("verificationCode"))) {
                return fail(100303, "验证码错误");
            }
            u.put("userName", r.get("newUserMobile")).put("userMobile", r.get("newUserMobile"))
                    .put("userPhone", r.get("newUserMobile"));
            return ok();
        });
        s.on("/user/usersLocationSubmit", r -> {
            st.list("locations").add(r.json);
            return ok();
        });
        s.on("/appError/upload", r -> {
            st.list("errors").add(r.json);
            return ok();
        });
        myAccount();
    }

    /**
     * "My account": balance, devices, guardians, addresses, system messages, products, orders,
     * prepaid cards and the shop's Alipay configuration. Kept in the Store: "devices" {userId,
     * classifyId, deviceNumber, deviceState}, "guardians" {userId, guardianUserId, name, phone},
     * "consignees", "orders" (with the "items" each credits once paid, see Store.payOrder) and
     * "usedCards"; counts by userId|serviceType.
     */
    private void myAccount() {
        // The shop's RSA key pair, made at start; the app signs its orders with the private key.
        final String rsaPrivate;
        final String rsaPublic;
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            java.security.KeyPair pair = generator.generateKeyPair();
            rsaPrivate = java.util.Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
            rsaPublic = java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.on("/user/account/balance/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : seed("serviceTypes")) {
                int type = t.getInt("serviceType");
                if (st.counts.containsKey(r.getInt("userId") + "|" + type)) {
                    out.put(new JSONObject(t.toString()).put("productList", new JSONArray().put(new JSONObject()
                            .put("productName", t.getString("serviceTypeDesc"))
                            .put("productNumber", st.count(r.getInt("userId"), type)))));
                }
            }
            return ok().put("userProducts", out);
        });
        s.on("/commonDevice/listV2", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject kind : seed("deviceClassifies")) {
                JSONObject bound = device(r.getInt("userId"), kind.getInt("classifyId"));
                out.put(new JSONObject(kind.toString())
                        .put("deviceNumber", bound == null ? "" : bound.getString("deviceNumber"))
                        .put("deviceState", bound == null ? "1" : bound.getString("deviceState")));
            }
            return ok().put("pageNumber", 1).put("totalPage", 1).put("devices", out);
        });
        s.on("/commonDevice/active", r -> {
            if (r.get("deviceNumber").isEmpty() || st.find("devices", "deviceNumber", r.get("deviceNumber")) != null) {
                return fail(100601, "该设备已被绑定");
            }
            if (device(r.getInt("userId"), r.getInt("classifyId")) != null) {
                return fail(100602, "您已绑定过此类设备");
            }
            st.list("devices").add(new JSONObject().put("userId", r.getInt("userId"))
                    .put("classifyId", r.getInt("classifyId")).put("deviceNumber", r.get("deviceNumber"))
                    .put("deviceState", "2"));
            return ok();
        });
        s.on("/commonDevice/unwrapDevice", r -> {
            JSONObject d = st.find("devices", "deviceNumber", r.get("deviceNumber"));
            if (d == null || d.getInt("userId") != r.getInt("userId")) {
                return fail(100603, "该设备未绑定");
            }
            st.list("devices").remove(d);
            return ok();
        });
        s.on("/user/getGuardianBindUserList", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject g : st.list("guardians")) {
                if (g.getInt("userId") == r.getInt("userId")) {
                    mine.add(new JSONObject().put("userId", g.getInt("guardianUserId"))
                            .put("name", g.optString("name")).put("phone", g.optString("phone")));
                }
            }
            return paged(r, "voList", mine);
        });
        s.on("/user/unwrapGuardianBind", r -> {
            for (JSONObject g : st.list("guardians")) {
                if (g.getInt("userId") == r.getInt("userId") && g.getInt("guardianUserId") == r.getInt("guardianUserId")) {
                    st.list("guardians").remove(g);
                    return ok();
                }
            }
            return fail(100501, "未绑定该监护人");
        });
        s.on("/order/selectConsignee", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject a : st.list("consignees")) {
                if (a.getInt("userId") == user(r).getInt("userId")) {
                    mine.add("Y".equals(a.optString("status")) ? 0 : mine.size(), a);
                }
            }
            return paged(r, "voList", mine);
        });
        s.on("/order/createConsignee", r -> {
            JSONObject a = new JSONObject(r.json.toString()).put("id", st.nextId()).put("userId", user(r).getInt("userId"));
            st.list("consignees").add(a);
            return ok().put("id", defaultAddress(a).getInt("id"));
        });
        s.on("/order/updateConsignee", r -> {
            JSONObject a = consignee(r);
            if (a == null) {
                return fail(100701, "地址不存在");
            }
            for (Iterator<String> it = r.json.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals("id")) {
                    a.put(k, r.json.get(k));
                }
            }
            defaultAddress(a);
            return ok();
        });
        s.on("/order/deleteConsignee", r -> {
            JSONObject a = consignee(r);
            if (a == null) {
                return fail(100701, "地址不存在");
            }
            st.list("consignees").remove(a);
            return ok();
        });
        s.on("/sysMessage/select", r -> paged(r, "sysMessageList", seed("sysMessages")));
        s.on("/product/list", r -> {
            List<JSONObject> groups = new ArrayList<JSONObject>();
            for (JSONObject t : seed("serviceTypes")) {
                JSONArray products = new JSONArray();
                for (JSONObject p : seed("products")) {
                    if (p.getInt("serviceType") == t.getInt("serviceType")) {
                        products.put(p);
                    }
                }
                if (products.length() > 0) {
                    groups.add(new JSONObject(t.toString()).put("productList", products));
                }
            }
            return ok().put("products", Store.page(groups, r.getInt("pageNumber"), r.getInt("pageSize")));
        });
        s.on("/product/package/list", r -> ok().put("productDetail",
                Store.page(seed("packages"), r.getInt("pageNumber"), r.getInt("pageSize"))));
        s.on("/order/create", r -> {
            JSONObject p = product(r.getInt("productId"));
            int n = r.getInt("totalCount");
            if (p == null || n < 1) {
                return fail(100801, "订单信息有误");
            }
            // What the order gives once paid: one service count per unit, or the package's items.
            JSONArray items = new JSONArray();
            if (p.has("productDetailList")) {
                for (int i = 0; i < p.getJSONArray("productDetailList").length(); i++) {
                    JSONObject item = p.getJSONArray("productDetailList").getJSONObject(i);
                    items.put(new JSONObject(item.toString()).put("count", item.getInt("count") * n));
                }
            } else {
                items.put(new JSONObject().put("serviceType", p.getInt("serviceType")).put("typeName", "服务")
                        .put("name", p.getString("productName")).put("count", n).put("unit", "次"));
            }
            Date now = new Date();
            String number = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + st.nextId();
            st.list("orders").add(new JSONObject(r.json.toString()).put("orderNumber", number)
                    .put("userId", user(r).getInt("userId")).put("productName", p.getString("productName"))
                    .put("price", p.getDouble("cost")).put("totalCount", n)
                    .put("totalMoney", new BigDecimal(p.getString("cost")).multiply(new BigDecimal(n)).doubleValue())
                    .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                    .put("state", Store.UNPAID).put("deviceFlag", "N".equals(p.optString("deviceStatus", "N")) ? "N" : "Y")
                    .put("items", items));
            return ok().put("orderNumber", number);
        });
        s.on("/order/search/user", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject o : st.list("orders")) {
                if (o.getInt("userId") == r.getInt("userId")) {
                    mine.add(0, new JSONObject().put("orderNumber", o.get("orderNumber"))
                            .put("createTime", o.get("createTime")).put("totalCount", o.get("totalCount"))
                            .put("totalMoney", o.get("totalMoney")).put("state", o.get("state"))
                            .put("deviceFlag", o.get("deviceFlag")).put("productList", new JSONArray().put(new JSONObject()
                                    .put("productName", o.get("productName")).put("price", money(o.getDouble("price"))))));
                }
            }
            return paged(r, "orderInfos", mine);
        });
        s.on("/order/deleteNoPayOrder", r -> {
            JSONObject o = st.find("orders", "orderNumber", r.get("orderNumber"));
            if (o == null || o.getInt("userId") != r.getInt("userId")) {
                return fail(100802, "订单不存在");
            }
            if (!Store.UNPAID.equals(o.getString("state"))) {
                return fail(100803, "已付款的订单不能删除");
            }
            st.list("orders").remove(o);
            return ok();
        });
        s.on("/order/detail", r -> {
            JSONObject o = st.find("orders", "orderNumber", r.get("orderNumber"));
            if (o == null || o.getInt("userId") != user(r).getInt("userId")) {
                return fail(100802, "订单不存在");
            }
            return ok().put("productDetailVO", new JSONObject().put("productName", o.get("productName"))
                    .put("price", money(o.getDouble("price"))).put("count", o.get("totalCount"))
                    .put("totalPrice", money(o.getDouble("totalMoney"))).put("items", o.get("items"))
                    .put("contactName", o.optString("consigneeName")).put("contactPhone", o.optString("consigneeMobile"))
                    .put("address", o.optString("consigneeAddressProvince") + o.optString("consigneeAddressCity")
                            + o.optString("consigneeAddressCounty") + o.optString("consigneeAddressDetail"))
                    .put("remark", o.optString("remarks")));
        });
        s.on("/testProductCard/cardActivate", r -> {
            JSONObject card = null;
            for (JSONObject c : seed("cards")) {
                if (c.getString("cardNo").equals(r.get("cardNo")) && c.getString("cardPassword").equals(r.get("cardPassword"))) {
                    card = c;
                }
            }
            if (card == null) {
                return fail(100901, "卡号或密码错误");
            }
            if (st.find("usedCards", "cardNo", card.getString("cardNo")) != null) {
                return fail(100902, "该卡已被使用");
            }
            st.list("usedCards").add(new JSONObject().put("cardNo", card.getString("cardNo")).put("userId", r.getInt("userId")));
            st.addCount(r.getInt("userId"), card.getInt("serviceType"), card.getInt("count"));
            return ok();
        });
        s.on("/order/alipay/getConfig", r -> ok().put("aliPayInfo", new JSONObject(st.seed.getJSONObject("shop").toString())
                .put("rsaPrivate", rsaPrivate).put("alipayPubKey", rsaPublic)));
    }

    private List<JSONObject> seed(String name) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        JSONArray a = st.seed.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    private static JSONObject paged(RestServer.Request r, String key, List<JSONObject> all) throws Exception {
        int size = r.getInt("pageSize") <= 0 ? 20 : r.getInt("pageSize");
        return ok().put("pageNumber", r.getInt("pageNumber")).put("totalPage", Math.max(1, (all.size() + size - 1) / size))
                .put(key, Store.page(all, r.getInt("pageNumber"), size));
    }

    private static String money(double d) {
        return new java.text.DecimalFormat("0.00").format(d);
    }

    private JSONObject device(int userId, int classifyId) throws Exception {
        for (JSONObject d : st.list("devices")) {
            if (d.getInt("userId") == userId && d.getInt("classifyId") == classifyId) {
                return d;
            }
        }
        return null;
    }

    private JSONObject product(int productId) throws Exception {
        for (String list : new String[]{"products", "packages"}) {
            for (JSONObject p : seed(list)) {
                if (p.getInt("productId") == productId) {
                    return p;
                }
            }
        }
        return null;
    }

    private JSONObject consignee(RestServer.Request r) throws Exception {
        JSONObject a = st.find("consignees", "id", r.get("id"));
        return a == null || a.getInt("userId") != user(r).getInt("userId") ? null : a;
    }

    /** A default ("Y") address makes the user's other addresses plain. */
    private JSONObject defaultAddress(JSONObject a) throws Exception {
        if ("Y".equals(a.optString("status"))) {
            for (JSONObject other : st.list("consignees")) {
                if (other != a && other.getInt("userId") == a.getInt("userId")) {
                    other.put("status", "N");
                }
            }
        }
        return a;
    }

    private JSONObject user(RestServer.Request r) throws Exception {
        JSONObject u = st.user(r);
        if (u == null) {
            throw new IllegalStateException("no user for token " + r.token);
        }
        return u;
    }

    private boolean checkCode(String mobile, String type, String code) {
        String sent = st.authCodes.get(mobile + "|" + type);
        return sent != null && sent.equals(code);
    }
}
