package com.welsaro.user;

import android.app.Activity;

import com.welsaro.user.ui.GuidePageActivity;
import com.welsaro.user.ui.WelcomePageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void firstStartChecksTheVersionAndShowsTheGuide() throws Exception {
        Activity welcome = start(WelcomePageActivity.class, null);
        Activity next = follow(welcome);
        assertEquals(GuidePageActivity.class, next.getClass());
    }
}
