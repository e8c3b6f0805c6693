/*
 * Tests the class detail screen's video playing against ShadowMediaPlayer. It covers playing a
 * video and saving the watched time, resuming from that time, refusing a video not bought, sending
 * a record kept while the server was down, moving on to the next video, a slow preparation, and a
 * failed page of the video list. open builds the screen and creates its surface by hand. play taps
 * a video and play, then runs the clock 30 s, and item finds a video's row among the list's shown
 * children. The player field follows the MediaPlayer the screen created last.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.SyncData.PlayHistorySync;
import com.valvador.valvador.View.Class.ClassVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WatchTest extends AppTest {
    /**
     * Set by the create listener, so it holds the player created last.
     */
    MediaPlayer player;

    @Before
    public void media() {
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        // Every test video is given a length of 570000 ms (570 s) and no preparation delay, so
        // prepare completes at once.
        for (String id : new String[]{"101", "201", "202", "301", "302"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("http://127.0.0.1:18080/video/" + id + ".mp4")), new ShadowMediaPlayer.MediaInfo(570000, 0));
        // The login happens before each test, because the screen reads the current user.
        login("13800000001");
    }

    @Test
    public void watch() throws Exception {
        ClassDetailActivity a = open("3");
        assertEquals("中级财务管理", ((TextView) a.findViewById(R.id.class_detail_name)).getText().toString());
        play(a, "301");
        // Tapping 302 only shows the refusal toast and does not play.
        item(a, "302").performClick();
        assertEquals("您尚未购买当前课程,无法播放。", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.class_detail_back).performClick();
        // Leaving the screen sends the playing record on a background thread, and the 30 s that
        // play ran becomes playing_time 30.
        assertTrue(idleUntil(() -> PlayHistorySync.getHistoryNet(null, "301").size() == 1));
        assertEquals(30, PlayHistorySync.getHistoryNet(null, "301").get(0).getPlaying_time());

        open("3");
        // Reopening class 3 seeks the new player to the saved 30 s, that is 30000 ms.
        assertTrue(idleUntil(() -> player.getCurrentPosition() == 30000));

        ClassDetailActivity b = open("2");
        play(b, "202");
        assertEquals("第二章 劳动合同", ((TextView) b.findViewById(R.id.class_detail_videoname)).getText().toString());
    }

    @Test
    public void failedRecordIsSentOnNextStart() throws Exception {
        ClassDetailActivity a = open("1");
        play(a, "101");
        a.findViewById(R.id.class_detail_play).performClick();
        // With the server down, sending the record on leaving fails and the record is kept
        // locally.
        server.stop();
        a.findViewById(R.id.class_detail_back).performClick();
        assertTrue(idleUntil(() -> ContinueStudySync.getStorePlayRecords() != null));
        // A new backend replaces the stopped one on the same port, and stopServer stops this one
        // after the class.
        server = new Backend();
        server.start(18080);
        login("13800000001");
        // Starting the launcher screen sends the kept records, and the list empties once they are
        // sent.
        Robolectric.buildActivity(LanuachViewFlipperActivity.class).setup();
        assertTrue(idleUntil(() -> ContinueStudySync.getStorePlayRecords().isEmpty()));
        assertEquals(30, PlayHistorySync.getHistoryNet(null, "101").get(0).getPlaying_time());
        // The video length is reported in seconds: 570000 ms / 1000 = 570.
        assertEquals(570, PlayHistorySync.getHistoryNet(null, "101").get(0).getVideo_length());
    }

    @Test
    public void nextVideoPlaysAfterOneEnds() throws Exception {
        // a player answers calls in the wrong state as a device's does
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            player = p;
            // EMULATE makes calls in the wrong state behave as on a device instead of failing the
            // test.
            s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        ClassDetailActivity a = open("2");
        play(a, "201");
        // The 30 s already played plus 541 s passes the 570 s length, so the video reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(541));
        settle(300);
        play(a, "202");
        // The player created last points at the next video's address.
        assertEquals("http://127.0.0.1:18080/video/202.mp4", shadowOf(player).getSourceUri().toString());
    }

    @Test
    public void slowVideoLoadsWithoutHoldingTheScreenAndAFailureIsShown() throws Exception {
        // 10 s to prepare, as over a slow network: the screen's thread must not wait for it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1:18080/video/201.mp4")), new ShadowMediaPlayer.MediaInfo(570000, 10000));
        ClassDetailActivity a = open("2");
        a.findViewById(R.id.class_detail_tab_video).performClick();
        assertTrue(idleUntil(() -> item(a, "201") != null));
        // uptimeMillis is the looper's clock, so less than 10000 ms elapsed means the tap returned
        // before the 10 s preparation ran.
        long before = SystemClock.uptimeMillis();
        item(a, "201").performClick();
        settle(300);
        assertTrue(SystemClock.uptimeMillis() - before < 10000);
        // The loading shadow stays shown while the video prepares.
        assertEquals(View.VISIBLE, a.findViewById(R.id.class_shadow).getVisibility());
        // the connection fails, as the player reports it
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        settle(300);
        assertEquals(View.GONE, a.findViewById(R.id.class_shadow).getVisibility());
        assertEquals("视频加载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // After the failure, the video list can be used again.
        assertTrue(a.vvideo.isEnabled());
    }

    /** A page that fails to load ends the load: the list's footer hides again, so a later pull-up can load. */
    @Test
    public void failedPageEndsTheLoad() throws Exception {
        ClassDetailActivity a = open("1");
        a.findViewById(R.id.class_detail_tab_video).performClick();
        assertTrue(idleUntil(() -> item(a, "101") != null));
        // Selecting the last position brings the list's footer into view as its last child.
        a.vvideo.setSelection(a.vvideo.getCount() - 1);
        settle(100);
        View footer = a.vvideo.getChildAt(a.vvideo.getChildCount() - 1);
        server.stop();
        try {
            // Stopping at the bottom starts loading the next page. The footer shows at once with
            // top padding 0, and a negative top padding means it hid again after the failed
            // request.
            a.vvideo.onScrollStateChanged(a.vvideo, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(0, footer.getPaddingTop());
            assertTrue(idleUntil(() -> footer.getPaddingTop() < 0));
        } finally {
            // The class's shared server is restarted on its port for the tests that follow.
            server.start(18080);
        }
    }

    static ClassDetailActivity open(String classId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("currentClass", JSON.toJSONString(ClassInfoSync.getClassDetail(classId)));
        ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class, i).setup().get();
        SurfaceView sv = (SurfaceView) a.findViewById(R.id.surfaceView1);
        // The fake surface holder does not create a surface by itself, so each registered callback
        // is told directly.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(sv.getHolder());
        return a;
    }

    /** Taps the video in the list, then play, and lets it run 30 s, the screen's 200 ms timer ticking after 1 s and at the end. */
    void play(ClassDetailActivity a, String coursewareId) throws Exception {
        a.findViewById(R.id.class_detail_tab_video).performClick();
        // The list fills in from a background load, so the test waits for the row.
        assertTrue(idleUntil(() -> item(a, coursewareId) != null));
        item(a, coursewareId).performClick();
        settle(300);
        a.findViewById(R.id.class_detail_play).performClick();
        settle(300);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        settle(300);
    }

    static ClassVideoItem item(ClassDetailActivity a, String coursewareId) {
        ListView l = a.vvideo;
        // The list may not exist yet, and then the result is null, just as for a missing row.
        for (int k = 0; l != null && k < l.getChildCount(); k++)
            if (l.getChildAt(k) instanceof ClassVideoItem && ((ClassVideoItem) l.getChildAt(k)).getVideo().getCourseware_id().equals(coursewareId))
                return (ClassVideoItem) l.getChildAt(k);
        return null;
    }
}
