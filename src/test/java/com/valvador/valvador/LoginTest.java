/*
 * Logs in from the drawer header. Tapping the user name starts LoginActivity, and three
 * submissions then check the empty-user toast, the wrong-password toast and a successful login.
 * The successful login writes the user's name into the still-open MainActivity, finishes the login
 * screen and leaves a non-empty video cache database on disk.
 */
package com.valvador.valvador;

import android.content.Intent;
import android.widget.TextView;

import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.Activity.LoginActivity;
import com.valvador.valvador.Util.SDCardUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginFromTheDrawerHeaderShowsTheUsersName() throws Exception {
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = (TextView) main.findViewById(R.id.front_username);
        name.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView usr = (TextView) login.findViewById(R.id.login_usr), pwd = (TextView) login.findViewById(R.id.login_pwd);

        // Only the password is filled, and the toast is read at once without polling.
        pwd.setText("123456");
        login.findViewById(R.id.login_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        usr.setText("13800000001");
        pwd.setText("654321");
        login.findViewById(R.id.login_login).performClick();
        // The wrong-password toast is polled because it appears only after the server answers.
        assertTrue(idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));

        pwd.setText("123456");
        login.findViewById(R.id.login_login).performClick();
        assertTrue(idleUntil(() -> "王小会".equals(name.getText().toString())));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The database file sits under the private data path SDCardUtils builds for key "1".
        assertTrue(new File(new SDCardUtils().getPrivateDataPath(login, "1") + "arx_d_videocache.db").length() > 0);
    }
}
