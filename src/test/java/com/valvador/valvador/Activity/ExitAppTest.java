/*
 * Opens the profile and user-center screens, confirms logout, and expects those two and
 * MainActivity.mInstance all to be finishing. The class turns on per-activity contexts only for
 * its own duration and installs RegisteredContext for every test in it.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On Android a receiver registered by an Activity gets that Activity as onReceive's context, which
 * ExistBroadcastReceiver casts. Robolectric gives it the sender's context unless activities get their
 * own contexts (robolectric.createActivityContexts) and RegisteredContext hands the registering one on.
 */
@Config(shadows = ExitAppTest.RegisteredContext.class)
public class ExitAppTest extends AppTest {

    @BeforeClass
    public static void activityContexts() {
        // Set before any test in the class runs so that activities built here get their own
        // contexts; it is cleared afterwards so other test classes keep the shared ones.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @AfterClass
    public static void sharedContexts() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void confirmingExitClosesEveryOpenScreen() throws Exception {
        UserCenterDetailActivity detail = openProfile("13800000001").get();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();

        center.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Idling the main looper delivers whatever the confirm button posted, including the
        // broadcast, before the screens are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : new Activity[]{MainActivity.mInstance, detail, center}) {
            // Each screen's simple name is the failure message, so a screen left open is named in
            // the report.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Implements(BroadcastReceiver.class)
    public static class RegisteredContext extends ShadowBroadcastReceiver {
        @RealObject
        BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // Scans the application's registered receivers for this shadow's real receiver and
            // swaps in the outer context of the context it registered with. A receiver not found
            // keeps the sender's context, and if it is registered more than once the last match
            // wins.
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == real) {
                    context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
                }
            }
            // The rest of delivery is left to ShadowBroadcastReceiver, now with the chosen
            // context.
            super.onReceive(context, intent, abort);
        }
    }
}
