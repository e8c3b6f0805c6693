/*
 * Exercises the home screen's advert pager, the tile grid and the side drawer. The advert tests
 * check timed rotation, that each advert type opens its own screen with its data, that a
 * placeholder opens nothing, and that rotation stops once the screen is destroyed. The tile test
 * walks login gating, removing a tile and restoring it from MoreActivity, and opening and closing
 * the drawer. advert, at, cell and tap find pages and tiles by type or name. started, frame and
 * drawn move the main looper on and collect started Intents.
 */
package com.valvador.valvador;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.Activity.AllClassActivity;
import com.valvador.valvador.Activity.CateClassActivity;
import com.valvador.valvador.Activity.ClassDetailActivity;
import com.valvador.valvador.Activity.LanuachViewFlipperActivity;
import com.valvador.valvador.Activity.LoginActivity;
import com.valvador.valvador.Activity.MoreActivity;
import com.valvador.valvador.Activity.TempVideoActivity;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void advertsFromTheServerRotateAndATapOpensTheScreenOfItsType() throws Exception {
        ViewPager adv = (ViewPager) startApp().findViewById(R.id.vpAdv);
        // The server supplies three adverts, and the first page's ImageView must hold its drawable
        // before rotation is timed.
        assertTrue(idleUntil(() -> adv.getAdapter().getCount() == 3
                && ((ImageView) adv.getChildAt(0)).getDrawable() != null));
        int shown = adv.getCurrentItem();
        // The first change must be exactly one step forward, wrapping modulo 3 (page 2 goes to 0),
        // and the page must not move again during the following 3000 ms settle.
        assertTrue(idleUntil(() -> adv.getCurrentItem() != shown));
        settle(3000);
        assertEquals((shown + 1) % 3, adv.getCurrentItem());

        // A type-2 advert stores its category in MixApplication under currentCate before
        // CateClassActivity starts.
        advert(adv, "2").performClick();
        assertEquals(CateClassActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("11", MixApplication.getInstance().getData("currentCate", ClassCategory.class).getCategory_id());
        advert(adv, "3").performClick();
        // Type 3 hands over the class as JSON in the currentClass extra; type 5 hands over a Video
        // as JSON in the video extra.
        Intent detail = started();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", JSON.parseObject(detail.getStringExtra("currentClass"), ClassInfo.class).getClass_id());
        advert(adv, "5").performClick();
        Intent video = started();
        assertEquals(TempVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("102", JSON.parseObject(video.getStringExtra("video"), Video.class).getCourseware_id());
    }

    @Test
    public void withoutAdvertsThePlaceholderOpensNothing() throws Exception {
        // With the server dropping requests, no adverts arrive and only the placeholder page
        // exists; finally restores the server for later tests.
        server.dropping = true;
        try {
            ViewPager adv = (ViewPager) startApp().findViewById(R.id.vpAdv);
            settle(500);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            adv.getChildAt(0).performClick();
            settle(500);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            server.dropping = false;
        }
    }

    @Test
    public void advertRotationEndsWithTheHomeScreen() throws Exception {
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager adv = (ViewPager) home.get().findViewById(R.id.vpAdv);
        assertTrue(idleUntil(() -> adv.getAdapter().getCount() == 3));
        // After destroy, the pager's page must stay put through 7000 ms of looper time.
        home.pause().stop().destroy();
        int shown = adv.getCurrentItem();
        settle(7000);
        assertEquals(shown, adv.getCurrentItem());
    }

    @Test
    public void tilesOpenTheirScreensARemovedTileComesBackFromMoreAndTheDrawerToggles() throws Exception {
        Activity main = startApp();
        GridView home = (GridView) main.findViewById(R.id.gridView);
        // Before login the all-courses tile leads to LoginActivity; after login the same tile
        // opens AllClassActivity.
        tap(home, "全部课程");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        login("13800000001");
        tap(home, "全部课程");
        assertEquals(AllClassActivity.class.getName(), started().getComponent().getClassName());
        tap(home, "意见反馈");
        assertEquals("当前版块暂未开放！", ShadowToast.getTextOfLatestToast());

        // The tile is long-pressed before its img_delete is tapped; afterwards at returns -1,
        // meaning it has left the home adapter.
        home.getOnItemLongClickListener().onItemLongClick(home, cell(home, "问答"), at(home, "问答"), 0);
        cell(home, "问答").findViewById(R.id.img_delete).performClick();
        frame();
        assertEquals(-1, at(home, "问答"));
        tap(home, "更多");
        Activity more = Robolectric.buildActivity(MoreActivity.class, started()).setup().get();
        // Tapping img_delete on that tile in MoreActivity's grid puts it back into the home grid's
        // adapter.
        cell((GridView) more.findViewById(R.id.gridView), "问答").findViewById(R.id.img_delete).performClick();
        frame();
        assertTrue(at(home, "问答") >= 0);

        View menu = main.findViewById(R.id.id_menu);
        // closed is the drawer's scroll offset while it is shut. The first tap scrolls id_menu to
        // 0, and the second tap returns it to that offset.
        int closed = menu.getScrollX();
        main.findViewById(R.id.linear_bar_img).performClick();
        drawn(main);
        assertEquals(0, menu.getScrollX());
        main.findViewById(R.id.linear_bar_img).performClick();
        drawn(main);
        assertEquals(closed, menu.getScrollX());
    }

    /**
     * Moves to each adapter position without animation and searches the pager's current children
     * by their FocusImage tag, since a ViewPager keeps only the pages near the current one as
     * children. Returns null when no advert has that type id.
     */
    private static View advert(ViewPager adv, String type) {
        for (int i = 0; i < adv.getAdapter().getCount(); i++) {
            adv.setCurrentItem(i, false);
            frame();
            for (int c = 0; c < adv.getChildCount(); c++) {
                if (type.equals(((FocusImage) adv.getChildAt(c).getTag()).getType_id())) {
                    return adv.getChildAt(c);
                }
            }
        }
        return null;
    }

    /**
     * Adapter index of the first tile whose getName1 equals name, or -1 when there is none.
     */
    private static int at(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((HomeMenuBean) grid.getAdapter().getItem(i)).getName1())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Subtracts the first visible position to turn an adapter index into a child index. For a
     * missing tile (-1) or one scrolled off screen, getChildAt gets an out-of-range index and
     * returns null.
     */
    private static View cell(GridView grid, String name) {
        return grid.getChildAt(at(grid, name) - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, String name) {
        grid.performItemClick(cell(grid, name), at(grid, name), 0);
    }

    /**
     * The one-element array lets the lambda hand the polled Intent out. The result of idleUntil is
     * ignored, so this returns null if no start shows up.
     */
    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void frame() {
        // Moves the main looper's clock on one second, running everything posted within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A frame drawn after the animation time, as the screen draws it (the drawer scrolls while drawn). */
    private static void drawn(Activity screen) {
        frame();
        View root = screen.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out width and height and is thrown away
        // after the draw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
