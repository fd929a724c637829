/*
 * Launches the app under Robolectric and checks where it goes after the splash: on a first start
 * it goes to the guide, whose skip button leads to login, and when the shared flag is already set
 * it goes straight to login.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.ui.activity.plash.GuideActivity;
import com.evnetix.cailgou.ui.activity.plash.PlashActivity;
import com.evnetix.cailgou.utils.SharedUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash, then the guide on the first start and the login screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before both tests, since it is in a @BeforeClass method.
        AppDriver.server();
    }

    @Test
    public void firstStartShowsTheGuideThenLogin() throws Exception {
        AppDriver driver = new AppDriver();
        assertEquals(PlashActivity.class, driver.launch().getClass());
        Activity guide = driver.runUntilNext(10000);
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.guide_skip_btn).performClick();
        assertEquals(LoginNewActivity.class, driver.runUntilNext(3000).getClass());
    }

    @Test
    public void laterStartGoesToLogin() throws Exception {
        // Setting the flag before launch makes this a later start; Robolectric clears preferences
        // between tests, so the other test still sees a first start.
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
        AppDriver driver = new AppDriver();
        driver.launch();
        assertEquals(LoginNewActivity.class, driver.runUntilNext(10000).getClass());
    }
}
