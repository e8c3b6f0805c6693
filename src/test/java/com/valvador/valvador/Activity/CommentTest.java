/*
 * Exercises the comment tab of course 1's detail screen: posting a comment, rating by touching the
 * star bar, and checking that comments and ratings follow the video being played. After switching
 * to video 102 the comment list changes, and a new comment posted there shows up. A second screen
 * for the same course must then show video 101's rating as 2. shows searches a view tree for a
 * visible TextView with exactly the given text.
 */
package com.valvador.valvador.Activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@Config(qualifiers = "h1000dp")
public class CommentTest extends AppTest {
    @Test
    public void commentAndRate() throws Exception {
        login("13800000001");
        ClassDetailActivity a = WatchTest.open("1");
        // More than two entries in the video adapter is the sign that the screen has loaded before
        // any tab is used.
        assertTrue(idleUntil(() -> a.vvideo.getCount() > 2));
        a.findViewById(R.id.class_detail_tab_comment).performClick();
        View tab = a.findViewById(R.id.class_detail_content);
        assertTrue(idleUntil(() -> shows(tab, "讲得很清楚，推荐。")));
        ((EditText) a.findViewById(R.id.class_argu_detial_infobody)).setText("很有帮助");
        a.findViewById(R.id.class_argu_btn).performClick();
        assertTrue(idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(idleUntil(() -> shows(tab, "很有帮助")));

        RatingBar stars = (RatingBar) a.findViewById(R.id.class_argu_rating);
        // A down and an up at 35% of the bar's width and half its height act as a tap. The test
        // expects that spot to give a rating of 2 and the bar then to report success in a toast.
        long t = SystemClock.uptimeMillis();
        float x = stars.getWidth() * 0.35f, y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2, (int) stars.getRating());
        assertTrue(idleUntil(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast())));

        a.findViewById(R.id.class_detail_tab_video).performClick();
        assertTrue(idleUntil(() -> WatchTest.item(a, "102") != null));
        WatchTest.item(a, "102").performClick();
        a.findViewById(R.id.class_detail_tab_comment).performClick();
        // Waiting for the first video's comment to disappear shows the tab has reloaded for video
        // 102 before the new comment is posted.
        assertTrue(idleUntil(() -> !shows(tab, "讲得很清楚，推荐。")));
        ((EditText) a.findViewById(R.id.class_argu_detial_infobody)).setText("记账规则清楚");
        a.findViewById(R.id.class_argu_btn).performClick();
        assertTrue(idleUntil(() -> shows(tab, "记账规则清楚")));

        // A separate screen for the same course reads its video list again, so a progress of 2 on
        // video 101 shows the rating was stored and not only drawn.
        ClassDetailActivity b = WatchTest.open("1");
        b.findViewById(R.id.class_detail_tab_video).performClick();
        assertTrue(idleUntil(() -> WatchTest.item(b, "101") != null
                && ((RatingBar) WatchTest.item(b, "101").findViewById(R.id.video_item_rating)).getProgress() == 2));
    }

    /**
     * Depth-first search. A TextView whose text equals text reports its isShown, so a hidden match
     * counts as absent while sibling branches are still searched; any other leaf gives false.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.isShown();
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
            if (shows(((ViewGroup) v).getChildAt(k), text)) return true;
        return false;
    }
}
