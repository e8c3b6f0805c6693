/*
 * Drives the settings screen's change-password dialog through three submissions: first with only
 * the confirmation field filled, then with a wrong old password, then with the right one. Each
 * step's outcome is read from the latest toast. The last step also checks that the dialog closes
 * and that the new password now logs in.
 */
package com.valvador.valvador.Activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends AppTest {

    @Test
    public void changePasswordInSettings() throws Exception {
        login("13800000001");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.re_update_password).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        Window w = dlg.getWindow();
        TextView old = (TextView) w.findViewById(R.id.edit_input);
        View ok = w.findViewById(R.id.btn_dialog_ok);

        ((TextView) w.findViewById(R.id.edit_input_sure)).setText("654321");
        // The old-password field is still empty here, so this first click must be rejected before
        // anything else is tried.
        ok.performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());

        old.setText("111111");
        ok.performClick();
        // Unlike the empty-field toast, which is read at once, the wrong-password and success
        // toasts are awaited with idleUntil, since they only appear after the click has returned.
        assertTrue(idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));

        old.setText("123456");
        ok.performClick();
        assertTrue(idleUntil(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dlg.isShowing());
        // A login with 654321 shows the change reached the server; a rec_code of 1 is what the
        // test takes as a successful login.
        assertEquals(1, UserInfoSync.login(set, "13800000001", "654321", "", "", "android").getRec_code());
    }
}
