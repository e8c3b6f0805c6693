/*
 * Logs in and collects question 2 through WendaSync before the home screen starts. It then opens
 * My Questions and Collected from the drawer bar and expects both lists to show the same two
 * titles in the same order. titles, taken from WenDaTest, reads the question titles out of a
 * RefreshListView. Each list is the first child of its content container.
 */
package com.valvador.valvador;

import android.view.ViewGroup;

import com.valvador.valvador.Activity.CollectActivity;
import com.valvador.valvador.Activity.MyWendaActivity;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.valvador.valvador.Activity.WenDaTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyQuestionsTest extends AppTest {

    @Test
    public void myQuestionsAndCollectedQuestionsListWhatTheUserAskedAndCollected() throws Exception {
        login("13800000001");
        // Only the ask id is set on this Wenda before it goes to collectWenda.
        Wenda q2 = new Wenda();
        q2.setAsk_id("2");
        WendaSync.collectWenda(RuntimeEnvironment.getApplication(), q2);
        List<String> both = List.of("小规模纳税人能开专票吗？", "固定资产折旧从何时开始计提？");
        MainActivity main = (MainActivity) startApp();

        main.findViewById(R.id.front_bar_ask).performClick();
        MyWendaActivity my = Robolectric.buildActivity(MyWendaActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RefreshListView mine = (RefreshListView) ((ViewGroup) my.findViewById(R.id.my_wenda_content)).getChildAt(0);
        // The result of idleUntil is not asserted; a wrong count or order fails at the
        // assertEquals below.
        idleUntil(() -> titles(mine).size() == 2);
        assertEquals(both, titles(mine));

        main.findViewById(R.id.front_bar_collect).performClick();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The weda tab is tapped before my_collect_content is read for the question list.
        collect.findViewById(R.id.txt_actionbar_weda).performClick();
        RefreshListView collected = (RefreshListView) ((ViewGroup) collect.findViewById(R.id.my_collect_content)).getChildAt(0);
        idleUntil(() -> titles(collected).size() == 2);
        assertEquals(both, titles(collected));
    }
}
