/*
 * Edits the profile screen's text fields and its sex, birthday and area pickers, then leaves the
 * screen and checks that every value comes back from the server. Each picker is reached as the
 * latest dialog, so the pickers must be opened and confirmed one after another.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.View.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTest {

    @Test
    public void editedFieldsAreSentWhenLeavingAndComeBackFromTheServer() throws Exception {
        ActivityController<UserCenterDetailActivity> c = openProfile("13800000002");
        UserCenterDetailActivity d = c.get();
        input(d, R.id.re_nickname, "小李");
        input(d, R.id.re_sign, "学无止境");
        input(d, R.id.re_email, "li@example.com");
        input(d, R.id.re_profession, "会计师");
        d.findViewById(R.id.re_sex).performClick();
        // tv_content2 is the second choice in the sex dialog, and the expected result below shows
        // it as 女.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content2).performClick();
        d.findViewById(R.id.re_birthday).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) date.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(1992, 4, 17);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm handler finish before the next dialog is opened
        // and becomes the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.re_from).performClick();
        AlertDialog area = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.province)).setCurrentItem(4);
        ((WheelView) area.findViewById(R.id.city)).setCurrentItem(1);
        area.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        d.findViewById(R.id.btn_actionbar_left).performClick();
        // Driving the lifecycle to destroy after the back click lets any save done on leaving run
        // before the toast is awaited.
        c.pause().stop().destroy();
        assertTrue(idleUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));

        User me = MixApplication.getInstance().getData("currentUser", User.class);
        User u = UserInfoSync.getUserInfo(RuntimeEnvironment.getApplication(), me.getUser_id(), me.getSession_id());
        // The birthday comes back as a string of seconds, so it is parsed and multiplied by 1000
        // into milliseconds before formatting; the format uses the default time zone.
        assertEquals("小李 学无止境 li@example.com 会计师 女 1992-05-17 河北省 唐山市",
                u.getNick_name() + " " + u.getSignature() + " " + u.getEmail() + " " + u.getTitle() + " " + u.getSex()
                        + " " + new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(u.getBirthday()) * 1000)
                        + " " + u.getArea());
    }
}
