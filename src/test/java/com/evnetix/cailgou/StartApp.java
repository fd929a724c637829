package com.evnetix.cailgou;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn test -Pstart): the replacement server, then the app as Android starts it,
 * following each screen it opens; each screen is written to target/screens/ and its texts printed.
 * With -Dlogin=ACCOUNT:PASSWORD it also logs in on the login screen.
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
            screen = driver.runUntilNext(Long.getLong("wait", 6000));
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
