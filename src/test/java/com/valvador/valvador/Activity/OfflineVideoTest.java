/*
 * Drives the offline-video feature end to end under Robolectric. A class page's video tab queues
 * coursewares, the cache screen lists them, and DownloadService, started by hand through
 * runService, writes each file under the user's private data path. The test then compares that
 * file byte for byte with what the test server serves for the same ware. The @Before method gives
 * every test a mounted card, connected Wi-Fi, an empty caching list and a logged-in user, because
 * the queue is application-wide state. Helpers open screens in the app's own order: class page,
 * then cache screen, then the finished-class detail screen.
 */
package com.valvador.valvador.Activity;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.DownloadService;
import com.valvador.valvador.Service.FindFileService;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.View.Class.ClassVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline videos: download from a class page, pause, continue and delete downloads, watch and recover them. */
public class OfflineVideoTest extends AppTest {
    /**
     * The Robolectric application, used for system services, recorded activity and service starts,
     * and the data path.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void wifiCardAndUser() {
        // Each test starts with mounted storage and a connected Wi-Fi entry; the mobile-data tests
        // replace that entry afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The caching list lives in the MyCacheApplication singleton, so without this a queue left
        // by one test would be seen by the next.
        MyCacheApplication.getApplication().cleanCachingBeanList();
        // Zero delay lets downloads finish fast; tests that must catch a transfer part way raise
        // it again.
        server.mediaDelay = 0;
        // The user is logged in last, so the session exists before any class page asks for data.
        login("13800000001");
    }

    /**
     * Builds the intent from ClassInfoSync's class detail, opens the video tab and waits until the
     * row after the first video is a ClassVideoItem, so positions 0 and 1 both exist before
     * tapDownload uses them.
     */
    private ClassDetailActivity classPage(String classId) throws Exception {
        Intent i = new Intent().putExtra("currentClass", JSON.toJSONString(ClassInfoSync.getClassDetail(classId)));
        ClassDetailActivity page = Robolectric.buildActivity(ClassDetailActivity.class, i).setup().get();
        page.findViewById(R.id.class_detail_tab_video).performClick();
        ListView list = videoList(page);
        assertTrue(idleUntil(() -> list.getChildAt(list.getHeaderViewsCount() + 1) instanceof ClassVideoItem));
        return page;
    }

    /**
     * The video tab puts its list as the first child of the content frame; the cast fails if
     * another tab is showing.
     */
    private ListView videoList(ClassDetailActivity page) {
        return (ListView) ((FrameLayout) page.findViewById(R.id.class_detail_content)).getChildAt(0);
    }

    /**
     * Positions count from the first row after the list headers; the click goes to that row's
     * not-yet-downloaded button.
     */
    private void tapDownload(ClassDetailActivity page, int pos) {
        ListView list = videoList(page);
        list.getChildAt(list.getHeaderViewsCount() + pos).findViewById(R.id.video_item_undownloaded).performClick();
    }

    /**
     * Clearing the toasts first stops an older, identical toast from satisfying the wait.
     */
    private void queue(ClassDetailActivity page, int pos) throws Exception {
        ShadowToast.reset();
        tapDownload(page, pos);
        assertTrue(idleUntil(() -> "视频成功添加到下载列表".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The page only records the start intent, so the cache screen is built here from that same
     * intent.
     */
    private VideoCacheActivity cacheScreen(ClassDetailActivity page) {
        page.findViewById(R.id.class_detail_download).performClick();
        return Robolectric.buildActivity(VideoCacheActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Runs the service the app asked for with startService, as Android would. */
    private void runService(Class<? extends Service> service) {
        // Earlier started services are skipped until one for the requested class is found.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(started.getComponent().getClassName()));
        // startCommand(0, 1) hands the recorded intent to the service with start id 1.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    /**
     * Opens the finished tab and waits for exactly one finished class, so callers must have
     * downloads from one class only; tapping that entry starts the detail screen, built here from
     * the recorded intent.
     */
    private VideoCacheDetailActivity detailScreen(VideoCacheActivity cache) throws Exception {
        cache.findViewById(R.id.txt_tab_cache).performClick();
        ListView done = (ListView) cache.findViewById(R.id.listview_cache);
        assertTrue(idleUntil(() -> done.getChildCount() == 1));
        done.getChildAt(0).performClick();
        return Robolectric.buildActivity(VideoCacheDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the most recent dialog is reached, so each confirm must follow the click that opened
     * it.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    /**
     * The expected file path, for example class "1" and ware "101" gives the private data path
     * followed by .video/1/101.mp4.
     */
    private File video(String classId, String wareId) {
        return new File(new SDCardUtils().getPrivateDataPath(app, "1") + ".video/" + classId + "/" + wareId + ".mp4");
    }

    /**
     * Fetches the server's bytes so the check compares against the source, not against a fixed
     * size.
     */
    private byte[] served(String wareId) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/video/" + wareId + ".mp4").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadAVideoFromItsClassPage() throws Exception {
        ClassDetailActivity page = classPage("1");
        // A second tap on the same queued video is refused with a toast instead of queueing a
        // duplicate.
        queue(page, 0);
        tapDownload(page, 0);
        assertEquals("该视频已加入下载列表", ShadowToast.getTextOfLatestToast());
        VideoCacheActivity cache = cacheScreen(page);
        ListView caching = (ListView) cache.findViewById(R.id.listview_caching);
        assertTrue(idleUntil(() -> caching.getChildCount() == 1));
        assertEquals("第一讲 会计要素", ((TextView) caching.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        // Nothing is written until the service runs; the caching list empties once the transfer
        // ends.
        runService(DownloadService.class);
        assertTrue(idleUntil(() -> caching.getChildCount() == 0));
        assertArrayEquals(served("101"), Files.readAllBytes(video("1", "101").toPath()));
        // Finished downloads are grouped by class: one entry carrying the class name and a count
        // of one video.
        cache.findViewById(R.id.txt_tab_cache).performClick();
        ListView done = (ListView) cache.findViewById(R.id.listview_cache);
        assertTrue(idleUntil(() -> done.getChildCount() == 1));
        assertEquals("初级会计实务精讲", ((TextView) done.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("共1个视频", ((TextView) done.getChildAt(0).findViewById(R.id.txt_video_count)).getText().toString());
        // After completion the same button reports the video as already downloaded.
        tapDownload(page, 0);
        assertEquals("当前视频已下载", ShadowToast.getTextOfLatestToast());

        // Class 3's second video is refused because it is not bought and not free to download,
        // while class 2's second video can be queued.
        tapDownload(classPage("3"), 1);
        assertEquals("您尚未购买课程，或当前视频不能免费下载", ShadowToast.getTextOfLatestToast());
        queue(classPage("2"), 1);
    }

    @Test
    public void onMobileDataAQueuedVideoWaitsUnlessMobileDownloadsAreAllowed() throws Exception {
        // With Wi-Fi reported disconnected, the service starts but writes no file within 500 ms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        queue(classPage("1"), 0);
        runService(DownloadService.class);
        settle(500);
        assertFalse(video("1", "101").exists());

        // Turning on the settings switch permits downloads off Wi-Fi; a fresh service start then
        // completes the file to 262144 bytes.
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.re_switch).performClick();
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> video("1", "101").length() == 262144));
    }

    @Test
    public void aVideoWaitingForWifiStartsWhenWifiConnects() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        queue(classPage("1"), 0);
        runService(DownloadService.class);
        settle(500);
        assertFalse(video("1", "101").exists());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast alone restarts the waiting download; the service is not
        // started again here.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> MyCacheApplication.getApplication().getCachingBeanList().isEmpty()));
        assertArrayEquals(served("101"), Files.readAllBytes(video("1", "101").toPath()));
    }

    @Test
    public void theScreenOpenedWithoutAUserOutlastsARunningDownload() throws Exception {
        // A 200 ms server delay keeps the transfer running while the user is taken away.
        server.mediaDelay = 200;
        ClassDetailActivity page = classPage("1");
        queue(page, 0);
        runService(DownloadService.class);
        // The home screen's check drops a user whose session the server no longer knows.
        MixApplication.getInstance().removeData("currentUser");
        // Opening the cache screen with no current user shows the failure toast, yet the download
        // still gains bytes.
        cacheScreen(page);
        assertEquals("获取用户状态失败！", ShadowToast.getTextOfLatestToast());
        TBCoursewareBean bean = MyCacheApplication.getApplication().getCachingBeanList().get(0);
        assertTrue(idleUntil(() -> bean.getDownloadProcess() > 0));

        // Logging back in lets the same queued download finish; the written file must still match
        // the server exactly.
        login("13800000001");
        assertTrue(idleUntil(() -> MyCacheApplication.getApplication().getCachingBeanList().isEmpty()));
        server.mediaDelay = 0;
        assertArrayEquals(served("101"), Files.readAllBytes(video("1", "101").toPath()));
    }

    @Test
    public void pauseStopsTheTransferAndContinueResumesFromTheByteReached() throws Exception {
        server.mediaDelay = 100;
        // Clears the recorded Range headers so that only this test's requests are compared.
        server.ranges.clear();
        ClassDetailActivity page = classPage("2");
        queue(page, 1);
        VideoCacheActivity cache = cacheScreen(page);
        runService(DownloadService.class);
        TBCoursewareBean bean = MyCacheApplication.getApplication().getCachingBeanList().get(0);
        assertTrue(idleUntil(() -> bean.getDownloadProcess() > 0));

        TextView pause = (TextView) cache.findViewById(R.id.btn_actionbar_right_one);
        // Pausing switches the button text to the continue label.
        pause.performClick();
        assertEquals("继续", pause.getText().toString());
        ListView caching = (ListView) cache.findViewById(R.id.listview_caching);
        // The first wait lets the stop take hold before the shown progress is sampled; the later
        // two seconds must change neither the text nor the single range request.
        settle(300);
        String shown = ((TextView) caching.getChildAt(0).findViewById(R.id.txt_video_teacher)).getText().toString();
        long reached = bean.getDownloadProcess();
        settle(2000);
        assertEquals(shown, ((TextView) caching.getChildAt(0).findViewById(R.id.txt_video_teacher)).getText().toString());
        assertEquals(Arrays.asList("bytes=0-131071"), server.ranges);

        // Continuing resumes from the byte reached with the same end, e.g. if 40000 bytes were
        // reached the second request is "bytes=40000-131071".
        pause.performClick();
        assertEquals("暂停", pause.getText().toString());
        assertTrue(idleUntil(() -> caching.getChildCount() == 0));
        assertEquals(Arrays.asList("bytes=0-131071", "bytes=" + reached + "-131071"), server.ranges);
        server.mediaDelay = 0;
        assertArrayEquals(served("202"), Files.readAllBytes(video("2", "202").toPath()));
    }

    @Test
    public void deleteADownloadingAndAFinishedVideo() throws Exception {
        server.mediaDelay = 100;
        ClassDetailActivity page = classPage("1");
        queue(page, 0);
        // Two videos are queued so that deleting the first, half-done one can be checked against
        // the second one still finishing.
        queue(page, 1);
        VideoCacheActivity cache = cacheScreen(page);
        runService(DownloadService.class);
        TBCoursewareBean first = MyCacheApplication.getApplication().getCachingBeanList().get(0);
        assertTrue(idleUntil(() -> first.getDownloadProcess() > 0 && video("1", "101").exists()));

        ListView caching = (ListView) cache.findViewById(R.id.listview_caching);
        // Long-press plus confirm removes the running download.
        caching.getOnItemLongClickListener().onItemLongClick(caching, caching.getChildAt(0), 0, 0);
        confirm();
        // The stored cacheInfo JSON keeps only 102; the partial file of 101 is removed while 102
        // goes on to 196608 bytes.
        String stored = MyCacheApplication.getApplication().getData("cacheInfo", String.class);
        assertTrue(stored.contains("\"courseware_id\":\"102\"") && !stored.contains("\"courseware_id\":\"101\""));
        server.mediaDelay = 0;
        assertTrue(idleUntil(() -> caching.getChildCount() == 0 && video("1", "102").length() == 196608));
        assertFalse(video("1", "101").exists());

        VideoCacheDetailActivity detail = detailScreen(cache);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        assertEquals("第二讲 借贷记账法", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // Deleting from the detail screen removes the row, the file and the class's rows in
        // CoursewareDAO.
        list.getChildAt(0).findViewById(R.id.msg_delete_button).performClick();
        confirm();
        assertTrue(idleUntil(() -> list.getChildCount() == 0 && !video("1", "102").exists()
                && new CoursewareDAO(app).getTBCoursewareBeans(null, "1", null).isEmpty()));
    }

    @Test
    public void watchAFinishedVideoFromItsLocalFile() throws Exception {
        ClassDetailActivity page = classPage("1");
        queue(page, 0);
        VideoCacheActivity cache = cacheScreen(page);
        runService(DownloadService.class);
        assertTrue(idleUntil(() -> ((ListView) cache.findViewById(R.id.listview_caching)).getCount() == 0));
        ListView list = (ListView) detailScreen(cache).findViewById(R.id.listview);
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        // Robolectric's MediaPlayer shadow needs media info for each data source, so the local
        // file path is registered with a 600000 ms duration.
        DataSource local = DataSource.toDataSource(app, Uri.parse(video("1", "101").getPath()));
        ShadowMediaPlayer.addMediaInfo(local, new ShadowMediaPlayer.MediaInfo(600000, 0));

        list.getChildAt(0).performClick();
        TempVideoActivity player = Robolectric.buildActivity(TempVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        // No real surface exists under Robolectric, so surfaceCreated is called by hand, and the
        // main looper is idled to run the work it posts.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The player's private field is read to show it plays the local file rather than the
        // stream.
        MediaPlayer mp = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(local, shadowOf(mp).getDataSource());
        assertTrue(shadowOf(mp).isPrepared());
        assertEquals("第一讲 会计要素", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void recoverRebuildsTheListFromTheFilesOnDisk() throws Exception {
        ClassDetailActivity page = classPage("1");
        queue(page, 0);
        queue(page, 1);
        VideoCacheActivity cache = cacheScreen(page);
        runService(DownloadService.class);
        assertTrue(idleUntil(() -> ((ListView) cache.findViewById(R.id.listview_caching)).getCount() == 0));
        // The database row for 102 is dropped while its file stays, and a 1000-byte truncated copy
        // of 201 is planted under class 2.
        new CoursewareDAO(app).deletetBCoursewareBean(null, "1", "102");
        File damaged = video("2", "201");
        damaged.getParentFile().mkdirs();
        Files.write(damaged.toPath(), Arrays.copyOf(served("201"), 1000));

        VideoCacheDetailActivity detail = detailScreen(cache);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Before recovery only 101 is listed.
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        // The recovery button starts FindFileService, which runs only when started here.
        detail.findViewById(R.id.findFIle).performClick();
        runService(FindFileService.class);

        assertTrue(idleUntil(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Recovery relists 102 from its file on disk, giving two rows, and deletes the truncated
        // file.
        assertTrue(idleUntil(() -> ((ListView) detail.findViewById(R.id.listview)).getChildCount() == 2));
        assertFalse(damaged.exists());
        assertTrue(video("1", "102").exists());
    }
}
