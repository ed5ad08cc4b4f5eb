package com.welsaro.user.other;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.welsaro.user.R;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.information.InformationActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health information articles in the app's WebView. */
public class InformationTest extends OtherBase {

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** One press of the Back key on the screen. */
    private static void back(android.app.Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void articlesAreListedAndOpenedInTheViewAndBackWalksTheHistory() throws Exception {
        MainActivity main = login();
        InformationActivity info = open(main, R.id.ll_mianInformation);
        WebView web = (WebView) info.findViewById(R.id.info_webview);
        String list = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.base() + "/information/agednessList.shtml", list);
        String page = get(list);
        assertTrue(page.contains("糖尿病患者的饮食原则"));

        // Tapping the second article's link keeps it in this WebView.
        String href = page.substring(0, page.indexOf("糖尿病患者的饮食原则"));
        href = href.substring(href.lastIndexOf("href=\"") + 6, href.lastIndexOf('"'));
        String second = server.base() + href;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(second).contains("控制总热量"));

        // One Back press goes back one page; at the list, Back leaves the screen.
        shadowOf(web).setCanGoBack(true); // the WebView's own history now holds the list
        back(info);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(info.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(info);
        assertTrue(info.isFinishing());
    }
}
