/*
 * Drives class purchases through the class page, the pay screen and, when one opens, the payment
 * channel's screen. It then checks the outcome against the test server: the remaining balance, the
 * purchase flag, the amount the server was asked to charge, and whether a bought video can be
 * played. buy() chains the screens by hand, passing each one's result back to the screen that
 * started it. The last test stops the server and starts a new one on port 18080, so later steps
 * still have a backend.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.View.Class.ClassVideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyClassTest extends AppTest {

    /** Opens the class page, taps 购买, pays on the pay screen and hands its answer back. */
    private ClassDetailActivity buy(String classId, boolean useBalance, int channel) throws Exception {
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, new Intent()
                .putExtra("currentClass", JSON.toJSONString(ClassInfoSync.getClassDetail(classId)))).setup().get();
        detail.findViewById(R.id.class_detail_paybtn).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(detail).getNextStartedActivityForResult();
        ClassPayMentActivity pay = Robolectric.buildActivity(ClassPayMentActivity.class, toPay.intent).setup().get();
        assertTrue(idleUntil(() -> pay.findViewById(R.id.pay_class_yuebar).getVisibility() == View.VISIBLE));
        ((CheckBox) pay.findViewById(R.id.pay_class_check)).setChecked(useBalance);
        pay.findViewById(R.id.pay_class_commit).performClick();
        pay.findViewById(channel).performClick();
        // The wait ends when the pay screen either finishes or starts a screen for a result. Its
        // outcome is not asserted, so a timeout leaves the checks below to fail.
        idleUntil(() -> pay.isFinishing() || shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPingpp = shadowOf(pay).getNextStartedActivityForResult();
        if (toPingpp != null) {
            // The started intent resolves to an alias, so targetActivity names the class that is
            // actually built.
            String target = pay.getPackageManager().resolveActivity(toPingpp.intent, 0).activityInfo.targetActivity;
            Activity pingpp = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), toPingpp.intent).setup().get();
            // That screen's result is passed back to the pay screen by hand, because Robolectric
            // does not route it.
            shadowOf(pay).receiveResult(toPingpp.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
            idleUntil(pay::isFinishing);
        }
        // The pay screen's result reaches the class page the same way before the page is returned.
        shadowOf(detail).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return detail;
    }

    private static ClassVideoItem row(ListView list, String coursewareId) {
        // Only children that are laid out are searched, so a row that is not drawn gives null;
        // views other than ClassVideoItem are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof ClassVideoItem && ((ClassVideoItem) v).getVideo().getCourseware_id().equals(coursewareId)) {
                return (ClassVideoItem) v;
            }
        }
        return null;
    }

    private String balance() {
        User u = MixApplication.getInstance().getData("currentUser", User.class);
        // The amount is read from the server with the stored id and session, so it shows what was
        // charged rather than a cached value.
        return UserInfoSync.getUserInfo(MixApplication.getInstance(), u.getUser_id(), u.getSession_id()).getAmount();
    }

    @Test
    public void buysFromBalanceAndPlays() throws Exception {
        login("13800000001");
        server.setBalance("13800000001", "300");
        ClassDetailActivity detail = buy("3", true, R.id.pay_class_alipay);
        assertEquals("购买成功！稍后刷新您便可播放", ShadowToast.getTextOfLatestToast());
        // Going from 300 to 101.00 means 199.00 was taken from the balance for class 3.
        assertEquals("101.00", balance());
        detail.findViewById(R.id.class_detail_tab_video).performClick();
        // The video tab's list is the first child of the content area.
        ListView list = (ListView) ((ViewGroup) detail.findViewById(R.id.class_detail_content)).getChildAt(0);
        assertTrue(idleUntil(() -> row(list, "302") != null));
        row(list, "302").performClick();
        assertEquals("302", MixApplication.getInstance().getData("currentVideo", Video.class).getCourseware_id());
    }

    @Test
    public void unpaidChannelOrShortBalanceLeavesClassUnbought() throws Exception {
        login("13800000002");
        server.setBalance("13800000002", "10");
        // With the balance box unchecked, the pay_class_wechat channel's screen returns no
        // payment, and the purchase ends as cancelled.
        buy("4", false, R.id.pay_class_wechat);
        assertEquals("您取消了购买", ShadowToast.getTextOfLatestToast());
        buy("4", true, R.id.pay_class_alipay);
        // showedToast searches every toast shown, not only the latest, so a later toast cannot
        // hide this one.
        assertTrue(ShadowToast.showedToast("余额不足"));
        assertEquals("0", ClassInfoSync.getClassDetail("4").getPurchase_flag());
        assertEquals("10.00", balance());
    }

    @Test
    public void chargeAsksForThePriceInFenAndAFailedRequestIsAFailedPayment() throws Exception {
        login("13800000002");
        server.setBalance("13800000002", "10");
        buy("16", false, R.id.pay_class_wechat);
        // The charge request carries the price in fen, so 990 is 9.90 yuan.
        assertEquals("990", server.payAmount);

        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, new Intent()
                .putExtra("currentClass", JSON.toJSONString(ClassInfoSync.getClassDetail("4")))).setup().get();
        detail.findViewById(R.id.class_detail_paybtn).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(detail).getNextStartedActivityForResult();
        ClassPayMentActivity pay = Robolectric.buildActivity(ClassPayMentActivity.class, toPay.intent).setup().get();
        // The server is stopped only after settle(300), so the pay screen opens while the server
        // is up and only the payment request fails.
        settle(300);
        server.stop();
        try {
            pay.findViewById(R.id.pay_class_commit).performClick();
            pay.findViewById(R.id.pay_class_alipay).performClick();
            assertTrue(idleUntil(pay::isFinishing));
            assertEquals("fail", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        } finally {
            // A new Backend is started in finally, so the session check below and later tests
            // still have a server even when an assert fails.
            server = new Backend();
            server.start(18080);
        }
        // the session is gone as the pay screen opens: it asks for a new login
        MixApplication.getInstance().removeData("currentUser");
        ClassPayMentActivity again = Robolectric.buildActivity(ClassPayMentActivity.class, toPay.intent).setup().get();
        assertTrue(idleUntil(again::isFinishing));
        assertEquals("登录状态已经失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
