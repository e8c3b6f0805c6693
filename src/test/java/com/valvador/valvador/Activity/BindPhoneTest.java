/*
 * Walks through binding a phone number against the test server. The same commit button first asks
 * for a code for the typed number, then checks the typed code. A correct code finishes the screen
 * with a result, and the profile then shows the new number.
 */
package com.valvador.valvador.Activity;

import android.widget.EditText;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneTest extends AppTest {

    @Test
    public void codeFromTheServerBindsTheNewPhoneAndAWrongCodeShowsTheServersMessage() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000001").get();
        d.findViewById(R.id.re_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started.intent).setup().get();
        EditText input = (EditText) bind.findViewById(R.id.edit_input);

        input.setText("13912345678");
        bind.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(() -> "获取验证码成功，请输入验证码".equals(ShadowToast.getTextOfLatestToast())));
        // "0" is not the code that was sent, so the server's own error text must appear as the
        // toast.
        input.setText("0");
        bind.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // server.smsCode reads the code the test server issued for that number, so no SMS has to
        // be received.
        input.setText(server.smsCode("13912345678"));
        bind.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(bind::isFinishing));

        // Robolectric does not route results back by itself, so the bind screen's result code and
        // intent are passed to the profile by hand.
        shadowOf(d).receiveResult(started.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13912345678", ((TextView) d.findViewById(R.id.tv_phone)).getText().toString());
    }
}
