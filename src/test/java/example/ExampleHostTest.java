package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The README's start command: runs the example host under Robolectric and shows what it printed. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {

    @Test
    public void hostRuns() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(ExampleHostActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        out.print(printed);
        assertTrue(printed.toString().contains("SDK started: true, app id " + ExampleHostActivity.APP_ID));
        assertTrue(printed.toString().contains("banner: not made, android.content.res.Resources$NotFoundException"));
        assertTrue(printed.toString().contains("interstitial: load failed 51005"));
        assertTrue(printed.toString().contains("reward video: present failed 51006"));
        assertTrue(printed.toString().contains("nefta interstitial: hidden"));
        assertTrue(printed.toString().contains("nefta rewarded: user rewarded"));
        assertTrue(printed.toString().contains("nefta banner: displayed"));
    }
}
