/*
 * Each test starts from the logged-in home screen that home builds, then follows one path into a
 * course list. The paths are the all-courses tile (with paging, filtering and offline cache), a
 * category advert, purchased courses, favourites, and an account that has none. next takes started
 * Intents from the shadow queue, and open checks the target and builds the screen. rows counts a
 * list without its headers. pick taps a shown row by its exact text, and pullUp drags from the
 * list's end to load the next page.
 */
package com.valvador.valvador.View;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.Activity.AllClassActivity;
import com.valvador.valvador.Activity.CateClassActivity;
import com.valvador.valvador.Activity.ClassDetailActivity;
import com.valvador.valvador.Activity.CollectActivity;
import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.Activity.MyClassActivity;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import open.nuatar.nuatarz.Dao.NuaDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The course lists as a logged-in user reaches them from the home screen: tiles, advert, drawer bar. */
public class CourseListsTest extends AppTest {
    /**
     * Built fresh by home before every test.
     */
    Activity main;

    @Before
    public void home() throws Exception {
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        // Waits until the launcher has stored 8 class categories in the local database before
        // logging in.
        assertTrue(idleUntil(() -> new NuaDao(RuntimeEnvironment.getApplication()).select(ClassCategory.class).size() == 8));
        login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer name showing the user confirms the login reached the home screen; the loop
        // that follows drains earlier starts, so next() in a test sees only what that test
        // started.
        assertTrue(idleUntil(() -> "王小会".equals(((TextView) main.findViewById(R.id.front_username)).getText().toString())));
        while (next() != null) ;
    }

    @Test
    public void browseAndFilter() throws Exception {
        pick((AdapterView<?>) main.findViewById(R.id.gridView), "全部课程");
        Intent tile = next();
        Activity all = open(AllClassActivity.class, tile);
        ListView list = (ListView) all.findViewById(R.id.class_list);
        assertTrue(idleUntil(() -> rows(list) == 15));
        // a page that failed is asked for again, and a tap after the load starts nothing
        server.dropping = true;
        // With requests dropped, the pull-up must still end with the list enabled again, which
        // lets the retry below go out.
        pullUp(list);
        assertTrue(idleUntil(list::isEnabled));
        server.dropping = false;
        pullUp(list);
        // The retry gets the next page: 15 rows plus 5 makes 20.
        assertTrue(idleUntil(() -> rows(list) == 20 && list.isEnabled()));
        // A plain down-up at one point is a tap, not a pull, and must leave the list enabled.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
        assertTrue(list.isEnabled());
        // The list is disabled while a load runs. This pull-up adds no rows, so the count stays 20
        // once it is enabled again.
        pullUp(list);
        assertFalse(list.isEnabled());
        assertTrue(idleUntil(list::isEnabled));
        assertEquals(20, rows(list));

        // The left menu chooses the top category (14 rows) and the right menu the second level (6
        // rows), and the right title shows the second-level choice.
        all.findViewById(R.id.class_menu_left).performClick();
        pick((AdapterView<?>) all.findViewById(R.id.choose_content).findViewWithTag("top"), "会计职称");
        assertTrue(idleUntil(() -> rows(list) == 14));
        all.findViewById(R.id.class_menu_right).performClick();
        pick((AdapterView<?>) all.findViewById(R.id.choose_content).findViewWithTag("sec"), "中级会计");
        assertTrue(idleUntil(() -> rows(list) == 6));
        assertEquals("中级会计", ((TextView) all.findViewById(R.id.class_right_title)).getText().toString());
        // Scrolling back to the top brings the row among the attached children that pick searches.
        list.setSelection(0);
        pick(list, "中级财务管理");
        assertOpens("3");
        // 全部科目 keeps the chosen top category
        all.findViewById(R.id.class_menu_right).performClick();
        pick((AdapterView<?>) all.findViewById(R.id.choose_content).findViewWithTag("sec"), "全部科目");
        assertTrue(idleUntil(() -> rows(list) == 14));
        // With the server stopped, a new AllClassActivity shows 15 rows, the first page as it was
        // cached.
        server.stop();
        try {
            ListView cached = (ListView) open(AllClassActivity.class, tile).findViewById(R.id.class_list);
            settle(500);
            assertEquals(15, rows(cached));
        } finally {
            server.start(18080);
        }
    }

    @Test
    public void noFavouritesShowsAnEmptyList() throws Exception {
        pick((AdapterView<?>) main.findViewById(R.id.gridView), "全部课程");
        // All courses are loaded under the first account before switching to a second one, whose
        // collect list must then have an adapter with no rows.
        ListView cached = (ListView) open(AllClassActivity.class, next()).findViewById(R.id.class_list);
        assertTrue(idleUntil(() -> rows(cached) == 15));
        login("13800000002");
        main.findViewById(R.id.front_bar_collect).performClick();
        ListView list = (ListView) open(CollectActivity.class, next()).findViewById(R.id.class_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null && rows(list) == 0));
    }

    @Test
    public void oneCategoryFromAdvert() throws Exception {
        ViewPager adv = (ViewPager) main.findViewById(R.id.vpAdv);
        assertTrue(idleUntil(() -> adv.getAdapter().getCount() == 3));
        // Moving to page 2 makes the type-2 advert a pager child before it is tapped.
        adv.setCurrentItem(2);
        settle(100);
        for (int i = 0; i < adv.getChildCount(); i++) {
            if ("2".equals(((FocusImage) adv.getChildAt(i).getTag()).getType_id())) adv.getChildAt(i).performClick();
        }
        Activity cate = open(CateClassActivity.class, next());
        // The category screen shows the advert's category as its title.
        assertEquals("初级会计", ((TextView) cate.findViewById(R.id.cate_class_title)).getText().toString());
        ListView list = (ListView) cate.findViewById(R.id.cate_class_list);
        assertTrue(idleUntil(() -> rows(list) == 8));
        pick(list, "初级会计实务精讲");
        assertOpens("1");
    }

    @Test
    public void myPurchasedCourses() throws Exception {
        pick((AdapterView<?>) main.findViewById(R.id.gridView), "已购课程");
        Intent tile = next();
        Activity my = open(MyClassActivity.class, tile);
        ListView list = (ListView) my.findViewById(R.id.class_list);
        assertTrue(idleUntil(() -> rows(list) == 1));
        // The purchased list hides the filter bar.
        assertEquals(View.GONE, my.findViewById(R.id.class_mnu_bar).getVisibility());
        pick(list, "初级经济法基础");
        assertOpens("2");

        server.stop();
        try {
            // Offline, the single purchased row still comes back.
            ListView cached = (ListView) open(MyClassActivity.class, tile).findViewById(R.id.class_list);
            assertTrue(idleUntil(() -> rows(cached) == 1));
        } finally {
            server.start(18080);
        }
    }

    @Test
    public void myFavouriteCourses() throws Exception {
        main.findViewById(R.id.front_bar_collect).performClick();
        Activity collect = open(CollectActivity.class, next());
        ListView list = (ListView) collect.findViewById(R.id.class_list);
        assertTrue(idleUntil(() -> rows(list) == 2));
        pick(list, "增值税专题");
        assertOpens("5");
    }

    /**
     * Returns null when no activity start is queued.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserting the target first makes a wrong screen fail here rather than while building the
     * wrong class.
     */
    static <T extends Activity> T open(Class<T> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Reads class_id straight from the currentClass JSON extra without mapping it to a type.
     */
    static void assertOpens(String classId) {
        Intent i = next();
        assertEquals(ClassDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(classId, JSON.parseObject(i.getStringExtra("currentClass")).getString("class_id"));
    }

    /**
     * Only header views are subtracted, so footer views would still be counted; with no adapter
     * the count is 0.
     */
    static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    /** Taps the shown row that has a text view reading text. */
    static void pick(AdapterView<?> l, String text) throws Exception {
        // Only attached children are searched, so the row must be on screen. findViewsWithText
        // matches substrings without regard to case, hence the exact equals check.
        settle(100);
        for (int i = 0; i < l.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            l.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View t : found) {
                if (((TextView) t).getText().toString().equals(text)) {
                    l.performItemClick(l.getChildAt(i), l.getPositionForView(l.getChildAt(i)), 0);
                    return;
                }
            }
        }
        fail(text + " not shown");
    }

    /** Scrolls to the end and drags up past 80dp, as FrontClass's touch listener waits for. */
    static void pullUp(ListView l) throws Exception {
        // Selecting the last position brings the end into view; the drag then runs from y 300 to
        // 150, 150px upward.
        l.setSelection(l.getCount() - 1);
        settle(100);
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 150, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
    }
}
