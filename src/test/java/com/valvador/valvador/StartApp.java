/*
 * Walks the app from its launcher one screen at a time. Each screen is settled, then show prints
 * its visible texts and saves a PNG. The walk moves on either by paging a guide with more than one
 * page to its last page and tapping tvInNew, or by running four seconds of the main looper. The
 * next started Intent is built into the following Activity, and the loop ends when a screen starts
 * nothing.
 */
package com.valvador.valvador;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvador.valvador.Activity.LanuachViewFlipperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start, not a test: the backend replacement on 127.0.0.1:18080, then the app from its
 * launcher as Android starts it. Each screen that comes up is printed (its visible texts) and drawn
 * to target/screen-N.png. Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup().get();
        for (int n = 1; screen != null; n++) {
            settle(3000);
            show(screen, n);
            ViewPager guide = (ViewPager) screen.findViewById(R.id.launch_pager);
            // A pager with one page or none is treated like any other screen and just waits.
            if (guide != null && guide.getAdapter().getCount() > 1) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                settle(100);
                screen.findViewById(R.id.tvInNew).performClick();
            } else {
                shadowOf(screen.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The class is loaded by the name in the Intent's component, so whichever Activity the
            // app starts can be built here.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * n numbers the output image, so each run overwrites the images from the last one.
     */
    private static void show(Activity screen, int n) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that returns at any view not shown, so hidden subtrees print nothing. A
     * TextView prints only if it has text and some part of it is visible on screen.
     */
    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
