/*
 * Checks the app's start-up path. A first start goes through the guide to the home screen and
 * fills the class and news category tables from the server. A later start shows a one-page splash,
 * saves the server's advert image and opens the home screen only after a delay. The tests also
 * check that the tables are still filled when the public folder cannot be written, and that going
 * back from the splash starts nothing.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.NewsCate;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.SDCardUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import open.nuatar.nuatarz.Dao.NuaDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void guideOnFirstStartThenSplashWithTheServersAdvertThenHome() throws Exception {
        assertTrue(startApp() instanceof MainActivity);
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        // The tables are filled off the main thread, so the test waits for both counts.
        assertTrue(idleUntil(() -> dao.select(ClassCategory.class).size() == 8 && dao.select(NewsCate.class).size() == 5));

        Activity splash = Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup().get();
        // After the first start, the launcher screen shows a single page instead of the guide.
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.launch_pager)).getAdapter().getCount());
        File boot = new File(new SDCardUtils().getPublicDataPath(splash) + "/.boot/boot.png");
        assertTrue(idleUntil(boot::exists));
        // Before the delay runs out, no screen has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 3200 ms of looper time carries the splash past its delay, after which the home screen is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theTablesAreMadeWhenTheLogoCannotBeCopied() throws Exception {
        File pub = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/public");
        // The parent folder must exist for createNewFile to make the blocking file.
        pub.getParentFile().mkdirs();
        assertTrue(pub.createNewFile()); // a file where the public folder goes: nothing can be written there
        assertTrue(startApp() instanceof MainActivity);
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> dao.select(ClassCategory.class).size() == 8));
    }

    @Test
    public void backOnTheSplashLeavesTheApp() throws Exception {
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        ActivityController<LanuachViewFlipperActivity> splash = Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Running past the splash's delay shows that no start was left pending after back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
