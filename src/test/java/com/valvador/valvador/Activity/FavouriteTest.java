/*
 * Toggles the favourite heart on course 1's detail screen twice. Each time it checks the toast,
 * the heart's drawable resource, and whether course 1 is in the list favourites reads from the
 * server.
 */
package com.valvador.valvador.Activity;

import android.widget.ImageView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.SyncData.ClassInfoSync;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FavouriteTest extends AppTest {
    @Test
    public void favourite() throws Exception {
        login("13800000001");
        ClassDetailActivity a = WatchTest.open("1");
        ImageView heart = (ImageView) a.findViewById(R.id.class_detail_collect);
        heart.performClick();
        assertTrue(idleUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast())));
        // getCreatedFromResId reports which mipmap the heart was last given, so the filled and
        // empty hearts can be told apart.
        assertEquals(R.mipmap.bar_icon_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(favourites().contains(" 1 "));
        heart.performClick();
        assertTrue(idleUntil(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.bar_icon_heart_no, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(favourites().contains(" 1 "));
    }

    /**
     * Joins the class ids returned for these arguments with spaces and adds a leading space, so
     * contains(" 1 ") matches id 1 exactly and not 11 or 21; for example ids 1 and 12 give " 1 12
     * ".
     */
    static String favourites() {
        StringBuilder ids = new StringBuilder();
        for (ClassInfo c : ClassInfoSync.getClassInfo(RuntimeEnvironment.getApplication(), null, null, 1, "1", 1))
            ids.append(c.getClass_id()).append(' ');
        return " " + ids;
    }
}
