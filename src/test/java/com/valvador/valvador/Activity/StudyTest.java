package com.valvador.valvador.Activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.View.CStudyListItem;
import com.valvador.valvador.View.LeftBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends AppTest {

    @Test
    public void listsChosenClassesAndOpensThemWithoutSeeking() throws Exception {
        LeftBar.initImageLoader(RuntimeEnvironment.getApplication());
        login("13800000001");
        ContinueStudySync.updatePlayingRecord("21", "2101", 600, 600, 1);
        CStudyClassActivity screen = Robolectric.buildActivity(CStudyClassActivity.class).setup().get();
        ListView list = screen.classListView.getMyList();
        Map<String, CStudyListItem> rows = new HashMap<>();
        assertTrue(idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof CStudyListItem) {
                    CStudyListItem row = (CStudyListItem) list.getChildAt(i);
                    rows.put(row.getBoundData().getClass_id(), row);
                }
            }
            return rows.size() == 3;
        }));
        assertEquals("50%", ((TextView) rows.get("21").findViewById(R.id.csl_percent)).getText().toString());
        assertEquals("10分00秒", ((TextView) screen.findViewById(R.id.cs_time)).getText().toString());
        list.performItemClick(rows.get("21"), list.getPositionForView(rows.get("21")), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, next).setup().get();
        assertFalse(detail.findViewById(R.id.class_detail_progress).isEnabled());
        assertFalse(detail.findViewById(R.id.class_detail_forward).isEnabled());
    }
}
