package com.evnetix.cailgou;

import android.app.Activity;

import com.evnetix.cailgou.ui.activity.plash.GuideActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn test -Pstart): the replacement server, then the app as Android starts it,
 * following each screen it opens; each screen is written to target/screens/ and its texts printed.
 * The user skips the guide; with -Dlogin=ACCOUNT:PASSWORD they also log in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.server();
        AppDriver driver = new AppDriver();
        Activity screen = driver.launch();
        int n = 0;
        while (screen != null && n < 10) {
            AppDriver.run(1500);
            show(++n, screen);
            String login = System.getProperty("login");
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_skip_btn).performClick();  // the user skips the guide
                screen = driver.runUntilNext(3000);
            } else if (screen instanceof LoginNewActivity && login != null && login.contains(":")) {
                screen = driver.login(screen, login.split(":")[0], login.split(":")[1]);
            } else {
                screen = driver.runUntilNext(Long.getLong("wait", 6000));
            }
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        File png = new File("target/screens", String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        AppDriver.shot(screen, png);
        System.out.println("== " + screen.getClass().getName() + "  (" + png.getPath() + ")");
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
