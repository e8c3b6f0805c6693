/*
 * Opens the class-choice screen for course 1, passing in the classes the server already records as
 * chosen, and waits for its four rows. It checks the preselected and compulsory rows, ticks one
 * more and submits. Afterwards the server's list of chosen classes must hold four entries.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.View.CStudyListItem;
import com.valvador.valvador.View.LeftBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChooseClassTest extends AppTest {

    @Test
    public void ticksCompulsoryAndSubmitsChoice() throws Exception {
        // The database and the image loader are set up by hand because ChooseClassActivity is
        // built directly, without going through the screens that would otherwise prepare them.
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).get().initDatabase();
        LeftBar.initImageLoader(RuntimeEnvironment.getApplication());
        login("13800000001");
        // The current choice goes in as JSON under "cclass", alongside course_id "1"; these two
        // extras are what the screen is started with.
        String chosen = JSON.toJSONString(ContinueStudySync.getChoosedClassInfo(RuntimeEnvironment.getApplication(), 1).getClasses_list());
        ChooseClassActivity screen = Robolectric.buildActivity(ChooseClassActivity.class,
                new Intent().putExtra("course_id", "1").putExtra("cclass", chosen)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.class_list);
        Map<String, CStudyListItem> rows = new HashMap<>();
        // Rows are keyed by their bound class id so later checks can pick a row regardless of its
        // position. Children that are not CStudyListItem are skipped. Waiting ends once four
        // distinct ids have been seen.
        assertTrue(idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof CStudyListItem) {
                    CStudyListItem row = (CStudyListItem) list.getChildAt(i);
                    rows.put(row.getBoundData().getClass_id(), row);
                }
            }
            return rows.size() == 4;
        }));
        assertTrue(rows.get("21").getBoundData().isChoosed());
        // Class 22 shows the compulsory marker csl_must and is ticked as well.
        assertEquals(View.VISIBLE, rows.get("22").findViewById(R.id.csl_must).getVisibility());
        assertTrue(rows.get("22").getBoundData().isChoosed());
        // performItemClick needs the row's adapter position, which getPositionForView works out
        // from the row view itself.
        list.performItemClick(rows.get("24"), list.getPositionForView(rows.get("24")), 0);
        screen.findViewById(R.id.cca_edit).performClick();
        // Submitting finishes the screen, so waiting for isFinishing makes sure the toast checked
        // next has been posted.
        assertTrue(idleUntil(screen::isFinishing));
        assertEquals("选课记录提交成功！", ShadowToast.getTextOfLatestToast());
        // Four chosen classes on the server confirm that the submission carried the newly ticked
        // class 24 together with the others.
        assertEquals(4, ContinueStudySync.getChoosedClassInfo(RuntimeEnvironment.getApplication(), 1).getClasses_list().size());
    }
}
