/*
 * Checks the system message list and a message's detail screen, and the version screen when the
 * server reports a newer version. Both screens load from the stub server, so the tests poll until
 * the data is shown. The version test raises the seeded version first, which makes the update
 * control visible and lets its dialog show the release notes.
 */
package com.welsaro.user.account;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.welsaro.user.R;
import com.welsaro.user.ui.myfujia.MyFuJiaSystemMessageActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaVersionsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System messages and their details, and the version info. */
public class MessageTest extends AccountTest {

    @Test
    public void systemMessagesAndTheirDetails() throws Exception {
        loggedIn();
        Activity messages = open(MyFuJiaSystemMessageActivity.class, null);
        waitFor("the messages", () -> shown(messages).contains("系统升级通知") && shown(messages).contains("新服务上线"));
        tapRowWith((ListView) messages.findViewById(R.id.mf_smxListView), "新服务上线");
        Activity details = next(messages);
        // The detail screen shows the message body and its time as the server sent them.
        assertTrue(shown(details).contains("健康管理服务现已开放购买。"));
        assertTrue(shown(details).contains("2026-01-02 09:30"));
    }

    @Test
    public void versionInfoShowsTheNewerVersion() throws Exception {
        loggedIn();
        // The server's version info is raised to code 2 and name 1.1, newer than the installed one
        // shown as 1.0, so the screen offers an update.
        server.store.seed.getJSONObject("sysVersion").put("versionCode", 2).put("versionName", "1.1")
                .put("updateContent", "新增健康日记");
        Activity version = open(MyFuJiaVersionsActivity.class, null);
        waitFor("the newer version", () -> "1.1".equals(text(version, R.id.tv_mvNew)));
        assertEquals("1.0", text(version, R.id.tv_mvCurret));
        // The update control is visible only because a newer version was found.
        assertEquals(View.VISIBLE, version.findViewById(R.id.tv_mvUpdate).getVisibility());
        click(version, R.id.tv_mvUpdate);
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("新增健康日记"));
    }
}
