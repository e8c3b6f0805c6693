/*
 * Checks that MixActivity runs work stored under a name, and that both Message objects and bare
 * what codes sent from that work reach HandleMessages on the main looper. Starting the same name
 * twice is expected to run the work twice.
 */
package open.nuatar.nuatarz.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixActivityTest {

    public static class Screen extends MixActivity {
        final List<String> handled = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void HandleMessages(Message message) {
            handled.add(message.what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }
    }

    @Test
    public void storedWorkSendsMessagesThatAreHandledOnTheMainThread() throws Exception {
        final Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        screen.storeThread("getCode", new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                screen.sendMessage(msg);
                screen.sendMessage(1);
            }
        }));
        screen.startStoreThread("getCode");
        screen.startStoreThread("getCode");
        // Polls up to 500 times at 10 ms each, running the queued main-looper tasks every round so
        // posted messages get handled, until four arrive.
        for (int i = 0; i < 500 && screen.handled.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> got = new ArrayList<>(screen.handled);
        // Sorted because the two runs may interleave their messages.
        Collections.sort(got);
        assertEquals(List.of("1@main", "1@main", "3@main", "3@main"), got);
    }
}
