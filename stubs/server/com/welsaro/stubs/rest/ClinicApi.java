/*
 * Endpoints of the REST replacement (see RestServer) for the remote clinics: text and video
 * consultations, famous-expert bookings, their records, transcripts and diagnoses, and the photo
 * and voice uploads of the chats. Hospitals, departments, levels, doctors and their hours come from
 * seed.json ("clinic"); counts are Store.counts by userId|serviceType. What the doctor side does
 * (accept, ask for more photos, reply, diagnose) is the static Java API at the bottom, for tests.
 *
 * Text consultation status: 0 unpaid, 1 open (chat), 2 diagnosed, 4 cancelled.
 * Video consultation status: -1 no illness yet, 0 unpaid, 1 in review, 2 more photos asked,
 * 3 photos added, 4 accepted (waits for the call), 5 diagnosed, 6 no longer valid (cancelled).
 */
package com.welsaro.stubs.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.welsaro.stubs.rest.RestServer.fail;
import static com.welsaro.stubs.rest.RestServer.ok;

public class ClinicApi {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String TEXT = "textClinics", VIDEO = "videoClinics", CHAT = "clinicChats";

    private final RestServer s;
    private final Store st;
    private final JSONObject seed;

    ClinicApi(final RestServer s) {
        this.s = s;
        this.st = s.store;
        this.seed = st.seed.optJSONObject("clinic");
        if (seed == null) {
            return;
        }
        // Choices: hospitals, departments (of a hospital for video), doctor levels.
        s.on("/textOutPatient/hospital/select", r -> ok().put("hospitals", seed.getJSONArray("hospitals")));
        s.on("/videoOutPatient/hospital/select", r -> ok().put("hospitals", seed.getJSONArray("hospitals")));
        s.on("/textOutPatient/dept/select", r -> ok().put("depts", seed.getJSONArray("depts")));
        s.on("/videoOutPatient/dept/selectV2", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : all("depts")) {
                if (r.get("hospitalId").isEmpty() || r.get("hospitalId").equals(d.optString("hospitalId"))) {
                    a.put(d);
                }
            }
            return ok().put("depts", a);
        });
        s.on("/textOutPatient/doctorlevel/select", r -> ok().put("doctorLevelVOs", seed.getJSONArray("doctorLevels")));
        s.on("/videoOutPatient/doctorlevel/selectV2", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject l : all("doctorLevels")) {
                for (JSONObject d : doctors(r.get("hospitalId"), r.get("hospitalDeptId"), l.getString("doctorLevelCode"), "")) {
                    a.put(l);
                    break;
                }
            }
            return ok().put("doctorLevelVOs", a);
        });
        s.on("/videoOutPatient/daterange/select", r -> ok().put("startDate", day(1)).put("endDate", day(seed.getInt("bookingDays"))));

        // Doctors, their week and their slots on a day.
        s.on("/outPatient/doctor/listV2", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject d : doctors(r.get("hospitalId"), r.get("hospitalDepartmentsId"), r.get("doctorLevel"), r.get("selectDate"))) {
                found.add(doctorVo(d));
            }
            int size = r.getInt("pageSize") <= 0 ? 20 : r.getInt("pageSize");
            return ok().put("doctors", Store.page(found, r.getInt("pageNumber"), size))
                    .put("pageNumber", Math.max(1, r.getInt("pageNumber"))).put("totalPage", (found.size() + size - 1) / size);
        });
        s.on("/outPatient/doctor/outCallList", r -> {
            JSONObject d = doctor(r.getInt("doctorId"));
            return d == null ? fail(300107, "医生不存在") : ok().put("thisWeekOutCallList", outCalls(d, 0))
                    .put("nextWeekOutCallList", outCalls(d, 1));
        });
        s.on("/videoOutPatient/doctor/detailV2", r -> {
            JSONObject d = doctor(r.getInt("doctorId"));
            String date = r.get("reserveDate");
            if (d == null || !works(d, date) || date.compareTo(day(1)) < 0 || date.compareTo(day(seed.getInt("bookingDays"))) > 0) {
                return fail(300107, "该医生当天没有出诊");
            }
            JSONArray times = new JSONArray();
            for (int i = 0; i < d.getJSONArray("hours").length(); i++) {
                String[] h = d.getJSONArray("hours").getString(i).split("-");
                times.put(new JSONObject().put("startTime", h[0]).put("endTime", h[1]).put("use", taken(d.getInt("doctorId"), date, h[0])));
            }
            return ok().put("doctorVO", doctorVo(d)).put("times", times);
        });

        // Counts: enough left for one visit?
        s.on("/textOutPatient/balance/select", r -> "ACCOUNT_BALANCE".equals(r.get("payType"))
                && st.count(r.getInt("userId"), seed.getInt("textServiceType")) <= 0 ? fail(100503, "余额不足") : ok());
        s.on("/videoOutPatient/balance/selectV2", r -> st.count(r.getInt("userId"), seed.getInt("videoServiceType")) <= 0
                ? fail(100503, "余额不足") : ok());

        // Text consultation: illness (a doctor of the department and level takes it), pay, records.
        s.on("/textOutPatient/disease/submit", r -> {
            JSONObject d = null;
            for (JSONObject x : doctors("", r.get("hospitalDepartmentsId"), r.get("doctorLevel"), "")) {
                d = x;
                break;
            }
            if (d == null) {
                return fail(300108, "暂无该科室该级别的医生");
            }
            JSONObject c = consultation(TEXT, r, d);
            c.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                    .put("time", new SimpleDateFormat("HH:mm").format(new Date())).put("status", 0);
            illness(c, r);
            return ok().put("record", new JSONObject().put("id", c.getInt("id")).put("doctorId", c.getInt("doctorId"))
                    .put("doctorName", c.getString("doctorName")).put("doctorImage", c.getString("doctorPicUrl")));
        });
        s.on("/textOutPatient/pay", r -> pay(r, st.find(TEXT, "id", r.get("recordId")), seed.getInt("textServiceType")));
        s.on("/textOutPatient/payByPrivilegeCode", r -> {
            JSONObject c = st.find(TEXT, "id", r.get("recordId"));
            String code = r.get("privilegeCode").trim();
            if (c == null || c.getInt("status") != 0) {
                return fail(100504, "该门诊不需支付");
            }
            if (!contains(seed.getJSONArray("privilegeCodes"), code) || st.find("usedPrivilegeCodes", "code", code) != null) {
                return fail(600102, "优惠码错误");
            }
            st.list("usedPrivilegeCodes").add(new JSONObject().put("code", code).put("recordId", c.getInt("id")));
            c.put("status", 1).put("paidBy", "PRIVILEGE_CODE");
            return ok().put("productNumber", st.count(c.getInt("userId"), seed.getInt("textServiceType")));
        });
        s.on("/textOutPatient/record/listV2", r -> records(TEXT, r));
        s.on("/textOutPatient/getTextOutPatientById", r -> {
            JSONObject c = mine(TEXT, r);
            return c == null ? fail(300109, "门诊不存在") : ok().put("textOutPatientVO", c);
        });
        s.on("/textOutPatient/cancelOrder", r -> cancel(mine(TEXT, r), 4));
        s.on("/textOutPatient/chat/details", r -> transcript(mine(TEXT, r), r));
        s.on("/textOutPatient/diagnose/result", r -> diagnosis(mine(TEXT, r)));

        // Video consultation: a slot, illness, pay, records, review.
        s.on("/videoOutPatient/record/createV2", r -> {
            JSONObject d = doctor(r.getInt("doctorId"));
            String date = r.get("reserveDate");
            if (d == null || !works(d, date)) {
                return fail(300107, "该医生当天没有出诊");
            }
            if (taken(d.getInt("doctorId"), date, r.get("startTime"))) {
                return fail(300110, "该时间段已被预约，请选择其他时间");
            }
            JSONObject c = consultation(VIDEO, r, d);
            c.put("date", date).put("reserveDate", date).put("weekday", week(date)).put("time", r.get("startTime"))
                    .put("startTime", r.get("startTime")).put("endTime", r.get("endTime")).put("status", -1);
            return ok().put("recordId", c.getInt("id"));
        });
        s.on("/videoOutPatient/disease/submit", r -> {
            JSONObject c = st.find(VIDEO, "id", r.get("recordId"));
            if (c == null || c.getInt("status") != -1) {
                return fail(300109, "门诊不存在");
            }
            illness(c, r);
            c.put("status", 0);
            return ok();
        });
        s.on("/videoOutPatient/pay", r -> pay(r, st.find(VIDEO, "id", r.get("recordId")), seed.getInt("videoServiceType")));
        s.on("/videoOutPatient/record/listV2", r -> records(VIDEO, r));
        s.on("/videoOutPatient/getVideoOutPatientById", r -> {
            JSONObject c = mine(VIDEO, r);
            return c == null ? fail(300109, "门诊不存在") : ok().put("videoOutPatientVO", c);
        });
        s.on("/videoOutPatient/cancelOrder", r -> cancel(mine(VIDEO, r), 6));
        s.on("/videoOutPatient/chat/details", r -> transcript(mine(VIDEO, r), r));
        s.on("/videoOutPatient/diagnose/result", r -> diagnosis(mine(VIDEO, r)));
        s.on("/videoOutPatient/auditopinion/select", r -> {
            JSONObject c = mine(VIDEO, r);
            if (c == null) {
                return fail(300109, "门诊不存在");
            }
            JSONArray a = new JSONArray();
            for (int i = 0; i < c.getJSONArray("opinions").length(); i++) {
                a.put(new JSONObject().put("opinion", c.getJSONArray("opinions").getString(i)));
            }
            return ok().put("voList", a).put("totalPage", 1);
        });

        // Uploads: the consultation's photos, chat pictures and voice.
        s.on("/fileUtils/uploadDatumFile.shtml", r -> {
            JSONObject c = st.find(r.getInt("outPatientType") == 1 ? VIDEO : TEXT, "id", r.get("outPatientId"));
            if (c == null) {
                return fail(300109, "门诊不存在");
            }
            boolean more = r.getInt("furtherInformation") == 1;
            for (int i = 1; i <= 8; i++) {
                if (r.files.containsKey("file" + i)) {
                    c.getJSONArray(more ? "morePhotos" : "photos").put(keep(r.files.get("file" + i), ".jpg"));
                }
            }
            if (more && c.getInt("status") == 2) {
                c.put("status", 3);
            }
            return ok();
        });
        s.on("/fileUtils/uploadMoreFile.shtml", r -> {
            JSONArray urls = new JSONArray();
            for (byte[] f : r.files.values()) {
                urls.put(keep(f, ".jpg"));
            }
            return ok().put("imageUrls", urls);
        });
        s.on("/fileUtils/uploadFile.shtml", r -> ok().put("fileUrl", keep(r.files.get("file"), ".amr")).put("msgId", r.get("msgId")));
    }

    private List<JSONObject> all(String name) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int i = 0; i < seed.getJSONArray(name).length(); i++) {
            l.add(seed.getJSONArray(name).getJSONObject(i));
        }
        return l;
    }

    private JSONObject seedItem(String name, String key, Object value) throws Exception {
        for (JSONObject o : all(name)) {
            if (String.valueOf(value).equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private JSONObject doctor(int id) throws Exception {
        return seedItem("doctors", "doctorId", id);
    }

    /** Doctors matching the filters given (empty = any); with a date, only those who work that day. */
    private List<JSONObject> doctors(String hospitalId, String deptId, String level, String date) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject d : all("doctors")) {
            JSONObject dept = seedItem("depts", "hospitalDepartmentsId", d.getInt("hospitalDepartmentsId"));
            if ((hospitalId.isEmpty() || hospitalId.equals(dept.optString("hospitalId")))
                    && (deptId.isEmpty() || deptId.equals(d.optString("hospitalDepartmentsId")))
                    && (level.isEmpty() || level.equals(d.optString("doctorLevel")))
                    && (date.isEmpty() || works(d, date))) {
                l.add(d);
            }
        }
        return l;
    }

    /** A doctor as the app reads DoctorVo, names filled in and the out-call days of this and next week. */
    private JSONObject doctorVo(JSONObject d) throws Exception {
        JSONObject dept = seedItem("depts", "hospitalDepartmentsId", d.getInt("hospitalDepartmentsId"));
        JSONObject v = new JSONObject(d.toString());
        v.remove("days");
        v.remove("hours");
        return v.put("hospitalId", dept.getInt("hospitalId"))
                .put("hospitalName", seedItem("hospitals", "hospitalId", dept.getInt("hospitalId")).getString("hospitalName"))
                .put("hospitalDepartmentsName", dept.getString("hospitalDepartmentsName"))
                .put("doctorLevelName", seedItem("doctorLevels", "doctorLevelCode", d.getString("doctorLevel")).getString("doctorLevelName"))
                .put("doctorPicUrl", d.optString("doctorPicUrl")).put("thisWeekOutCall", outCalls(d, 0)).put("nextWeekOutCall", outCalls(d, 1));
    }

    /** The bookable days of a week (0 this, 1 next) the doctor works: {week, date, startTime, endTime}. */
    private JSONArray outCalls(JSONObject d, int weeks) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DATE, 7 * weeks);
        JSONArray a = new JSONArray();
        JSONArray hours = d.getJSONArray("hours");
        for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            if (works(d, date) && date.compareTo(day(1)) >= 0 && date.compareTo(day(seed.getInt("bookingDays"))) <= 0) {
                a.put(new JSONObject().put("week", week(date)).put("date", date)
                        .put("startTime", hours.getString(0).split("-")[0])
                        .put("endTime", hours.getString(hours.length() - 1).split("-")[1]));
            }
        }
        return a;
    }

    private static boolean works(JSONObject d, String date) throws Exception {
        Calendar c = calendar(date);
        if (c == null) {
            return false;
        }
        int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 Monday .. 7 Sunday
        for (int i = 0; i < d.getJSONArray("days").length(); i++) {
            if (d.getJSONArray("days").getInt(i) == day) {
                return true;
            }
        }
        return false;
    }

    private boolean taken(int doctorId, String date, String startTime) {
        for (JSONObject c : st.list(VIDEO)) {
            if (c.optInt("doctorId") == doctorId && date.equals(c.optString("reserveDate"))
                    && startTime.equals(c.optString("startTime")) && c.optInt("status") != 6) {
                return true;
            }
        }
        return false;
    }

    private static Calendar calendar(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    private static String week(String date) {
        return WEEK[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Today plus n days, yyyy-MM-dd. */
    static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static boolean contains(JSONArray a, String v) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** A new consultation of the requesting user with the doctor, as the record list shows it. */
    private JSONObject consultation(String list, RestServer.Request r, JSONObject d) throws Exception {
        JSONObject u = st.user(r);
        JSONObject v = doctorVo(d);
        JSONObject c = new JSONObject().put("id", st.nextId()).put("userId", u == null ? r.getInt("userId") : u.getInt("userId"))
                .put("doctorId", d.getInt("doctorId")).put("doctorName", d.getString("doctorName"))
                .put("doctorPicUrl", v.getString("doctorPicUrl")).put("hospitalDepartmentsName", v.getString("hospitalDepartmentsName"))
                .put("doctorLevelName", v.getString("doctorLevelName")).put("hospitalName", v.getString("hospitalName"))
                .put("doctorSummary", d.getString("doctorSummary")).put("doctorLevelCode", d.getString("doctorLevel"))
                .put("hospitalDeptId", d.getInt("hospitalDepartmentsId")).put("weekday", "")
                .put("photos", new JSONArray()).put("morePhotos", new JSONArray()).put("opinions", new JSONArray());
        st.list(list).add(c);
        return c;
    }

    private static void illness(JSONObject c, RestServer.Request r) throws Exception {
        for (String k : new String[]{"currentDisease", "medicationHistory", "duration", "pastMedicalHistory", "allergicHistory", "hopeGetHelp"}) {
            c.put(k, r.get(k));
        }
    }

    /** Takes one visit of the service from the consultation's owner; 100503 when none is left. */
    private JSONObject pay(RestServer.Request r, JSONObject c, int serviceType) throws Exception {
        if (c == null || c.getInt("status") != 0) {
            return fail(100504, "该门诊不需支付");
        }
        int user = c.getInt("userId");
        if (st.count(user, serviceType) <= 0) {
            return fail(100503, "余额不足");
        }
        st.addCount(user, serviceType, -1);
        c.put("status", 1).put("paidBy", "ACCOUNT_BALANCE");
        return ok().put("productNumber", st.count(user, serviceType));
    }

    /** The consultation named by outpatientId, if it is the requesting user's. */
    private JSONObject mine(String list, RestServer.Request r) {
        JSONObject c = st.find(list, "id", r.get("outpatientId"));
        JSONObject u = st.user(r);
        return c == null || (u != null && u.optInt("userId") != c.optInt("userId")) ? null : c;
    }

    private JSONObject records(String list, RestServer.Request r) throws Exception {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject c : st.list(list)) {
            if (c.optString("userId").equals(r.get("userId"))) {
                List<JSONObject> talk = chat(c.getInt("id"));
                c.put("lastTalk", talk.isEmpty() ? "" : said(talk.get(talk.size() - 1)));
                mine.add(c);
            }
        }
        Collections.reverse(mine);
        int size = r.getInt("pageSize") <= 0 ? 20 : r.getInt("pageSize");
        return ok().put("recordList", Store.page(mine, r.getInt("pageNumber"), size))
                .put("pageNumber", Math.max(1, r.getInt("pageNumber"))).put("totalPage", (mine.size() + size - 1) / size);
    }

    private static String said(JSONObject m) {
        int type = m.optInt("contentType");
        return type == 2 ? "[图片]" : type == 3 ? "[语音]" : m.optString("contentInfo");
    }

    private static JSONObject cancel(JSONObject c, int cancelled) throws Exception {
        if (c == null || c.getInt("status") > 0) {
            return fail(100505, "该门诊不能取消");
        }
        c.put("status", cancelled);
        return ok();
    }

    private List<JSONObject> chat(int id) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject m : st.list(CHAT)) {
            if (m.optInt("outpatientId") == id) {
                l.add(m);
            }
        }
        return l;
    }

    private JSONObject transcript(JSONObject c, RestServer.Request r) throws Exception {
        if (c == null) {
            return fail(300109, "门诊不存在");
        }
        List<JSONObject> talk = chat(c.getInt("id"));
        int size = r.getInt("pageSize") <= 0 ? 20 : r.getInt("pageSize");
        return ok().put("headImg", c.getString("doctorPicUrl")).put("voList", Store.page(talk, r.getInt("pageNumber"), size))
                .put("pageNumber", Math.max(1, r.getInt("pageNumber"))).put("totalPage", (talk.size() + size - 1) / size);
    }

    private static JSONObject diagnosis(JSONObject c) throws Exception {
        if (c == null || !c.has("diagnose")) {
            return fail(300111, "医生尚未诊断");
        }
        return ok().put("diagnose", c.getJSONObject("diagnose"));
    }

    private String keep(byte[] data, String ext) {
        String path = "/files/clinic/" + st.nextId() + ext;
        s.files.put(path, data == null ? new byte[0] : data);
        return s.base() + path;
    }

    // ------------------------------------------------------------------ doctor side (tests)

    /** A consultation (text or video) by id, as the server keeps it. */
    public static JSONObject consultation(RestServer s, int id) {
        JSONObject c = s.store.find(TEXT, "id", id);
        return c != null ? c : s.store.find(VIDEO, "id", id);
    }

    /** The reviewing doctor accepts a paid video consultation: it waits for the doctor's call. */
    public static void accept(RestServer s, int id) throws Exception {
        synchronized (s.store) {
            consultation(s, id).put("status", 4);
        }
    }

    /** The reviewing doctor asks for more photos of a video consultation, saying why. */
    public static void askForPhotos(RestServer s, int id, String opinion) throws Exception {
        synchronized (s.store) {
            JSONObject c = consultation(s, id);
            c.getJSONArray("opinions").put(opinion);
            c.put("status", 2);
        }
    }

    /** One message of the consultation's chat (contentType 1 text, 2 image URL, 3 voice URL). */
    public static void said(RestServer s, int id, boolean byDoctor, int contentType, String content, int duration) throws Exception {
        synchronized (s.store) {
            s.store.list(CHAT).add(new JSONObject().put("outpatientId", id).put("contentType", contentType)
                    .put("contentInfo", content).put("sendUserType", byDoctor ? 2 : 1)
                    .put("sendTime", System.currentTimeMillis()).put("duration", duration));
        }
    }

    /** The doctor writes the diagnosis; the consultation is over. */
    public static void diagnose(RestServer s, int id, String diagnosis, String treatment, String advice, String... drugs)
            throws Exception {
        synchronized (s.store) {
            JSONObject c = consultation(s, id);
            JSONArray d = new JSONArray();
            for (String drug : drugs) {
                d.put(new JSONObject().put("drugInfo", drug));
            }
            c.put("diagnose", new JSONObject().put("diagnosis", diagnosis).put("treatmentOptions", treatment)
                    .put("suggestTime", "一周后复诊").put("healthAdvice", advice).put("notice", "按时服药")
                    .put("drugs", d.toString()));
            c.put("status", s.store.find(TEXT, "id", id) != null ? 2 : 5);
        }
    }
}
