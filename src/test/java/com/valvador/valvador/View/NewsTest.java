/*
 * Drives the 资讯 screen end to end under Robolectric against the `server` inherited from AppTest. A
 * launch activity stores the news categories, and the home grid's 资讯 tile starts NewsActivity. The
 * assertions read the chip rows and list rows of the FrontNews view hosted there. The helpers turn
 * views into strings so each step compares one value. The steps of readNews share one FrontNews,
 * so each assertion depends on the category, subcategory and search state the step before it left.
 * The second test checks that a search made before any category is stored adds no rows.
 */
package com.valvador.valvador.View;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.Activity.AboutActivity;
import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.Activity.NewsActivity;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.NewsBean;
import com.valvador.valvador.POJO.NewsCate;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NewsSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.sharesdk.onekeyshare.OnekeyShare;
import open.nuatar.nuatarz.Dao.NuaDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资讯: categories narrow the list, a keyword searches, pull-up pages, a tap opens and shares the article. */
public class NewsTest extends AppTest {

    /**
     * Builds each row through the adapter with a null convertView, so rows scrolled off screen
     * count too. Positions whose item is not a NewsBean are skipped, so only article rows are
     * returned.
     */
    private static List<String> titles(RefreshListView news) {
        ListView list = news.getMyList();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof NewsBean) {
                out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.news_item_title)).getText().toString());
            }
        }
        return out;
    }

    /**
     * The boolean from idleUntil is ignored. If the count never matches, the list is still
     * returned and the caller's equality check is what fails.
     */
    private static List<String> shown(RefreshListView news, int count) throws Exception {
        idleUntil(() -> titles(news).size() == count);
        return titles(news);
    }

    /**
     * Every child is cast to TextView. A group with no children yields "", which the last step of
     * readNews compares against.
     */
    private static String texts(ViewGroup chips) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chips.getChildCount(); i++) {
            s.append(((TextView) chips.getChildAt(i)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void readNews() throws Exception {
        login("13800000001");
        // The first load is expected to show exactly fifteen articles, which the paging step below
        // starts from.
        server.addArticles("12", 15);
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        // An exception from select is treated as "not stored yet", so the loop keeps idling
        // instead of failing while the table is still absent.
        idleUntil(() -> { try { return dao.select(NewsCate.class).size() > 0; } catch (Exception e) { return false; } });
        // This category is added only after the launch sync, so it reaches the chip row only
        // through the explicit refetch on the next line.
        server.addNewsCategory("3", "0", "名师访谈");
        NewsSync.getRemoteCateList(); // the next start fetches them again
        GridView tiles = (GridView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gridView);
        for (int i = 0; i < tiles.getCount(); i++) {
            // Clicking the matching tile fires the grid's item listener. The activity it starts is
            // only recorded by the shadow application, and the next lines read it from there.
            if (((HomeMenuBean) tiles.getItemAtPosition(i)).getName1().equals("资讯")) {
                tiles.performItemClick(null, i, i);
            }
        }
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // NewsActivity is built from the recorded intent so that any extras set by the tile reach
        // it.
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, it).setup().get();
        FrontNews front = (FrontNews) ((ViewGroup) screen.findViewById(R.id.linear)).getChildAt(0);
        assertEquals("行业资讯 考试指南 名师访谈", texts(front.cateHolder));

        assertEquals(15, shown(front.listView, 15).size());
        // The list is scrolled to position 15 and the clock advanced before dragging, so the
        // gesture happens at the end of the list.
        front.listView.getMyList().setSelection(15);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.dropping = true; // a failed page is asked for again on the next pull
        // DOWN at y=400, then MOVE and UP at y=100, make a 300-pixel upward drag at the list end,
        // which asks for the next page.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            front.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 400 : 100, 0));
        }
        settle(1000);
        server.dropping = false;
        // The list is returned to the end before repeating the same drag, now with requests
        // answered.
        front.listView.getMyList().setSelection(15);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            front.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 400 : 100, 0));
        }
        // Only positions 15 and 16 are compared, so the check covers just the two rows the
        // successful page appended after the first fifteen.
        assertEquals("[会计行业数字化转型加速, 财政部发布会计准则解释]", shown(front.listView, 17).subList(15, 17).toString());

        // Opening the drop-down fills subHolder with the current category's subcategories.
        // Clicking the first one narrows the list to a single article.
        front.dropDown.performClick();
        assertEquals("政策法规 行业动态", texts(front.subHolder));
        front.subHolder.getChildAt(0).performClick();
        assertEquals("[财政部发布会计准则解释]", shown(front.listView, 1).toString());

        // The second category chip replaces the list with that category's two articles. The
        // keyword search that follows narrows them to one.
        front.cateHolder.getChildAt(1).performClick();
        assertEquals("[中级会计考试报名条件, 初级会计考试报名时间公布]", shown(front.listView, 2).toString());
        ((EditText) front.searchBar.findViewById(R.id.front_wenda_searchinfo)).setText("中级");
        front.searchBar.findViewById(R.id.front_wenda_btn).performClick();
        assertEquals("[中级会计考试报名条件]", shown(front.listView, 1).toString());

        // Clicking the remaining article starts AboutActivity, which is built from the recorded
        // intent.
        front.listView.getMyList().performItemClick(null, 1, 1);
        AboutActivity article = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL the WebView last loaded is fetched for real. The "\\A" delimiter makes Scanner
        // return the whole body as one token, which must contain the article text.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("报考中级会计职称"));
        article.findViewById(R.id.btn_actionbar_right_one).performClick();
        // The shared link is the loaded URL with "&share=1" appended. OnekeyShare.last holds what
        // the share button passed.
        assertEquals(url + "&share=1", OnekeyShare.last.url);
        assertEquals("中级会计考试报名条件", OnekeyShare.last.title);

        // The third chip is the category added late. Its drop-down row comes out empty, because
        // texts returns "" for a group with no children.
        front.cateHolder.getChildAt(2).performClick();
        front.dropDown.performClick();
        assertEquals("", texts(front.subHolder));
    }

    @Test
    public void searchBeforeAnyCategoryIsStored() throws Exception {
        // With requests dropped during launch no category gets stored. The finally block restores
        // answering even when an assertion fails.
        server.dropping = true;
        try {
            Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
            NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
            FrontNews front = (FrontNews) ((ViewGroup) screen.findViewById(R.id.linear)).getChildAt(0);
            ((EditText) front.searchBar.findViewById(R.id.front_wenda_searchinfo)).setText("中级");
            front.searchBar.findViewById(R.id.front_wenda_btn).performClick();
            settle(200);
            // The search must leave listHolder with no rows when there is no stored category.
            assertEquals(0, front.listHolder.getChildCount());
        } finally {
            server.dropping = false;
        }
    }
}
