/*
 * Walks through registration on RegOrResetActivity, opened from the login screen. An already-used
 * number is refused, a wrong code is refused without logging in, and the server's SMS code
 * registers and logs in the new user. A second test covers the code button's countdown: it
 * restarts for each requested code and freezes once the activity is destroyed.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_reg).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegOrResetActivity reg = Robolectric.buildActivity(RegOrResetActivity.class, next).setup().get();
        TextView phone = (TextView) reg.findViewById(R.id.reg_usr), code = (TextView) reg.findViewById(R.id.reg_code);

        phone.setText("13800000001");
        reg.findViewById(R.id.reg_getcode).performClick();
        // A number already in use is refused and the code button stays enabled for another try.
        assertTrue(idleUntil(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast())));

        assertTrue(reg.findViewById(R.id.reg_getcode).isEnabled());
        phone.setText("13800000009");
        reg.findViewById(R.id.reg_getcode).performClick();
        // For a new number, the register button turns enabled once a code has been requested.
        assertTrue(idleUntil(() -> reg.findViewById(R.id.reg_reg).isEnabled()));
        ((TextView) reg.findViewById(R.id.reg_pwd)).setText("abc123");
        // A wrong code leaves no currentUser saved.
        code.setText("x");
        reg.findViewById(R.id.reg_reg).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(MixApplication.getInstance().hasData("currentUser"));

        // server.smsCode returns the code issued to that number, so the second attempt must
        // succeed.
        code.setText(server.smsCode("13800000009"));
        reg.findViewById(R.id.reg_reg).performClick();
        assertTrue(idleUntil(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Success finishes the screen and saves a user the server can return profile data for.
        assertTrue(reg.isFinishing());
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        assertEquals("13800000009", user.getMobile());
        assertNotNull(UserInfoSync.getUserInfo(reg, user.getUser_id(), user.getSession_id()));
    }

    @Test
    public void theCodeButtonCountsDownForEachCodeAndStopsWhenTheScreenIsLeft() throws Exception {
        ActivityController<RegOrResetActivity> c = Robolectric.buildActivity(RegOrResetActivity.class, new Intent().setFlags(0)).setup();
        RegOrResetActivity reg = c.get();
        TextView codebtn = (TextView) reg.findViewById(R.id.reg_getcode);
        ((TextView) reg.findViewById(R.id.reg_usr)).setText("13800000008");
        codebtn.performClick();
        // The button shows the seconds left, starting at 59, and stays disabled during the count.
        assertTrue(idleUntil(() -> "验证码(59)".equals(codebtn.getText().toString())));
        reg.times = 1; // the rest of the minute
        assertTrue(idleUntil(codebtn::isEnabled));

        // A second request restarts the count at 59.
        codebtn.performClick();
        assertTrue(idleUntil(() -> "验证码(59)".equals(codebtn.getText().toString())));
        assertFalse(codebtn.isEnabled());

        // After destroy, the short wait lets a pending tick land; the text must then stay the same
        // across 2.5 seconds.
        c.pause().stop().destroy();
        settle(100);
        String left = codebtn.getText().toString();
        settle(2500);
        assertEquals(left, codebtn.getText().toString());
    }
}
