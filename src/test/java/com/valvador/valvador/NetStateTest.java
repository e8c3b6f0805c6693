/*
 * Toggles the shadow ConnectivityManager's network info and checks MainActivity's front_net_state
 * banner after each pause and resume. The banner must be GONE at start, VISIBLE once wifi and
 * mobile both report disconnected, and GONE again after mobile is restored. The checks read the
 * banner only after returnTo has paused and resumed the screen.
 */
package com.valvador.valvador;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NetStateTest extends AppTest {

    @Test
    public void theBannerShowsWithoutNetworkAndHidesWhenItComesBack() throws Exception {
        Activity main = startApp();
        View banner = main.findViewById(R.id.front_net_state);
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The starting mobile info is kept so connectivity can be put back later.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both wifi and mobile are marked disconnected, so no network type is left up.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        returnTo(main);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Restoring mobile alone must be enough to hide the banner.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        returnTo(main);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Pause then resume through the instrumentation, without a stop, as when coming back to an
     * open screen.
     */
    private static void returnTo(Activity main) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
    }
}
