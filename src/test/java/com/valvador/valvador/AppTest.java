package com.valvador.valvador;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.SyncData.UserInfoSync;

import java.util.function.BooleanSupplier;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Runs a test class against the backend replacement on 127.0.0.1:18080, the port api_server names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Backend();
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs in as LoginActivity's thread does (currentUser stored with its session); the seed's password is 123456. */
    protected static void login(String mobile) {
        UserInfoSync.login(RuntimeEnvironment.getApplication(), mobile, "123456", "", "", "android");
    }

    /** Starts the app as its launcher does (it makes the local tables) and opens the home screen. */
    protected static MainActivity home() {
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).create();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets the app's threads and the main looper run until done holds, for 10 s at most. */
    protected static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the app's threads and the main looper run for ms milliseconds. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
