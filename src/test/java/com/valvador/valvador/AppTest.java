/*
 * Base class for the app's Robolectric tests. It starts one backend per test class, mounts the
 * external storage, keeps every screen a test creates, and cancels those screens' Timer fields
 * afterwards. The helpers reach screens as a user does and log in through UserInfoSync. They wait
 * by idling the main looper in a loop while the app's own threads run in real time. idleUntil is
 * the wait the others build on: settle runs it for a fixed time, and the open helpers use it to
 * wait for screens to fill.
 */
package com.valvador.valvador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.Activity.UserCenterDetailActivity;
import com.valvador.valvador.SyncData.UserInfoSync;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs a test class against the backend replacement on 127.0.0.1:18080, the port api_server names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in the class, so a test that stops it must start it again or replace
     * it, as WatchTest does.
     */
    protected static Backend server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Backend();
        server.start(18080);
    }

    /**
     * One list per test instance, filled by the callback below.
     */
    private final List<Activity> screens = new ArrayList<>();

    /** The device has its SD card, a fresh one for each test. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The screens the test opens are kept, for stopScreenTimers. */
    @Before
    public void keepScreens() {
        // The callback is registered on the current test's application, so it sees only that
        // test's screens.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { screens.add(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /** A screen left open keeps its Timer (a player's progress, a code countdown), whose posts to the main
     *  thread would otherwise reach the next test while its host is being set up. */
    @After
    public void stopScreenTimers() throws IllegalAccessException {
        for (Activity a : screens) {
            // Only fields declared on the screen's own class are searched, not the ones it
            // inherits.
            for (Field f : a.getClass().getDeclaredFields()) {
                if (f.getType() == Timer.class) {
                    // The fields can be private to the screen, so access is opened before reading
                    // them.
                    f.setAccessible(true);
                    Timer timer = (Timer) f.get(a);
                    if (timer != null) timer.cancel();
                }
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs in as LoginActivity's thread does (currentUser stored with its session); the seed's password is 123456. */
    protected static void login(String mobile) {
        UserInfoSync.login(RuntimeEnvironment.getApplication(), mobile, "123456", "", "", "android");
    }

    /** A first start from the launcher: to the guide's last page, its 进入, then the screen that starts. */
    protected static Activity startApp() throws Exception {
        Activity guide = Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.launch_pager)).setCurrentItem(3);
        // Idling after the page change lets the pager settle before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tvInNew).performClick();
        // The screen that the guide starts is built from its intent, whatever its class is.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** Logs in and starts the app to its home screen, once the screen's user check is done (it takes the
     *  user out and puts it back: a screen opened in between finds none). */
    protected static MainActivity openHome(String mobile) throws InterruptedException {
        login(mobile);
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // linear_yue turns visible once the user check is done, so screens opened after this find
        // the user.
        assertTrue(idleUntil(() -> main.findViewById(R.id.linear_yue).getVisibility() == View.VISIBLE));
        return main;
    }

    /** Logs in, starts the app to its home screen and taps the drawer's header: the profile screen as the user reaches it. */
    protected static ActivityController<UserCenterDetailActivity> openProfile(String mobile) throws InterruptedException {
        MainActivity main = openHome(mobile);
        main.findViewById(R.id.front_user_pic).performClick();
        return Robolectric.buildActivity(UserCenterDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps a row that opens the input dialog (dialog_input), types text and confirms. */
    protected static void input(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.edit_input)).setText(text);
        dlg.findViewById(R.id.btn_dialog_ok).performClick();
    }

    /** Lets the app's threads and the main looper run until done holds, for 10 s at most. */
    protected static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 10 s limit is wall-clock time, because the app's own threads run in real time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs everything due on the main looper and then checks done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The pause gives background threads time to post their results.
            Thread.sleep(20);
        }
        // A timeout returns false, which the caller asserts.
        return false;
    }

    /** Lets the app's threads and the main looper run for ms milliseconds. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is on wall-clock time, so the looper keeps running through the whole wait.
        idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
