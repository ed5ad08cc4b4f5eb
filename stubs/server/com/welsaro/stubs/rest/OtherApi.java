/*
 * Endpoints of the REST replacement (see RestServer) for customer service and health management,
 * and the pages the app opens in WebViews on this host (information list, health questionnaire,
 * health record and guidance plan). What a service agent or health manager does (reply, plan) is
 * done from tests through the Java methods below; their live chat goes through chat.DoctorClient.
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.welsaro.stubs.rest.RestServer.fail;
import static com.welsaro.stubs.rest.RestServer.ok;

public class OtherApi {

    /** Service type of the health-management counts (seed serviceTypes). */
    public static final int HEALTH = 5;
    /** Record states: questionnaire filled but not sent, sent to a manager, plan ready. */
    public static final int UNPAID = 1, PREPARING = 2, PLAN_READY = 3;

    private final Store st;

    OtherApi(final RestServer s) {
        st = s.store;
        s.on("/customerservices/getAskType", r -> ok().put("askInfos", st.seed.getJSONArray("askTypes")));
        s.on("/customerservices/submit", r -> {
            JSONObject u = st.users.get(r.getInt("userId"));
            if (u == null || r.get("title").trim().isEmpty() || r.get("cententInfo").trim().isEmpty()) {
                return fail(100701, "咨询内容不完整");
            }
            List<JSONObject> mine = mine("customerServices", u.getInt("userId"));
            JSONArray agents = st.seed.getJSONArray("serviceAgents");
            JSONObject agent = agents.getJSONObject(mine.size() % agents.length());
            long now = System.currentTimeMillis();
            JSONObject c = new JSONObject().put("businessId", st.nextId()).put("userId", u.getInt("userId"))
                    .put("title", r.get("title")).put("userName", r.get("userTrueName")).put("replyStatus", "N")
                    .put("askType", r.get("askType")).put("userType", r.get("sendUserType"))
                    .put("createTime", now).put("updateTime", now)
                    .put("customerServicesUserId", agent.getInt("userId"))
                    .put("customerServicesUserName", agent.getString("userName")).put("numbers", 1);
            st.list("customerServices").add(c);
            addChat(st, "customerServiceChats", "customerServicesId", c.getInt("businessId"), r.get("cententInfo"), 1);
            return ok().put("message", "提交成功").put("coreCustomerServicesVO", c);
        });
        s.on("/customerservices/getCustomerServicesList", r -> {
            List<JSONObject> mine = mine("customerServices", r.getInt("userId"));
            int size = Math.max(1, r.getInt("pageSize"));
            return ok().put("totalPage", (mine.size() + size - 1) / size).put("pageNumber", r.getInt("pageNumber"))
                    .put("voList", Store.page(mine, r.getInt("pageNumber"), size));
        });
        s.on("/customerservices/getCustomerServicesChat", r -> {
            JSONObject c = st.find("customerServices", "businessId", r.get("customerServicesId"));
            if (c == null || !owns(r, c)) {
                return fail(100702, "没有该咨询");
            }
            JSONObject agent = byId(st.seed.getJSONArray("serviceAgents"), c.getInt("customerServicesUserId"));
            return ok().put("headImg", agent.optString("headImg"))
                    .put("voList", chats("customerServiceChats", "customerServicesId", c.getInt("businessId")));
        });
        s.on("/customerservices/deleteCustomerServices", r -> {
            JSONObject c = st.find("customerServices", "businessId", r.get("id"));
            if (c == null || !owns(r, c)) {
                return fail(100702, "没有该咨询");
            }
            st.list("customerServices").remove(c);
            return ok();
        });

        s.on("/healthManagement/saveHealthRecord", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return fail(100004, "登陆状态失效");
            }
            JSONObject h = saveRecord(st, u.getInt("userId"), r.json);
            return h == null ? fail(100801, "请完整填写问卷") : ok().put("healthId", h.getInt("healthId"));
        });
        s.on("/healthManagement/getHealthRecord", r -> {
            JSONObject h = st.find("healthRecords", "healthId", r.get("healthId"));
            return h == null ? fail(100802, "没有该健康档案") : ok().put("healthRecord", h);
        });
        s.on("/healthManagement/searchUsersHealthManagement", r -> {
            List<JSONObject> mine = mine("healthRecords", st.user(r).getInt("userId"));
            List<JSONObject> newest = new ArrayList<JSONObject>();
            for (JSONObject h : mine) {
                newest.add(0, h);
            }
            return ok().put("voList", Store.page(newest, r.getInt("pageNumber"), r.getInt("pageSize")));
        });
        s.on("/healthManagement/submitHealthManagementToDoctor", r -> {
            int userId = st.user(r).getInt("userId");
            JSONObject h = st.find("healthRecords", "healthId", r.get("healthId"));
            if (h == null || h.getInt("userId") != userId || h.getInt("status") != UNPAID) {
                return fail(100803, "该健康档案不能提交");
            }
            if (st.count(userId, HEALTH) <= 0) {
                return fail(100503, "慢病管理次数不足");
            }
            st.addCount(userId, HEALTH, -1);
            JSONArray managers = st.seed.getJSONArray("healthManagers");
            JSONObject m = managers.getJSONObject(h.getInt("healthId") % managers.length());
            h.put("status", PREPARING).put("doctorId", m.getInt("doctorId")).put("doctorName", m.getString("doctorName"))
                    .put("doctorDept", m.optString("doctorDept")).put("doctorHospital", m.optString("doctorHospital"))
                    .put("doctorPicUrl", m.optString("doctorPicUrl"));
            return ok().put("productNumber", st.count(userId, HEALTH));
        });
        s.on("/healthManagement/getHealthManagementChatByHealthId", r -> {
            JSONObject h = st.find("healthRecords", "healthId", r.get("healthId"));
            if (h == null || !owns(r, h)) {
                return fail(100802, "没有该健康档案");
            }
            return ok().put("headImg", h.optString("doctorPicUrl"))
                    .put("voList", chats("healthChats", "healthId", h.getInt("healthId")));
        });

        // Pages: the information list and its articles; the questionnaire, the record and the
        // plan, which read and write through the two healthManagement endpoints above.
        StringBuilder list = new StringBuilder("<h3>健康资讯</h3>");
        JSONArray articles = st.seed.optJSONArray("articles");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject a = articles.optJSONObject(i);
            list.append("<p><a href=\"/information/agedness").append(i + 1).append(".shtml\">")
                    .append(a.optString("title")).append("</a></p>");
            page(s, "/information/agedness" + (i + 1) + ".shtml", a.optString("title"),
                    "<h3>" + a.optString("title") + "</h3><p>" + a.optString("body") + "</p>");
        }
        page(s, "/information/agednessList.shtml", "健康资讯", list.toString());
        StringBuilder form = new StringBuilder("<form id=\"f\">");
        for (String[] q : QUESTIONS) {
            form.append("<p>").append(q[1]).append(" <input name=\"").append(q[0]).append("\"></p>");
        }
        page(s, "/healthManagement/goToHealthRecord.shtml", "健康问卷", form + "<button type=\"button\" onclick=\"save()\">完成</button>"
                + "</form><script>function save(){var f=document.getElementById('f'),d={};"
                + "for(var i=0;i<f.elements.length;i++){if(f.elements[i].name)d[f.elements[i].name]=f.elements[i].value;}"
                + "var x=new XMLHttpRequest();x.open('POST','/services/rs/healthManagement/saveHealthRecord'+location.search);"
                + "x.setRequestHeader('Content-Type','application/json');x.onload=function(){var r=JSON.parse(x.responseText);"
                + "if(r.code==100000)location.href='showHealthRecord.shtml?healthId='+r.healthId;else alert(r.message);};"
                + "x.send(JSON.stringify(d));}</script>");
        String read = "<div id=\"c\"></div><script>var x=new XMLHttpRequest();"
                + "x.open('POST','/services/rs/healthManagement/getHealthRecord');x.setRequestHeader('Content-Type','application/json');"
                + "x.onload=function(){var h=JSON.parse(x.responseText).healthRecord;document.getElementById('c').innerHTML=h?%s:'没有该健康档案';};"
                + "x.send(JSON.stringify({healthId:new URLSearchParams(location.search).get('healthId')}));</script>";
        page(s, "/healthManagement/showHealthRecord.shtml", "健康档案",
                String.format(read, "h.basicInfo.split('__').join('<br>')"));
        page(s, "/healthManagement/showHealthRecordDetail.shtml", "指导方案",
                String.format(read, "'健康管理师：'+h.doctorName+'<br>'+h.healthSuggest"));
    }

    /** Questionnaire fields in the order of the record's basicInfo ("__"-joined). */
    static final String[][] QUESTIONS = {{"name", "姓名"}, {"sex", "性别"}, {"age", "年龄"}, {"mobile", "手机"},
            {"height", "身高(cm)"}, {"marital", "婚姻状况"}, {"education", "文化程度"}, {"job", "职业"},
            {"weight", "体重(kg)"}, {"waist", "腰围(cm)"}, {"hip", "臀围(cm)"}, {"income", "个人年收入"},
            {"disease", "既往病史"}};

    /**
     * A filled-in questionnaire becomes the user's new record (not yet sent to a manager), with
     * BMI and waist/hip ratio worked out; null when an answer is missing or a measure is no number.
     */
    public static JSONObject saveRecord(Store st, int userId, JSONObject answers) throws Exception {
        StringBuilder info = new StringBuilder();
        for (String[] q : QUESTIONS) {
            String a = answers.optString(q[0]).trim();
            if (a.isEmpty()) {
                return null;
            }
            info.append(a.replace("__", "_")).append("__");
        }
        double height, weight, waist, hip;
        try {
            height = Double.parseDouble(answers.getString("height")) / 100;
            weight = Double.parseDouble(answers.getString("weight"));
            waist = Double.parseDouble(answers.getString("waist"));
            hip = Double.parseDouble(answers.getString("hip"));
        } catch (NumberFormatException e) {
            return null;
        }
        info.append(String.format(Locale.ROOT, "%.1f", weight / (height * height))).append("__").append(String.format(Locale.ROOT, "%.2f", waist / hip));
        JSONObject h = new JSONObject().put("healthId", st.nextId()).put("userId", userId).put("status", UNPAID)
                .put("customType", 0).put("createTime", System.currentTimeMillis()).put("basicInfo", info.toString())
                .put("doctorId", 0).put("hasMessage", false);
        st.list("healthRecords").add(h);
        return h;
    }

    /** The health manager's chat message on a record, as the record's chat history keeps it. */
    public static void managerSays(RestServer s, int healthId, String text) throws Exception {
        synchronized (s.store) {
            addChat(s.store, "healthChats", "healthId", healthId, text, 2);
        }
    }

    /** The health manager's guidance plan for a record: the record turns "plan ready". */
    public static void plan(RestServer s, int healthId, String plan) throws Exception {
        synchronized (s.store) {
            s.store.find("healthRecords", "healthId", healthId).put("status", PLAN_READY).put("healthSuggest", plan)
                    .put("processTime", System.currentTimeMillis());
        }
    }

    /** A service agent's answer in a consultation, kept in its chat history. */
    public static void agentSays(RestServer s, int businessId, String text) throws Exception {
        synchronized (s.store) {
            JSONObject c = s.store.find("customerServices", "businessId", businessId);
            c.put("replyStatus", "Y").put("numbers", c.getInt("numbers") + 1).put("updateTime", System.currentTimeMillis());
            addChat(s.store, "customerServiceChats", "customerServicesId", businessId, text, 2);
        }
    }

    /** One message of a chat history (sendUserType 1 = the user). */
    static void addChat(Store st, String list, String key, int id, String text, int sendUserType) throws Exception {
        st.list(list).add(new JSONObject().put(key, id).put("contentType", 1).put("contentInfo", text)
                .put("sendUserType", sendUserType).put("sendTime", System.currentTimeMillis()).put("duration", 0));
    }

    private JSONArray chats(String list, String key, int id) {
        JSONArray a = new JSONArray();
        for (JSONObject m : st.list(list)) {
            if (m.optInt(key) == id) {
                a.put(m);
            }
        }
        return a;
    }

    private List<JSONObject> mine(String list, int userId) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : st.list(list)) {
            if (o.optInt("userId") == userId) {
                l.add(o);
            }
        }
        return l;
    }

    private boolean owns(RestServer.Request r, JSONObject o) {
        JSONObject u = st.user(r);
        return u != null && u.optInt("userId") == o.optInt("userId");
    }

    private static JSONObject byId(JSONArray a, int userId) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optInt("userId") == userId) {
                return a.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static void page(RestServer s, String path, String title, String body) {
        s.files.put(path, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
