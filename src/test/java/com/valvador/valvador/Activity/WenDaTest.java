/*
 * Tests the questions-and-answers screens. It covers the question list (newest first, paging,
 * retrying a failed page, search), a question's detail (liking, collecting, sharing), replies
 * aimed at another reply's author, and asking a question that then heads both the list and the
 * asker's own list. The helpers open screens as the user reaches them, through the home grid and
 * taps on rows, and read row texts straight from the list adapters. Q1 and Q2 are questions
 * already on the backend; the tests do not add them.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;
import com.valvador.valvador.View.FrontWenda;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WenDaTest extends AppTest {
    static final String Q1 = "固定资产折旧从何时开始计提？", Q2 = "小规模纳税人能开专票吗？";

    @Test
    public void listsNewestFirstSearchesAndPagesOn() throws Exception {
        login("13800000001");
        User me = MixApplication.getInstance().getData("currentUser", User.class);
        // Fifteen new questions fill the first page, so Q1 and Q2 only show up after paging.
        for (int i = 1; i <= 15; i++) {
            WendaSync.addWenda(RuntimeEnvironment.getApplication(), "问题" + i, "内容" + i, me);
        }
        FrontWenda list = list(openWenDa((MainActivity) startApp()));
        // The wait's result is not asserted here; the next line fails if the list did not fill.
        idleUntil(() -> titles(list).size() == 15);
        // Newest first: the last question added heads the list.
        assertEquals("问题15", titles(list).get(0));
        // Selecting the second-last position brings the end of the list into view, so the drag
        // below is a pull-up.
        list.getMyList().setSelection(list.getMyList().getCount() - 2);
        settle(100);
        server.dropping = true; // a failed page is asked for again on the next pull
        // A 300 px drag upward from y 400 asks for the next page.
        pull(list, -300);
        settle(1000);
        server.dropping = false;
        list.getMyList().setSelection(list.getMyList().getCount() - 2);
        settle(100);
        pull(list, -300);
        idleUntil(() -> titles(list).size() > 15);
        // The second page ends with Q2 and then Q1, the oldest questions.
        assertEquals(List.of(Q2, Q1), titles(list).subList(titles(list).size() - 2, titles(list).size()));
        ((EditText) list.findViewById(R.id.front_wenda_searchinfo)).setText("专票");
        // Typing the search text filters the list down to the one matching question.
        idleUntil(() -> titles(list).size() == 1);
        assertEquals(List.of(Q2), titles(list));
    }

    @Test
    public void detailLikesCollectsAndShares() throws Exception {
        login("13800000001");
        WenDaDetailActivity d = openDetail(Q1);
        TextView zan = (TextView) d.findViewById(R.id.wenda_detail_zan), collect = (TextView) d.findViewById(R.id.wenda_detail_collect);
        // The title, text, like label and collect label are joined with spaces and checked in one
        // go.
        assertEquals(Q1 + " 当月增加的固定资产当月计提折旧吗？ 赞 0 收藏", text(d, R.id.wenda_detail_title) + " "
                + text(d, R.id.wenda_detail_info) + " " + zan.getText() + " " + collect.getText());
        // The first tap likes and counts 1, and the second takes the like back to 0.
        zan.performClick();
        idleUntil(() -> zan.getText().toString().equals("已赞 1"));
        zan.performClick();
        idleUntil(() -> zan.getText().toString().equals("赞 0"));
        collect.performClick();
        idleUntil(() -> collect.getText().toString().equals("已收藏"));
        // Collecting leaves the like count as it was.
        assertEquals("赞 0 已收藏", zan.getText() + " " + collect.getText());
        d.findViewById(R.id.wenda_detail_share).performClick();
        // The shared link is the question's detail address on the backend, with ask_id 1 for Q1.
        assertEquals("http://127.0.0.1:18080/getAskDetail?ask_id=1", OnekeyShare.last.url);
        assertTrue(OnekeyShare.last.title.endsWith(Q1));
    }

    @Test
    public void repliesToAReplysAuthorAndRefusesAnEmptyReply() throws Exception {
        login("13800000001");
        WenDaDetailActivity d = openDetail(Q1);
        // The reply list is the first child that the detail screen puts in wenda_reply_content.
        RefreshListView replies = (RefreshListView) ((ViewGroup) d.findViewById(R.id.wenda_reply_content)).getChildAt(0);
        idleUntil(() -> rows(replies, R.id.item_wdreply_info).size() == 2);
        // With the reply box empty, sending is refused with a toast.
        d.findViewById(R.id.wenda_reply_btn).performClick();
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        ListView l = replies.getMyList();
        // Data rows start after the header views, so the first reply sits at the header count.
        int first = ((HeaderViewListAdapter) l.getAdapter()).getHeadersCount();
        // Tapping a reply aims the next reply at that reply's author, who is shown in
        // item_wdreply_at.
        l.performItemClick(l.getAdapter().getView(first, null, l), first, 0);
        ((EditText) d.findViewById(R.id.wenda_reply_info)).setText("那当月减少的呢？");
        d.findViewById(R.id.wenda_reply_btn).performClick();
        idleUntil(() -> rows(replies, R.id.item_wdreply_info).size() == 3);
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        // The new reply, in the third row, joins the sender's name, the author replied to and the
        // text.
        assertEquals("王小会@李老师:那当月减少的呢？", rows(replies, R.id.item_wdreply_name).get(2)
                + rows(replies, R.id.item_wdreply_at).get(2) + rows(replies, R.id.item_wdreply_info).get(2));
    }

    @Test
    public void askedQuestionHeadsTheListAndMyQuestions() throws Exception {
        // A second user, whose own questions are checked at the end.
        login("13800000002");
        MainActivity main = (MainActivity) startApp();
        WenDaActivity w = openWenDa(main);
        idleUntil(() -> titles(list(w)).size() > 0);
        w.findViewById(R.id.btn_actionbar_right_one).performClick();
        AddWenDaActivity add = Robolectric.buildActivity(AddWenDaActivity.class, next()).setup().get();
        ((EditText) add.findViewById(R.id.add_wenda_title)).setText("发票丢了怎么办？");
        ((EditText) add.findViewById(R.id.add_wenda_info)).setText("增值税专用发票丢失后如何抵扣？");
        add.findViewById(R.id.add_wenda_submit).performClick();
        idleUntil(add::isFinishing);
        assertEquals("问题发布成功！", ShadowToast.getTextOfLatestToast());
        // A 300 px drag downward refreshes the list from the first page.
        pull(list(w), 300);
        idleUntil(() -> titles(list(w)).get(0).equals("发票丢了怎么办？"));
        assertEquals("发票丢了怎么办？", titles(list(w)).get(0));
        main.findViewById(R.id.front_bar_ask).performClick();
        MyWendaActivity my = Robolectric.buildActivity(MyWendaActivity.class, next()).setup().get();
        RefreshListView mine = (RefreshListView) ((ViewGroup) my.findViewById(R.id.my_wenda_content)).getChildAt(0);
        idleUntil(() -> titles(mine).size() == 2);
        // The new question comes first, then Q2, which this user had asked before.
        assertEquals(List.of("发票丢了怎么办？", Q2), titles(mine));
    }

    static WenDaDetailActivity openDetail(String title) throws Exception {
        RefreshListView list = list(openWenDa((MainActivity) startApp()));
        // The title must be loaded before its row can be tapped.
        idleUntil(() -> titles(list).contains(title));
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getMyList().getAdapter();
        // Builds the row view at the header count plus the title's index and taps it, which starts
        // the detail screen.
        a.getView(a.getHeadersCount() + titles(list).indexOf(title), null, list.getMyList()).performClick();
        WenDaDetailActivity d = Robolectric.buildActivity(WenDaDetailActivity.class, next()).setup().get();
        settle(200);
        return d;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps the grid cell labelled 问答; only the cells the grid has laid out are searched.
     */
    static WenDaActivity openWenDa(MainActivity main) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("问答".equals(((TextView) grid.getChildAt(i).findViewById(R.id.gridview_text)).getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return Robolectric.buildActivity(WenDaActivity.class, next()).setup().get();
    }

    static FrontWenda list(WenDaActivity w) {
        // The list is the first child of the screen's linear container.
        return (FrontWenda) ((LinearLayout) w.findViewById(R.id.linear)).getChildAt(0);
    }

    public static List<String> titles(RefreshListView v) {
        return rows(v, R.id.item_wenda_title);
    }

    /**
     * Reads the text of view id for every data row by asking the adapter for a new row view, so
     * rows scrolled out of view count too. While no adapter or data is set, the result is an empty
     * list.
     */
    static List<String> rows(RefreshListView v, int id) {
        ListView l = v.getMyList();
        List<String> t = new ArrayList<>();
        HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
        for (int i = 0; a != null && a.getWrappedAdapter() != null && i < a.getWrappedAdapter().getCount(); i++) {
            t.add(((TextView) a.getView(a.getHeadersCount() + i, null, l).findViewById(id)).getText().toString());
        }
        return t;
    }

    /**
     * Down, move and up are sent with the same time and x. A negative dy drags upward for the next
     * page, and a positive dy pulls down to refresh.
     */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }
}
