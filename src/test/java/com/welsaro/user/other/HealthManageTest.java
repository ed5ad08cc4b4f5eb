/*
 * Tests health management against the test server: the questionnaire web page, sending a record to
 * a manager using one paid count or being offered the service shop when there is none, records
 * shown as a swipeable card stack, and chat with the manager. The WebView runs no page script, so
 * http fetches the page and posts the script's JSON directly, and the test then hands the
 * WebViewClient the address the page would go to next. Records are read back from the server store
 * to check status and fields. Waits let the main looper's clock run so that cards lay out and
 * delayed posts fire.
 */
package com.welsaro.user.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.stubs.chat.DoctorClient;
import com.welsaro.stubs.rest.OtherApi;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.healthmanage.HealthManageListUI;
import com.welsaro.user.ui.healthmanage.HealthQuestionnaireUI;
import com.welsaro.user.ui.healthmanage.WebUI;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.welsaro.user.view.swipCardView.SwipeFlingAdapterView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health questionnaire sent to a manager, the records as cards with record and plan, the chat with the manager. */
public class HealthManageTest extends OtherBase {

    /**
     * The questionnaire answers in the JSON form the page script posts; one test swaps the age
     * "66" for "65" so that two records can be told apart.
     */
    private static final String ANSWERS = "{\"name\":\"王芳\",\"sex\":\"女\",\"age\":\"66\",\"mobile\":\"13900000008\","
            + "\"height\":\"160\",\"marital\":\"已婚\",\"education\":\"高中\",\"job\":\"退休\",\"weight\":\"64\","
            + "\"waist\":\"85\",\"hip\":\"100\",\"income\":\"5万\",\"disease\":\"高血压\"}";

    /** What the WebView would get for the address (the page, or a post of the page's script). */
    private static String http(String url, String json) throws Exception {
        // With json null this is a plain GET; with json, setDoOutput makes HttpURLConnection send
        // the body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test, with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
        }
        // Decodes as UTF-8 so the Chinese text in pages and replies compares as written.
        return b.toString("UTF-8");
    }

    private JSONObject record(int i) throws Exception {
        // Reads the record by its position in the store's healthRecords list, so changes the app
        // made through the server are seen directly; the first test has only one record, at index
        // 0.
        return server.store.list("healthRecords").get(i);
    }

    /** Taps the top card of the stack. */
    private static void tapCard(SwipeFlingAdapterView cards) throws Exception {
        // getSelectedView stays null until the stack has laid out its top card, so the clock is
        // run until it exists.
        waitClock("cards laid out", () -> cards.getSelectedView() != null);
        View top = cards.getSelectedView();
        // A drag of zero length at the card's centre is a press and release in place, which the
        // stack treats as a tap, not a fling.
        drag(cards, top.getLeft() + top.getWidth() / 2f, top.getTop() + top.getHeight() / 2f, 0, 0);
    }

    private static String webUrl(Activity web) {
        // The address this screen last asked its info_webview to load.
        return shadowOf((WebView) web.findViewById(R.id.info_webview)).getLastLoadedUrl();
    }

    @Test
    public void questionnaireIsFilledInAndSentToAManagerForOneCount() throws Exception {
        MainActivity main = login();
        // Two counts, so sending uses one and leaves 1.
        server.store.addCount(userId, OtherApi.HEALTH, 2);
        HealthManageListUI list = open(main, R.id.ll_mianHealthManage);
        HealthQuestionnaireUI form = open(list, R.id.iv_written);

        // The form page, filled in and finished as its script does it, then the page it goes on to.
        WebView page = (WebView) ((ViewGroup) form.findViewById(R.id.ContentUI)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page address carries the logged-in user's token; its query string is reused for the
        // save call below.
        assertEquals(server.base() + "/healthManagement/goToHealthRecord.shtml?token=" + MyApplication.currentUser.getToken(), url);
        assertTrue(http(url, null).contains("name=\"waist\""));
        // The save call gets the page's query (the token) appended, as the page script would send
        // it, and its reply holds the new healthId.
        JSONObject saved = new JSONObject(http(server.base() + "/services/rs/healthManagement/saveHealthRecord?"
                + url.substring(url.indexOf('?') + 1), ANSWERS));
        String next = server.base() + "/healthManagement/showHealthRecord.shtml?healthId=" + saved.getInt("healthId");
        // Returning true means the client handles the move to the record page itself, which brings
        // the form to its pay step.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next));
        assertEquals(1, record(0).getInt("status"));
        // Answers joined by __ and followed by two derived values: 25.0 is weight over height
        // squared, 64 / (1.6 × 1.6) = 25.0, and 0.85 is waist over hip, 85 / 100.
        assertEquals("王芳__女__66__13900000008__160__已婚__高中__退休__64__85__100__5万__高血压__25.0__0.85",
                record(0).getString("basicInfo"));

        // Step 2: send it to a health manager, which uses one count.
        waitFor("pay step", () -> form.findViewById(R.id.tv_PaydDo) != null);
        form.findViewById(R.id.tv_PaydDo).performClick();
        waitFor("done step", () -> form.findViewById(R.id.tv_num) != null);
        // Sending takes the count from 2 to 1, moves the record to status 2 and assigns the
        // manager.
        assertEquals(1, server.store.count(userId, OtherApi.HEALTH));
        assertEquals(2, record(0).getInt("status"));
        assertEquals("刘健康", record(0).getString("doctorName"));
        assertTrue(texts(form).contains("1\n"));
        // The done step shows the same record page that the form moved to.
        assertEquals(next, shadowOf((WebView) form.findViewById(R.id.web)).getLastLoadedUrl());

        // The record list has reloaded with the new record on top.
        waitClock("card", () -> texts(list).contains("姓名：王芳  性别：女  年龄：66"));
        form.findViewById(R.id.tv_confirm).performClick();
        // Confirm closes the questionnaire.
        assertTrue(form.isFinishing());
    }

    @Test
    public void withoutACountTheQuestionnaireOffersTheServiceShop() throws Exception {
        login();
        // Saves the record straight into the store without the form page; no count is added, so
        // the user has none.
        JSONObject h = OtherApi.saveRecord(server.store, userId, new JSONObject(ANSWERS));
        HealthQuestionnaireUI form = start(HealthQuestionnaireUI.class, null);
        WebView page = (WebView) ((ViewGroup) form.findViewById(R.id.ContentUI)).getChildAt(0);
        // Giving onPageStarted the record page's address brings up the pay step without going
        // through the form page.
        shadowOf(page).getWebViewClient().onPageStarted(page,
                server.base() + "/healthManagement/showHealthRecord.shtml?healthId=" + h.getInt("healthId"), null);
        waitFor("pay step", () -> form.findViewById(R.id.tv_PaydDo) != null);
        form.findViewById(R.id.tv_PaydDo).performClick();
        // The offer dialog comes after the server replies, so the test waits for it.
        waitFor("top-up offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) offer.findViewById(R.id.tv_YNContent)).getText().toString().contains("慢病管理次数不足"));
        // Nothing was paid: the record stays at status 1 and no done step appears.
        assertEquals(1, h.getInt("status"));
        assertTrue(form.findViewById(R.id.tv_num) == null);
        offer.findViewById(R.id.tv_YNSure).performClick();
        // Agreeing to the offer opens the service shop.
        assertEquals(MyFuJiaServiceBuyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsAreCardsWithTheirRecordAndPlan() throws Exception {
        MainActivity main = login();
        // Saved first, with age 65, so each card shows which record it is.
        JSONObject older = OtherApi.saveRecord(server.store, userId, new JSONObject(ANSWERS.replace("\"66\"", "\"65\"")));
        JSONObject newer = OtherApi.saveRecord(server.store, userId, new JSONObject(ANSWERS));
        // Marks the older record as sent to a manager and gives it a plan, so its card opens the
        // record and then the plan.
        older.put("status", 2).put("doctorId", 8001).put("doctorName", "刘健康");
        OtherApi.plan(server, older.getInt("healthId"), "每日步行30分钟，低盐饮食。");

        HealthManageListUI list = open(main, R.id.ll_mianHealthManage);
        SwipeFlingAdapterView cards = (SwipeFlingAdapterView) list.findViewById(R.id.av_healthManage);
        waitClock("newest card on top", () -> texts(list).contains("年龄：66"));
        // On the newer, unpaid card this button only shows a toast.
        list.findViewById(R.id.tv_ScBtn).performClick();
        assertEquals("这条记录还未付款", ShadowToast.getTextOfLatestToast());

        // Fling the top card away: the older record comes up; open its record, then its plan.
        View top = cards.getSelectedView();
        // Starts 10 px below the card's top edge and drags left by half the stack's width, a fling
        // that removes the top card.
        drag(cards, top.getLeft() + top.getWidth() / 2f, top.getTop() + 10, -cards.getWidth() / 2f, 0);
        waitClock("older card on top", () -> texts(list).contains("年龄：65"));
        tapCard(cards);
        Activity record = follow(list);
        assertEquals(WebUI.class, record.getClass());
        assertEquals(server.base() + "/healthManagement/showHealthRecord.shtml?healthId=" + older.getInt("healthId"), webUrl(record));
        // On a sent card the same button opens the plan.
        list.findViewById(R.id.tv_ScBtn).performClick();
        Activity plan = follow(list);
        String planUrl = webUrl(plan);
        assertEquals(server.base() + "/healthManagement/showHealthRecordDetail.shtml?healthId=" + older.getInt("healthId"), planUrl);
        assertTrue(http(planUrl, null).contains("healthSuggest"));
        // The record fetched by id carries the plan text given to it above.
        assertTrue(http(server.base() + "/services/rs/healthManagement/getHealthRecord", "{\"healthId\":\"" + older.getInt("healthId") + "\"}")
                .contains("每日步行30分钟，低盐饮食。"));
    }

    @Test
    public void patientChatsWithTheHealthManager() throws Exception {
        MainActivity main = login();
        // Serves the app's ChatService starts until the chat server sees this user online.
        chatOnline();
        JSONObject h = OtherApi.saveRecord(server.store, userId, new JSONObject(ANSWERS));
        h.put("status", 2).put("doctorId", 8001).put("doctorName", "刘健康");
        int id = h.getInt("healthId");
        // Puts a manager message in the chat history before the chat opens.
        OtherApi.managerSays(server, id, "您好，我是您的健康管理师");
        // Connects as doctor 8001, the manager assigned to this record.
        DoctorClient manager = new DoctorClient(8001, "刘健康").connect();

        HealthManageListUI list = open(main, R.id.ll_mianHealthManage);
        waitClock("card", () -> texts(list).contains("年龄：66"));
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the chat list's smooth scroll can't spin
        Activity talk = open(list, R.id.tv_consultBtn);
        ListView bubbles = (ListView) talk.findViewById(R.id.listview);
        waitClock("history", () -> rows(bubbles).contains("您好，我是您的健康管理师"));

        ((android.widget.EditText) talk.findViewById(R.id.arc_input)).setText("最近血压偏高怎么办？");
        talk.findViewById(R.id.arc_send).performClick();
        // The message the manager's side receives next carries the text and the record's id as
        // businessId.
        JSONObject said = manager.next();
        assertEquals("最近血压偏高怎么办？", said.getString("textContent"));
        assertEquals(id, said.getInt("businessId"));
        // The manager answers on the same record.
        manager.send(userId, id, 12, "请每天早晚各测一次血压");
        // waitChat also serves any new ChatService starts, and idleTrue runs the clock 50 ms on
        // each check and always returns true, so only the answer appearing in the rows decides the
        // wait.
        waitChat("manager's answer", () -> idleTrue() && rows(bubbles).contains("请每天早晚各测一次血压"));
        // Closes the manager's connection before the chat server stops after the test.
        manager.close();
    }
}
