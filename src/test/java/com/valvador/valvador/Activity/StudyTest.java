/*
 * Tests the continuing-study screen: its list of chosen classes, the study time and progress it
 * shows, opening a class without seeking, the course name lookup, paging on a pull-up, and a
 * refresh from the first page. Data is put on the backend through ContinueStudySync calls made
 * after login. Rows are read from the list as the screen's threads fill it, so every check waits
 * with idleUntil.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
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

import java.time.Duration;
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
        // A playing record for class 21 is stored on the backend before the screen reads it.
        ContinueStudySync.updatePlayingRecord("21", "2101", 600, 600, 1);
        CStudyClassActivity screen = Robolectric.buildActivity(CStudyClassActivity.class).setup().get();
        ListView list = screen.classListView.getMyList();
        Map<String, CStudyListItem> rows = new HashMap<>();
        // Rows are gathered by class id as they appear among the list's children, because the list
        // fills in only after the screen's threads return; three chosen classes are expected.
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
        // The 600 s recorded above shows as 10 minutes and 00 seconds.
        assertEquals("10分00秒", ((TextView) screen.findViewById(R.id.cs_time)).getText().toString());
        // A row tap opens the class detail screen, which is read back as the next started
        // activity.
        list.performItemClick(rows.get("21"), list.getPositionForView(rows.get("21")), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, next).setup().get();
        // With both controls disabled, the detail screen starts without seeking into the video.
        assertFalse(detail.findViewById(R.id.class_detail_progress).isEnabled());
        assertFalse(detail.findViewById(R.id.class_detail_forward).isEnabled());
    }

    @Test
    public void namesTheCourseAndPagesOnThenRefreshesFromTheFirstPage() throws Exception {
        LeftBar.initImageLoader(RuntimeEnvironment.getApplication());
        login("13800000001");
        server.addElectives(14);
        StringBuilder ids = new StringBuilder("21");
        for (int id = 22; id <= 38; id++) ids.append(',').append(id);
        ContinueStudySync.updateeChoosedClass(ids.toString(), "1"); // 18 chosen: a page of 15 and 3 more
        CStudyClassActivity screen = Robolectric.buildActivity(CStudyClassActivity.class).setup().get();
        ListView list = screen.classListView.getMyList();
        // a page of 15 between the list's header and footer
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17));
        // the course name comes from its own lookup thread
        TextView name = screen.findViewById(R.id.cs_pros);
        assertTrue(idleUntil(() -> "2024年度继续教育（24学时）".equals(name.getText().toString())));
        // Selecting position 15 brings the end of the list and its footer into view, so the drag
        // below counts as a pull-up at the bottom.
        list.setSelection(15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A drag upward from y 400 to y 100 at the same x, sent as down, move and up.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            screen.classListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 400 : 100, 0));
        }
        // 20 is the 18 chosen classes plus the header and footer, so the second page added the 3
        // that were left.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 20));
        screen.classListView.update(); // as coming back to the screen does
        // A refresh replaces the list with the first page again: 15 rows plus the header and
        // footer.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 17));
    }
}
