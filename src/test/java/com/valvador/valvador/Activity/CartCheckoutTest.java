/*
 * Tests the cart checkout screen. It must show the balance from the test server, the course count,
 * the total, and each item's price and quantity. It must then report the payment screen's answer
 * as a toast. The payment screen is built from the started intent's component, and its result is
 * passed back by hand.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.POJO.GoodBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartCheckoutTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCartAndBalanceThenPaymentAnswersUnpaid() throws Exception {
        login("13800000001");
        server.setBalance("13800000001", "300");
        // SupportNonPublicField lets fastjson fill the bean's fields directly, even when they are
        // not public.
        GoodBean good = JSON.parseObject("{\"price\":99.5,\"count\":2}", GoodBean.class, Feature.SupportNonPublicField);
        MyPayActivity screen = Robolectric.buildActivity(MyPayActivity.class, new Intent()
                .putExtra("GoodBean", good).putExtra("ClassInfo", ClassInfoSync.getClassDetail("3"))).setup().get();
        assertTrue(idleUntil(() -> text(screen, R.id.pay_class_yue).equals("300.00元")));
        // One course is counted even though the item's quantity is 2.
        assertEquals("共1门课程", text(screen, R.id.textView2));
        // The total is price times count: 99.5 × 2 = 199.00, shown with two decimals.
        assertEquals("199.00", text(screen, R.id.textview_amount));
        ListView goods = (ListView) screen.findViewById(R.id.listView);
        assertEquals("99.5元", ((TextView) goods.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertEquals("x2", ((TextView) goods.getChildAt(0).findViewById(R.id.count)).getText().toString());

        screen.findViewById(R.id.pay_class_channel_aalipay).performClick();
        screen.findViewById(R.id.button).performClick();
        assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult toPay = shadowOf(screen).getNextStartedActivityForResult();
        // The checkout screen starts payment with request code 100, and the result is delivered
        // under that code.
        assertEquals(100, toPay.requestCode);
        Activity pay = Robolectric.buildActivity(Class.forName(toPay.intent.getComponent().getClassName())
                .asSubclass(Activity.class), toPay.intent).setup().get();
        shadowOf(screen).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // No payment is made on the built screen, so the toast reports it as cancelled.
        assertEquals("pay_canceled , 0", ShadowToast.getTextOfLatestToast());
    }
}
