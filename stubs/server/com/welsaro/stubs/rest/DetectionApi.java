/*
 * Endpoints of the REST replacement (see RestServer) for measuring: bound devices by type, ECG
 * uploads and their records, diagnosis counts and submissions, monthly ECG packages, blood
 * pressure, multi-parameter and blood glucose values. What a doctor does (diagnose) is done from
 * tests through the Java methods below.
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.welsaro.stubs.rest.RestServer.fail;
import static com.welsaro.stubs.rest.RestServer.ok;

public class DetectionApi {

    /** Service types of the counts (Store.count, seed serviceTypes): single ECG diagnoses, monthly ECG readings. */
    public static final int ECG_ONCE = 1;
    public static final int ECG_MONTH = 2;
    /** Tests a monthly package needs before it can go to a doctor. */
    public static final int MONTH_TESTS = 2;
    static final int LOW_BALANCE = 100503;

    private final RestServer s;
    private final Store st;

    DetectionApi(final RestServer s) {
        this.s = s;
        this.st = s.store;
        s.on("/commonDevice/getUserDevicesByDeviceType", r -> {
            JSONArray numbers = new JSONArray();
            for (JSONObject d : st.list("devices")) {
                if (d.optInt("userId") == r.getInt("userId") && d.optInt("classifyId") == r.getInt("deviceType")) {
                    numbers.put(d.optString("deviceNumber"));
                }
            }
            return ok().put("deviceVO", new JSONObject().put("deviceNumbers", numbers));
        });
        s.on("/user/product/balance", r -> st.count(r.getInt("userId"), serviceType(r.getInt("productId"))) > 0
                ? ok() : fail(LOW_BALANCE, "余额不足"));
        s.on("/ecgDevice/residue/degree", r -> ok().put("productNumber", st.count(uid(r), ECG_ONCE)));
        s.on("/monthlyEcg/checkUserMonthlyEcgNumber", r -> ok().put("productNumber", st.count(uid(r), ECG_MONTH)));
        s.on("/fileUtils/uploadEcgFile.shtml", r -> ok().put("testId", upload(r, false)));
        s.on("/fileUtils/uploadMonthlyEcgFile.shtml", r -> ok().put("testId", upload(r, true)));
        s.on("/ecgDevice/detection/listV2", r -> ok().put("ecgTestDatas",
                byDay(page(tests(r.getInt("userId"), -1), r), "ecgTestDataDetailVO")));
        s.on("/ecgDevice/diagnose/listV2", r -> ok().put("ecgTestDatas",
                byDay(page(tests(r.getInt("userId"), 1), r), "ecgTestDataDetailVO")));
        s.on("/ecgDevice/detection/disease/submit", r -> {
            int userId = uid(r);
            JSONObject t = st.find("ecgTests", "testId", r.get("testId"));
            if (t == null || t.getInt("userId") != userId || t.getInt("processState") != 0) {
                return fail(100601, "该心电图不能提交");
            }
            if (st.count(userId, ECG_ONCE) <= 0) {
                return fail(LOW_BALANCE, "心电诊断次数不足");
            }
            st.addCount(userId, ECG_ONCE, -1);
            t.put("processState", 1).put("processStateName", "待诊断").put("currentDisease", r.get("currentDisease"));
            return ok().put("productNumber", st.count(userId, ECG_ONCE));
        });
        s.on("/monthlyEcg/searchMonthlyEcg", r -> {
            boolean diagnosed = "Y".equals(r.get("alreadyDiagnose"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject p : st.list("ecgMonths")) {
                if (p.getInt("userId") == uid(r) && (p.getInt("processStatus") == 3) == diagnosed) {
                    list.add(0, p);
                }
            }
            return ok().put("processVOs", new JSONArray(page(list, r)));
        });
        s.on("/monthlyEcg/submitMonthlyEcgToDoctor", r -> {
            int userId = uid(r);
            JSONObject p = st.find("ecgMonths", "processId", r.get("processId"));
            if (p == null || p.getInt("userId") != userId || p.getInt("processStatus") != 1) {
                return fail(100602, "该月度心电暂时不能提交");
            }
            if (st.count(userId, ECG_MONTH) <= 0) {
                return fail(LOW_BALANCE, "月度心电读解次数不足");
            }
            st.addCount(userId, ECG_MONTH, -1);
            p.put("processStatus", 2).put("subDoctorTime", System.currentTimeMillis())
                    .put("conditionAndSymptoms", r.get("conditionAndSymptoms"));
            return ok().put("productNumber", st.count(userId, ECG_MONTH));
        });
        s.on("/monthlyEcg/getMonthlyEcg", r -> {
            JSONObject p = st.find("ecgMonths", "processId", r.get("processId"));
            return p == null || p.getInt("userId") != uid(r) ? fail(100603, "没有该月度心电") : ok().put("processVO", p);
        });
        s.on("/bloodPressure/submit", r -> {
            st.list("bloodPressures").add(new JSONObject().put("userId", r.getInt("userId"))
                    .put("systolicPressure", r.getInt("systolicPressure"))
                    .put("diastolicPressure", r.getInt("diastolicPressure")).put("heartRate", r.getInt("heartRate"))
                    .put("analyticResult", r.get("analyticResult")).put("startTime", r.get("startTime"))
                    .put("detectionTime", r.get("endTime")));
            return ok();
        });
        s.on("/bloodPressure/listV2", r -> ok().put("bloodPressures",
                byDay(page(mine("bloodPressures", r.getInt("userId")), r), "bloodPressureDetailVO")));
        s.on("/multParamers/saveMultParamers", r -> {
            JSONObject m = new JSONObject(r.json.toString()).put("userId", r.getInt("userId"))
                    .put("multParamersId", st.nextId()).put("createTime", now())
                    .put("detectionTime", now()).put("lastTime", now());
            st.list("multParamers").add(m);
            return ok();
        });
        s.on("/multParamers/searchMultParamersV2", r -> ok().put("voList",
                byDay(page(mine("multParamers", r.getInt("userId")), r), "coreMultParamersDetailVO")));
        s.on("/bloodSugar/submit", r -> {
            st.list("bloodSugars").add(new JSONObject().put("userId", uid(r))
                    .put("detectionStatus", r.get("detectionStatus")).put("detectionResult", r.get("detectionResult"))
                    .put("detectionTime", now()));
            return ok();
        });
        s.on("/bloodSugar/list", r -> ok().put("bloodSugars",
                byDay(page(mine("bloodSugars", uid(r)), r), "bloodSugarDetailVO")));
    }

    /** The doctor's diagnosis of a single ECG sent to him (what the doctor's side does). */
    public static void diagnose(RestServer s, int testId, String doctorName, String suggest, int ecgAlarm)
            throws Exception {
        Store st = s.store;
        synchronized (st) {
            JSONObject t = st.find("ecgTests", "testId", testId);
            t.put("processState", 2).put("processStateName", "已诊断").put("doctorName", doctorName)
                    .put("doctorSuggest", suggest).put("ecgAlarm", ecgAlarm).put("processTime", now());
        }
    }

    /** The doctor's reading of a monthly ECG package sent to him. */
    public static void diagnoseMonth(RestServer s, int processId, String doctorName, String suggest)
            throws Exception {
        Store st = s.store;
        synchronized (st) {
            JSONObject p = st.find("ecgMonths", "processId", processId);
            p.put("processStatus", 3).put("doctorName", doctorName).put("doctorSuggest", suggest)
                    .put("processTime", System.currentTimeMillis());
        }
    }

    /** The service whose count a product is paid from (seed products). */
    private int serviceType(int productId) {
        JSONArray products = st.seed.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            if (products.optJSONObject(i).optInt("productId") == productId) {
                return products.optJSONObject(i).optInt("serviceType");
            }
        }
        return -1;
    }

    private int uid(RestServer.Request r) {
        JSONObject u = st.user(r);
        if (u == null) {
            throw new IllegalStateException("no user for token " + r.token);
        }
        return u.optInt("userId");
    }

    /** Stores an uploaded recording (served for playback) as a new test; monthly ones join the user's open package. */
    private int upload(RestServer.Request r, boolean monthly) throws Exception {
        JSONObject body = new JSONObject(r.get("body"));
        return recording(s, body.getInt("userId"), r.files.get("file"), body.optInt("heartRate"), body.optInt("ecgAlarm"),
                body.optString("startTime"), body.optString("endTime"), monthly).getInt("testId");
    }

    /** A recording as an upload leaves it (also for tests: a check made earlier); returns the test. */
    public static JSONObject recording(RestServer s, int userId, byte[] file, int heartRate, int ecgAlarm, String start,
            String end, boolean monthly) throws Exception {
        Store st = s.store;
        synchronized (st) {
            int testId = st.nextId();
            String path = "/files/ecg/" + userId + "-" + testId + ".BIN";
            s.files.put(path, file);
            JSONObject t = new JSONObject().put("testId", testId).put("userId", userId).put("ecgAlarm", ecgAlarm)
                    .put("heartRate", heartRate).put("detectionDate", start.length() >= 10 ? start.substring(0, 10) : "")
                    .put("startTime", start).put("endTime", end).put("uploadTime", now()).put("showUploadTime", now())
                    .put("createTime", now()).put("dataPath", s.base() + path).put("dataSize", file.length)
                    .put("productId", 1).put("testType", 1).put("testTypeName", monthly ? "月度" : "单次")
                    .put("processState", 0).put("processStateName", "未提交");
            if (!monthly) {
                st.list("ecgTests").add(t);
                return t;
            }
            JSONObject open = null;
            for (JSONObject p : st.list("ecgMonths")) {
                if (p.getInt("userId") == userId && p.getInt("processStatus") <= 1) {
                    open = p;
                }
            }
            if (open == null) {
                open = new JSONObject().put("processId", st.nextId()).put("userId", userId)
                        .put("createTime", System.currentTimeMillis()).put("processStatus", 0)
                        .put("monthlyEcgTestDataVOs", new JSONArray());
                st.list("ecgMonths").add(open);
            }
            JSONArray tests = open.getJSONArray("monthlyEcgTestDataVOs");
            tests.put(new JSONObject().put("testId", testId).put("dataPath", t.get("dataPath")).put("heartRate", heartRate)
                    .put("startTime", millis(start)).put("endTime", millis(end))
                    .put("uploadTime", System.currentTimeMillis()));
            open.put("testNumber", tests.length()).put("processStatus", tests.length() >= MONTH_TESTS ? 1 : 0);
            return t.put("processId", open.getInt("processId"));
        }
    }

    /** The user's single tests, newest first; state -1 = all, else those at least that far on (sent to a doctor). */
    private List<JSONObject> tests(int userId, int minState) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject t : st.list("ecgTests")) {
            if (t.optInt("userId") == userId && t.optInt("processState") >= minState) {
                list.add(0, t);
            }
        }
        return list;
    }

    private List<JSONObject> mine(String name, int userId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : st.list(name)) {
            if (o.optInt("userId") == userId) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** One page of the list as the app asks for it: pageNumber counts from 0. */
    private static List<JSONObject> page(List<JSONObject> all, RestServer.Request r) {
        int size = r.getInt("pageSize") <= 0 ? 20 : r.getInt("pageSize");
        int start = r.getInt("pageNumber") * size;
        return all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
    }

    /** Records grouped under their day ("yyyy-MM-dd" of detectionTime/startTime), in list order. */
    private static JSONArray byDay(List<JSONObject> list, String detailKey) throws Exception {
        Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
        for (JSONObject o : list) {
            String time = o.optString("startTime", o.optString("detectionTime"));
            if (!time.contains("-")) {
                time = o.optString("detectionTime");
            }
            String day = time.length() >= 10 ? time.substring(0, 10) : "";
            if (!days.containsKey(day)) {
                days.put(day, new JSONArray());
            }
            days.get(day).put(o);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) {
            a.put(new JSONObject().put("detectionDate", e.getKey()).put(detailKey, e.getValue()));
        }
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
