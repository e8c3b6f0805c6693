/*
 * Opens the difficult-points tab of course 1 and checks the first point's title and its click
 * count of 12. It then opens the detail screen and expects the server's count for that point to
 * reach 13. Finally it switches to video 102 and expects that video's point to appear, showing the
 * tab follows the current video.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.View.Class.AskListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DifficultPointsTest extends AppTest {
    @Test
    public void readDifficultPoint() throws Exception {
        login("13800000001");
        ClassDetailActivity a = WatchTest.open("1");
        assertTrue(idleUntil(() -> a.vvideo.getCount() > 2));
        a.findViewById(R.id.class_detail_tab_ask).performClick();
        assertTrue(idleUntil(() -> CommentTest.shows(a.findViewById(R.id.class_detail_content), "资产的定义是什么？")));
        // The row is reached by going three parents up from its title view, which depends on that
        // nesting inside AskListItem.
        AskListItem row = (AskListItem) a.findViewById(R.id.class_ask_title).getParent().getParent().getParent();
        assertEquals("12", ((TextView) row.findViewById(R.id.class_ask_clicks)).getText().toString());
        row.performClick();
        // The detail intent is taken from the application's started activities and built by hand,
        // since the click only records the start.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(AskDetialActivity.class, i).setup().get();
        assertEquals("资产的定义是什么？", ((TextView) detail.findViewById(R.id.ask_aty_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.ask_aty_info)).getText().toString().startsWith("资产是企业过去的交易"));
        // The count is reread from the server for the current video: 13 is the 12 shown before
        // plus this one opening.
        assertTrue(idleUntil(() -> ClassInfoSync.getClassHardList(1, a.currentVideo).get(0).getView_times() == 13));

        a.findViewById(R.id.class_detail_tab_video).performClick();
        assertTrue(idleUntil(() -> WatchTest.item(a, "102") != null));
        WatchTest.item(a, "102").performClick();
        a.findViewById(R.id.class_detail_tab_ask).performClick();
        assertTrue(idleUntil(() -> CommentTest.shows(a.findViewById(R.id.class_detail_content), "借贷记账法的记账规则")));
    }
}
