/*
 * Checks the balance screen opened from one test user's profile. After the success toast it must
 * show the total and spent amounts, plus one record in each of the recharge and consume tabs, as
 * the test server holds them.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BalanceTest extends AppTest {

    @Test
    public void balanceTotalAndBothTabsShowTheServersRecords() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000001").get();
        d.findViewById(R.id.re_balance).performClick();
        // Robolectric does not start activities itself, so the started intent is built into a
        // BalanceActivity here.
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> "消费记录获取成功".equals(ShadowToast.getTextOfLatestToast())));

        View screen = b.getWindow().getDecorView();
        // Both figures are joined into one string so that a single failure message shows them
        // together.
        assertEquals("300.0 99.5", text(screen, R.id.txt_balance) + " " + text(screen, R.id.txt_consume));
        assertEquals("账户充值-支付 ￥399.50元", row(b, R.id.listview_recharge));
        b.findViewById(R.id.txt_tab_consume).performClick();
        settle(100);
        assertEquals("购买课程 ￥99.50元", row(b, R.id.listview_consume));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String row(BalanceActivity b, int list) {
        ListView l = (ListView) b.findViewById(list);
        assertEquals(View.VISIBLE, l.getVisibility());
        // Exactly one row is expected, and only the first child's name and amount are returned.
        assertEquals(1, l.getCount());
        return text(l.getChildAt(0), R.id.txt_name) + " " + text(l.getChildAt(0), R.id.txt_amount);
    }
}
