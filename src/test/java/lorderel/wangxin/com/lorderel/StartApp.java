package lorderel.wangxin.com.lorderel;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import stubserver.Server;

/**
 * The host's part of the README's start command: Robolectric plays the device. It starts the stand-in server,
 * launches the launcher activity as the manifest names it, and prints the screen the app reaches and its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    @Test
    public void run() throws Exception {
        Server server = Ui.server();
        try {
            Activity welcome = Ui.start(WelcomeActivity.class, new Intent());
            Activity reached = Ui.next(welcome);
            long settled = System.currentTimeMillis() + 2000;
            Ui.waitFor(() -> System.currentTimeMillis() > settled);
            System.out.println("Screen reached: " + reached.getClass().getSimpleName() + "\n" + Ui.text(reached));
        } finally {
            server.stop();
        }
    }
}
