/*
 * Tests the study-hours purchase screen against the test server. A user without identity data is
 * sent to fill it in. A balance payment leads on to choosing classes for the bought course. A
 * refresh refused after the identity screen leaves the screen usable. tapCourse waits for the two
 * courses the server lists before tapping one.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyHoursTest extends AppTest {

    /** Opens 学时选择, waits for the course list and taps the course at pos. */
    private static ContinueStudyPayActivity tapCourse(int pos) throws Exception {
        ContinueStudyPayActivity screen = Robolectric.buildActivity(ContinueStudyPayActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The list fills asynchronously, so its adapter is polled until it holds both courses.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        shadowOf(list).performItemClick(pos);
        return screen;
    }

    @Test
    public void identityMissingSendsUserToFillItIn() throws Exception {
        login("13800000002");
        ContinueStudyPayActivity screen = tapCourse(0);
        assertEquals(UserContinueStudyActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paysFromBalanceThenChoosesClasses() throws Exception {
        login("13800000001");
        server.setBalance("13800000001", "300");
        ContinueStudyPayActivity screen = tapCourse(1);
        // For a user with identity data, tapping course 1 shows the payment bar instead of leaving
        // the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_class_choosebar).getVisibility());
        ((CheckBox) screen.findViewById(R.id.pay_class_check)).setChecked(true);
        screen.findViewById(R.id.pay_class_alipay).performClick();
        assertTrue(idleUntil(screen::isFinishing));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseClassActivity.class.getName(), next.getComponent().getClassName());
        // The course at position 1 has course_id "2", and the server records it as bought
        // afterwards.
        assertEquals("2", next.getStringExtra("course_id"));
        assertEquals(1, ContinueStudySync.getContinueStudyPay().get(1).getPurchase_flag());
    }

    @Test
    public void refusedRefreshAfterTheIdentityScreenKeepsTheUser() throws Exception {
        login("13800000002");
        ContinueStudyPayActivity screen = tapCourse(0);
        ShadowActivity.IntentForResult identity = shadowOf(screen).getNextStartedActivityForResult();
        // the session ends while the identity screen is open, so the refresh on return is refused
        UserInfoSync.logout(RuntimeEnvironment.getApplication(), MixApplication.getInstance().getData("currentUser", User.class));
        shadowOf(screen).receiveResult(identity.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch refreshed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it, such as the refused refresh, has finished. The wait is
        // capped at ten seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(refreshed::countDown);
        assertTrue(refreshed.await(10, TimeUnit.SECONDS));
        // Course 0 still opens the identity screen, so the refused refresh left the screen working
        // with its earlier data.
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(0);
        assertEquals(UserContinueStudyActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
