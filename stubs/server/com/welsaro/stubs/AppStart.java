/*
 * The start command's launcher (README): runs the app in Robolectric, its host here, from its
 * manifest (the Application class, then the launcher activity), with the REST replacement on
 * loopback, follows the screens the app opens by itself and prints the one it reached.
 */
package com.welsaro.stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsaro.stubs.rest.RestServer;
import com.welsaro.user.ui.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        RestServer server = new RestServer().start();
        try {
            Activity screen = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
            long quiet = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < quiet) {
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    quiet = System.currentTimeMillis() + 3000;
                }
                Thread.sleep(20);
            }
            StringBuilder sb = new StringBuilder();
            texts(screen.getWindow().getDecorView(), sb);
            System.out.println("Screen reached: " + screen.getClass().getName() + "\n" + sb);
        } finally {
            server.stop();
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
