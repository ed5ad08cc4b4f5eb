/*
 * Endpoints of the REST replacement (see RestServer) for start-up, the account and "my account".
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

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
        s.on("/sysVersion/versionSelect", r -> ok().put("sysVersion", st.seed.getJSONObject("sysVersion")));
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
