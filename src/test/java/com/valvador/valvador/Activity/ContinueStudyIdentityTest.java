/*
 * Fills in the continuing-education identity screen reached from the profile screen, leaves it,
 * and checks that the five entered fields come back from the server for the current user. The
 * activity is taken through pause, stop and destroy before the success toast is awaited, so any
 * save done on leaving has run.
 */
package com.valvador.valvador.Activity;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContinueStudyIdentityTest extends AppTest {

    @Test
    public void identityIsSavedWhenLeavingAndComesBackFromTheServer() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000002").get();
        d.findViewById(R.id.re_continuestudy).performClick();
        // The screen is built from the intent the profile click started, so it gets whatever
        // extras that click supplies.
        ActivityController<UserContinueStudyActivity> c = Robolectric.buildActivity(UserContinueStudyActivity.class,
                shadowOf(d).getNextStartedActivity()).setup();
        input(c.get(), R.id.re_name, "李明");
        input(c.get(), R.id.re_idcard, "310101198502020022");
        input(c.get(), R.id.re_accountingNum, "KJ2016002");
        input(c.get(), R.id.re_accountingOrg, "上海市财政局");
        input(c.get(), R.id.re_complany, "上海某公司");
        c.get().findViewById(R.id.btn_actionbar_left).performClick();
        // Driving the lifecycle to destroy after the back click lets any save done on leaving run
        // before the toast is awaited.
        c.pause().stop().destroy();
        assertTrue(idleUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));

        User me = MixApplication.getInstance().getData("currentUser", User.class);
        // Fetching with the cached user's id and session reads the saved values back from the
        // server rather than from the screen.
        User u = UserInfoSync.getUserInfo(d, me.getUser_id(), me.getSession_id());
        assertEquals("李明 310101198502020022 KJ2016002 上海市财政局 上海某公司", u.getReal_name() + " " + u.getId_no() + " "
                + u.getCredential_no() + " " + u.getIssuing_authority() + " " + u.getWork_unit());
    }
}
