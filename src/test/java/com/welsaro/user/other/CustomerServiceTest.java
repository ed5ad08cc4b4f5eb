/*
 * Tests the customer-service area with the OtherBase helpers. The first test fills in the question
 * form, picks a type from the popup, submits, and lands in the chat. A DoctorClient then connects
 * as the agent stored on the new consultation, and the two sides exchange a message each way. The
 * second test seeds two consultations straight into the REST stub, each with one chat row, and
 * adds an agent reply to one. It checks the list order, reopens the newest consultation's history
 * and deletes it by swipe. The third test checks that the form refuses a missing type and a blank
 * title.
 */
package com.welsaro.user.other;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welsaro.stubs.chat.DoctorClient;
import com.welsaro.stubs.rest.OtherApi;
import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.customerservice.ConsultTitleActivity;
import com.welsaro.user.ui.customerservice.CustomerServiceMainActivity;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking customer service, chatting with the agent, reopening and deleting past consultations. */
public class CustomerServiceTest extends OtherBase {

    /**
     * Returns the stub's live consultation list, so records the app creates show up in it, and
     * rows the tests add are served by the stub.
     */
    private List<JSONObject> consultations() {
        return server.store.list("customerServices");
    }

    @Test
    public void questionGoesToAnAgentAndTheyChat() throws Exception {
        MainActivity main = login();
        chatOnline();
        CustomerServiceMainActivity service = open(main, R.id.ll_mianService);
        ConsultTitleActivity form = open(service, R.id.btn_need_consult);
        form.findViewById(R.id.btn_type_select).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.rb_type_02).performClick();
        // Picking a type in the popup also closes it.
        assertFalse(types.isShowing());
        ((EditText) form.findViewById(R.id.et_consult_title)).setText("血压计连不上");
        ((EditText) form.findViewById(R.id.et_consult_content)).setText("蓝牙搜索不到设备怎么办？");
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the chat list's smooth scroll can't spin
        RemoteChatActivity talk = (RemoteChatActivity) open(form, R.id.btn_submit);

        JSONObject c = consultations().get(0);
        assertEquals("血压计连不上", c.getString("title"));
        // The second radio button, rb_type_02, is stored as askType "2".
        assertEquals("2", c.getString("askType"));
        assertEquals("王芳", c.getString("userName"));
        // The form finishes once submitting has opened the chat.
        assertTrue(form.isFinishing());
        ListView bubbles = (ListView) talk.findViewById(R.id.listview);
        waitClock("question shown in the chat", () -> rows(bubbles).contains("蓝牙搜索不到设备怎么办？"));

        // The agent the consultation went to answers, and the patient writes back.
        DoctorClient agent = new DoctorClient(DoctorClient.CUSTOMER_SERVICES, c.getInt("customerServicesUserId"),
                c.getString("customerServicesUserName")).connect();
        agent.send(userId, c.getInt("businessId"), 7, "请打开手机蓝牙后重试");
        waitChat("agent's answer shown", () -> idleTrue() && rows(bubbles).contains("请打开手机蓝牙后重试"));
        ((EditText) talk.findViewById(R.id.arc_input)).setText("好的，谢谢");
        talk.findViewById(R.id.arc_send).performClick();
        // next takes the next message the agent's connection received; it must be the typed text,
        // tied to the same consultation.
        JSONObject said = agent.next();
        assertEquals("好的，谢谢", said.getString("textContent"));
        assertEquals(c.getInt("businessId"), said.getInt("businessId"));
        agent.close();

        // The list shows the new consultation on top.
        waitClock("listed", () -> texts(service).contains("血压计连不上\n" + c.getString("customerServicesUserName")));
    }

    @Test
    public void pastConsultationsAreReopenedAndDeleted() throws Exception {
        MainActivity main = login();
        for (String title : new String[]{"怎么购买服务", "订单未到账"}) {
            // Both consultations get the same createTime and the same agent, so only the order in
            // which they were added can set the list order.
            JSONObject c = new JSONObject().put("businessId", server.store.nextId()).put("userId", userId).put("title", title)
                    .put("userName", "王芳").put("replyStatus", "N").put("askType", "3").put("userType", "1")
                    .put("createTime", 1767225600000L).put("customerServicesUserId", 9001)
                    .put("customerServicesUserName", "客服小李").put("numbers", 1);
            consultations().add(c);
            // Each consultation gets one chat row from the user, its title followed by "？".
            server.store.list("customerServiceChats").add(new JSONObject().put("customerServicesId", c.getInt("businessId"))
                    .put("contentType", 1).put("contentInfo", title + "？").put("sendUserType", 1).put("sendTime", 1767225600000L));
        }
        // The second one seeded, the newest, also gets a reply from the agent.
        int paid = consultations().get(1).getInt("businessId");
        OtherApi.agentSays(server, paid, "已为您补发");

        CustomerServiceMainActivity service = open(main, R.id.ll_mianService);
        ListView list = (ListView) service.findViewById(R.id.customer_record_list);
        // The expected text has the newer consultation first, with its title, agent and time,
        // followed by the older title.
        waitFor("both listed, newest first", () -> texts(service).contains("订单未到账\n客服小李\n2026-01-01 00:00\n怎么购买服务"));

        ShadowChoreographer.setPaused(true);
        // Row 0 is the newest consultation, so its history is the one that opens.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity talk = follow(service);
        ListView bubbles = (ListView) talk.findViewById(R.id.listview);
        // The history has to show both the seeded question and the agent's reply.
        waitClock("history", () -> rows(bubbles).contains("订单未到账？\n") && rows(bubbles).contains("已为您补发"));

        // Deleting through the swipe menu of row 0 must remove the newest consultation from the
        // stub as well as from the list.
        swipeAndTapMenu(list, 0);
        waitClock("deleted", () -> !texts(service).contains("订单未到账"));
        assertEquals(1, consultations().size());
        assertEquals("怎么购买服务", consultations().get(0).getString("title"));
    }

    @Test
    public void incompleteQuestionIsRefused() throws Exception {
        login();
        // The form is started directly, because validation needs no home screen.
        ConsultTitleActivity form = start(ConsultTitleActivity.class, null);
        ((EditText) form.findViewById(R.id.et_consult_title)).setText("问题");
        ((EditText) form.findViewById(R.id.et_consult_content)).setText("内容");
        form.findViewById(R.id.btn_submit).performClick();
        // The type is checked first: with a title and content present, a missing type alone gives
        // this toast.
        assertEquals("咨询类型不能为空!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_type_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_type_04).performClick();
        ((EditText) form.findViewById(R.id.et_consult_title)).setText("  ");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("咨询主题不能为空!", ShadowToast.getTextOfLatestToast());
        // The pause lets any request sent by mistake reach the stub before the list is checked.
        Thread.sleep(300);
        assertTrue(consultations().isEmpty());
    }
}
