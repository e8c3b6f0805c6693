/*
 * Checks the practice-test screens by clicking FrontTest's buttons directly, reading the intent
 * each click records, and building the target activity from that intent. The lists come from
 * AppTest's server. timedPaper advances the main looper by 65 seconds, so the submit dialog
 * reports a known elapsed time.
 */
package com.valvador.valvador.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvador.valvador.Activity.TestActivity;
import com.valvador.valvador.Activity.TestChapterActivity;
import com.valvador.valvador.Activity.TestDetailActivity;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The practice-test screens as FrontTest and the lists start them (no home tile opens them). */
public class PracticeTest extends AppTest {

    /**
     * Each call removes one recorded intent, so every call must follow the click that started it,
     * in the same order.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void paperList() throws Exception {
        // FrontTest is built as a plain view from the application context with a null attribute
        // set; no hosting activity is needed.
        FrontTest front = new FrontTest(RuntimeEnvironment.getApplication(), null);
        front.findViewById(R.id.button5).performClick();
        // The 0 default tells a missing extra apart from the expected type 1.
        assertEquals(1, next().getIntExtra("paper_type", 0));
        front.findViewById(R.id.button2).performClick();
        Activity test = Robolectric.buildActivity(TestActivity.class, next()).setup().get();
        assertEquals("模拟考试", ((TextView) test.findViewById(R.id.txt_actionbar_title)).getText().toString());
        ListView list = (ListView) test.findViewById(R.id.listview);
        // getChildCount counts only laid-out rows, so the wait ends once five rows are on screen.
        assertTrue(idleUntil(() -> list.getChildCount() == 5));
        // Row 0 is a bought paper, marked by img_alreadypay. Row 2 is unpaid and shows its price.
        View bought = list.getChildAt(0), unpaid = list.getChildAt(2);
        assertEquals("会计基础模拟测试01", ((TextView) bought.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, bought.findViewById(R.id.img_alreadypay).getVisibility());
        assertEquals("70学币", ((TextView) unpaid.findViewById(R.id.item_txt_price)).getText().toString());
        // Clicking an unpaid row still opens TestDetailActivity rather than a payment screen.
        unpaid.performClick();
        assertEquals(TestDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void chapterPractice() throws Exception {
        new FrontTest(RuntimeEnvironment.getApplication(), null).findViewById(R.id.button1).performClick();
        Activity chapters = Robolectric.buildActivity(TestChapterActivity.class, next()).setup().get();
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.expanded_listview);
        settle(100);
        // Before anything is expanded, the three visible children are the three group rows.
        assertEquals(3, list.getChildCount());
        // Expanding the group at flat position 1 puts its children after it. The flat order
        // becomes group 0, group 1, child 0, child 1, group 2, so position 3 is that group's
        // second child.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(100);
        View item = list.getChildAt(3);
        assertEquals("章节练习二", ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals("20学币", ((TextView) item.findViewById(R.id.item_txt_price)).getText().toString());
        // Clicking that child row records a TestDetailActivity intent.
        list.performItemClick(item, 3, 0);
        assertEquals(TestDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void timedPaper() throws Exception {
        // The paper is opened without any intent extras.
        Activity paper = Robolectric.buildActivity(TestDetailActivity.class).setup().get();
        // 65 seconds of main-looper time is what the confirmation text later shows as 1分5秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));

        // The second RadioButton in the same group as radio1 is selected.
        RadioButton b = (RadioButton) ((ViewGroup) paper.findViewById(R.id.radio1).getParent()).getChildAt(1);
        b.performClick();
        assertTrue(b.isChecked());
        // txt_daan opens a popup with the worked answer. The popup's own txt_daan closes it again.
        paper.findViewById(R.id.txt_daan).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("试题详解（正确答案B）", ((TextView) pop.getContentView().findViewById(R.id.txt_test_suredaan)).getText().toString());
        pop.getContentView().findViewById(R.id.txt_daan).performClick();
        assertFalse(pop.isShowing());

        // The left action-bar button asks for confirmation with the elapsed time instead of
        // leaving at once.
        paper.findViewById(R.id.btn_actionbar_left).performClick();
        AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("用时1分5秒,确定要交卷吗？", ((TextView) dlg.findViewById(R.id.txt_desc)).getText().toString());
        // Confirming submits the paper. After the looper settles a toast is shown and the activity
        // finishes.
        dlg.findViewById(R.id.btn_dialog_ok).performClick();
        settle(100);
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paper.isFinishing());
    }
}
