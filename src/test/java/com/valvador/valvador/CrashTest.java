/*
 * Checks that an exception thrown on a fresh thread after startApp reaches the test server as a
 * crash log carrying device model, app version, OS release and the exception text. join lets the
 * thread's uncaught-exception handling finish before the first log is read.
 */
package com.valvador.valvador;

import android.os.Build;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class CrashTest extends AppTest {

    @Test
    public void anUncaughtExceptionAfterTheStartReachesTheServerWithDeviceAndVersion() throws Exception {
        startApp();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("列表崩溃");
        });
        crash.start();
        crash.join();
        Map<String, String> log = server.crashLogs().get(0);
        assertEquals(Build.MODEL, log.get("device_type"));
        assertEquals("1.0", log.get("version_num"));
        assertEquals(Build.VERSION.RELEASE, log.get("systemVersion"));
        assertTrue(log.get("crashExceptioin").contains("列表崩溃"));
    }
}
