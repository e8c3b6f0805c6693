/*
 * Resets a password through the forget link, using the server's SMS code. It then checks that the
 * old password is rejected and the new one accepted.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetPasswordTest extends AppTest {

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget link opens the same RegOrResetActivity that registration uses.
        login.findViewById(R.id.login_forget).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegOrResetActivity reset = Robolectric.buildActivity(RegOrResetActivity.class, next).setup().get();

        ((TextView) reset.findViewById(R.id.reg_usr)).setText("13800000002");
        reset.findViewById(R.id.reg_getcode).performClick();
        assertTrue(idleUntil(() -> reset.findViewById(R.id.reg_reg).isEnabled()));
        ((TextView) reset.findViewById(R.id.reg_pwd)).setText("654321");
        ((TextView) reset.findViewById(R.id.reg_code)).setText(server.smsCode("13800000002"));
        reset.findViewById(R.id.reg_reg).performClick();
        assertTrue(idleUntil(() -> "密码重置成功！".equals(ShadowToast.getTextOfLatestToast())));

        // The old password now gets the wrong-credentials message, while the new one returns
        // rec_code 1.
        assertEquals("用户名或密码错误", UserInfoSync.login(reset, "13800000002", "123456", "", "", "android").getRec_msg());
        assertEquals(1, UserInfoSync.login(reset, "13800000002", "654321", "", "", "android").getRec_code());
    }
}
