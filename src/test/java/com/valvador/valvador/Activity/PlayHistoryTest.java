/*
 * Saves two playing records for a logged-in user, then checks that the history screen lists them
 * newest first with titles and progress. It then opens the top entry in TempVideoActivity and
 * confirms playback resumes at the saved position. Fast-forward and rewind each move the position
 * by five seconds. Afterwards the server's play count for that video must reach 13.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.View.HistoryVideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayHistoryTest extends AppTest {
    /**
     * Set by the MediaPlayer create listener, because the activity's own player cannot be reached
     * otherwise.
     */
    MediaPlayer player;

    @Test
    public void playHistory() throws Exception {
        login("13800000001");
        // The third argument is the saved position in seconds: 45 for ware 301 is shown as 00分45秒.
        ContinueStudySync.updatePlayingRecord("1", "101", 30, 600, 0);
        ContinueStudySync.updatePlayingRecord("3", "301", 45, 570, 0);
        ImageLoadUtils.initImageLoadUtils(RuntimeEnvironment.getApplication()); // as the home screen did
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) h.findViewById(R.id.history_content)).getChildAt(0);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        // The record written last, ware 301, is the first row.
        assertEquals("中级财务管理:第一章 财务管理总论", ((TextView) list.getChildAt(0).findViewById(R.id.history_video_item_title)).getText().toString());
        assertEquals("历史进度:00分45秒", ((TextView) list.getChildAt(0).findViewById(R.id.history_video_item_des)).getText().toString());
        assertEquals("初级会计实务精讲:第一讲 会计要素", ((TextView) list.getChildAt(1).findViewById(R.id.history_video_item_title)).getText().toString());

        // Duration 570000 ms is registered for the stream URL, since the shadow player prepares
        // only sources it has media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1:18080/video/301.mp4")), new ShadowMediaPlayer.MediaInfo(570000, 0));
        // Each new player is kept in the field, and its shadow gets a 640 by 360 video size.
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            player = p;
            ReflectionHelpers.setField(s, "videoWidth", 640);
            ReflectionHelpers.setField(s, "videoHeight", 360);
        });
        list.getChildAt(0).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TempVideoActivity v = Robolectric.buildActivity(TempVideoActivity.class, i).setup().get();
        SurfaceView sv = (SurfaceView) v.findViewById(R.id.surfaceView1);
        // Surface creation is triggered by hand because Robolectric creates no real surface.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(sv.getHolder());
        assertTrue(idleUntil(() -> player.isPlaying()));
        // Playback resumes at the saved 45 seconds, i.e. 45000 ms; one forward step gives 50000
        // and one rewind step returns to 45000.
        assertEquals(45000, player.getCurrentPosition());
        v.findViewById(R.id.player_ff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50000, player.getCurrentPosition());
        v.findViewById(R.id.player_rew).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45000, player.getCurrentPosition());
        assertTrue(idleUntil(() -> ClassInfoSync.getVideoDetail("3", "301").getTimes() == 13));
    }
}
