/*
 * Logs in, opens the main screen and waits for the header to show the user's name, then logs out
 * from the settings screen. The settings screen must then finish, the header must go back to the
 * login prompt, and a tap on the first grid tile must start LoginActivity.
 */
package com.valvador.valvador.Activity;

import android.app.Application;
import android.widget.GridView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTest {

    @Test
    public void logoutFromSettingsResetsTheHeaderAndGatesTilesAgain() throws Exception {
        login("13800000001");
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = (TextView) main.findViewById(R.id.front_username);
        assertTrue(idleUntil(() -> "王小会".equals(name.getText().toString())));

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.re_exist).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(set.isFinishing());
        // The header is checked straight after the click without idling, so the reset must happen
        // during the click itself.
        assertEquals("点击登录", name.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared so that the next started activity read below is the one
        // caused by the tile tap.
        shadowOf(app).clearNextStartedActivities();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
