/*
 * Runs the download classes against a local HttpServer that serves a fixed 5000-byte BODY and
 * records every Range header. Each test can therefore assert exactly which byte ranges were
 * requested and that the file on disk equals BODY. A partial file is written first with partFile,
 * and the offset already held is passed through the bean's downloadProcess or DownloadInfo's
 * currentSize. DownloadThread, the DownloadManager singleton, MultiDownloader and SDCardUtils are
 * each driven this way. The manager tests use distinct ids and users so the singleton's state from
 * one test does not match another's.
 */
package com.valvador.valvador.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.sun.net.httpserver.HttpServer;
import com.valvador.valvador.CacheFile.DownloadInfo;
import com.valvador.valvador.CacheFile.DownloadManager;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.DownloadTask;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.Util.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download pieces resume from a byte offset: each asks the server for the missing range only
 * and ends with the whole file.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeDownloadTest {
    /**
     * The body is filled in serve with (i*31+7) truncated to a byte, so a wrong offset changes the
     * content and fails the array comparison.
     */
    static final byte[] BODY = new byte[5000];
    HttpServer server;
    String url;
    /**
     * Requests are handled on server threads while the test thread reads, hence a
     * CopyOnWriteArrayList.
     */
    List<String> ranges = new CopyOnWriteArrayList<String>();

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31 + 7);
        // Port 0 lets the system choose a free loopback port; url is built from it below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v.mp4", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = BODY.length - 1;
            if (range != null) {
                ranges.add(range);
                // "bytes=2000-" splits into ["2000"], so the end stays 4999. For "bytes=0-5000"
                // the end is min(4999, 5000) = 4999, giving 5000 bytes.
                String[] r = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(r[0]);
                if (r.length > 1) to = Math.min(to, Integer.parseInt(r[1]));
            }
            // The status is 206 for ranged requests and 200 otherwise. Requests without a Range
            // header are served but never recorded.
            ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            ex.getResponseBody().write(BODY, from, to - from + 1);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        // Code that checks the external storage state sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * video_size is the full 5000 bytes. downloadProcess is the offset the download should resume
     * from.
     */
    private TBCoursewareBean bean(long downloadProcess) {
        TBCoursewareBean bean = new TBCoursewareBean();
        bean.setClass_id("c1");
        bean.setCourseware_id("w1");
        bean.setVideo_url(url);
        bean.setVideo_size(BODY.length);
        bean.setDownloadProcess(downloadProcess);
        return bean;
    }

    /**
     * Writes the first `have` bytes of BODY, creating parent folders, to stand for an interrupted
     * download.
     */
    private File partFile(String path, int have) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(BODY, have));
        return file;
    }

    @Test
    public void downloadServiceThreadResumesFromTheSavedOffset() throws Exception {
        User user = new User();
        user.setUser_id("u1");
        // The current user u1 matches the user passed to getDownloadTask, so the thread writes to
        // the same path as the part file.
        MixApplication.getInstance().putData("currentUser", user);
        TBCoursewareBean bean = bean(2000);
        File file = partFile(bean.getDownloadTask(RuntimeEnvironment.getApplication(), "u1").getPath(), 2000);
        final boolean[] finished = new boolean[1];
        com.valvador.valvador.Service.DownloadThread thread = new com.valvador.valvador.Service.DownloadThread(new com.valvador.valvador.Service.DownloadListener() {
            public void onFinished(DownloadTask task, boolean isSuccess) { finished[0] = isSuccess; }
            public void onProcess(DownloadTask task, int sofar, int totle) { }
            public void onError(DownloadTask task, Exception e) { }
            public void onInterrupt(DownloadTask task) { }
        }, bean);

        // run() is called directly, so the download completes on the test thread before the
        // assertions.
        thread.run();

        // 2000 bytes are held, so one request asks for bytes 2000 through 4999, the remaining
        // 3000.
        assertEquals(Arrays.asList("bytes=2000-4999"), ranges);
        assertTrue(finished[0]);
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadManagerResumesAPartialFileThroughHttpHelper() throws Exception {
        TBCoursewareBean bean = bean(0);
        String path = new SDCardUtils().getPrivateDataPath(RuntimeEnvironment.getApplication(), "u2") + "w1.mp4";
        File file = partFile(path, 3000);
        // Registering this info under "w1" with currentSize 3000 makes download() continue from
        // 3000 instead of starting at 0.
        DownloadInfo info = DownloadInfo.clone(bean, path);
        info.setCurrentSize(3000);
        DownloadManager.getInstance().setDownloadInfo("w1", info);
        final CountDownLatch done = new CountDownLatch(1);
        DownloadManager.getInstance().registerObserver(new DownloadManager.DownloadObserver() {
            // The latch is released for any state of 4 or higher, so the await cannot hang. The
            // next assertion then requires exactly 4.
            public void onDownloadStateChanged(DownloadInfo i) { if (i.getDownloadState() >= 4) done.countDown(); }
            public void onDownloadProgressed(DownloadInfo i) { }
        });

        DownloadManager.getInstance().download(bean, path);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(4, info.getDownloadState());
        assertTrue(ranges.get(0).startsWith("bytes=3000-"));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void multiDownloaderFetchesTheRestInRangedParts() throws Exception {
        File file = partFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "m.bin").getPath(), 1000);
        final CountDownLatch done = new CountDownLatch(1);
        final int[] progress = new int[2];
        // 1000 bytes are held and 4000 remain, split over three parts: 4000/3 = 1333, giving
        // 1000-2332 and 2333-3665, while the last part, 3666-4999, takes the extra byte. The
        // listener is synchronized and keeps the largest reported count, because part threads
        // report concurrently.
        MultiDownloader downloader = new MultiDownloader(new URL(url), file.getPath(), 3, 4000, 1000, new DownloadListener() {
            public synchronized void ReportProcess(int fileSize, int totalSizes) { progress[0] = Math.max(progress[0], fileSize); progress[1] = totalSizes; }
            public void DownloadResult(boolean result) { if (result) done.countDown(); }
            public void ErrorLog(Exception exception) { }
        });
        // filesize is filled after construction, so this polls up to 500 times at 10 ms, about
        // five seconds, before Start.
        for (int i = 0; i < 500 && downloader.filesize == null; i++) Thread.sleep(10);

        downloader.Start();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(3, ranges.size());
        assertTrue(ranges.containsAll(Arrays.asList("bytes=1000-2332", "bytes=2333-3665", "bytes=3666-4999")));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // Both the largest progress and the total must reach 4000, the bytes still to fetch rather
        // than the full 5000.
        assertArrayEquals(new int[]{4000, 4000}, progress);
    }

    @Test
    public void downloadManagerPausedAndContinuedMidChunkResumesFromTheByteReached() throws Exception {
        TBCoursewareBean bean = bean(0);
        bean.setCourseware_id("w2");
        String path = new SDCardUtils().getPrivateDataPath(RuntimeEnvironment.getApplication(), "u3") + "w2.mp4";
        final DownloadManager manager = DownloadManager.getInstance();
        final CountDownLatch done = new CountDownLatch(1);
        // -1 marks "not yet reached", so only the first progress callback pauses and continues the
        // download.
        final long[] reached = {-1};
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            public void onDownloadStateChanged(DownloadInfo i) { if ("w2".equals(i.getId()) && i.getDownloadState() == 4) done.countDown(); }
            public void onDownloadProgressed(DownloadInfo i) {
                // 暂停 then 继续, both before the running task reads its next chunk
                if ("w2".equals(i.getId()) && reached[0] < 0) { reached[0] = i.getCurrentSize(); manager.pause(bean); manager.download(bean, path); }
            }
        };
        manager.registerObserver(observer);

        manager.download(bean, path);

        boolean ended = done.await(10, TimeUnit.SECONDS);
        // The observer is removed before asserting, so a timeout does not leave it on the
        // singleton.
        manager.unRegisterObserver(observer);
        assertTrue(ended);
        // The first request asks for "bytes=0-5000". The second starts at the byte count seen at
        // the pause, so nothing before it is fetched twice.
        assertEquals(Arrays.asList("bytes=0-5000", "bytes=" + reached[0] + "-5000"), ranges);
        assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void installOfAVideoNeverDownloadedTellsNoObserver() {
        final List<DownloadInfo> told = new CopyOnWriteArrayList<DownloadInfo>();
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            public void onDownloadStateChanged(DownloadInfo i) { told.add(i); }
            public void onDownloadProgressed(DownloadInfo i) { }
        };
        DownloadManager.getInstance().registerObserver(observer);
        TBCoursewareBean bean = bean(0);
        bean.setCourseware_id("w9");

        try {
            // Installing a courseware that was never downloaded must not call the observer. The
            // finally block removes the observer even if install throws.
            DownloadManager.getInstance().install(bean);
        } finally {
            DownloadManager.getInstance().unRegisterObserver(observer);
        }
        assertTrue(told.isEmpty());
    }

    @Test
    public void multiDownloaderTellsItsListenerWhenTheServerOrTheFileFails() throws Exception {
        final List<Exception> errors = new CopyOnWriteArrayList<Exception>();
        DownloadListener listener = new DownloadListener() {
            public void ReportProcess(int fileSize, int totalSizes) { }
            public void DownloadResult(boolean result) { }
            public void ErrorLog(Exception exception) { errors.add(exception); }
        };
        int closed;
        // The socket is closed at once, leaving a loopback port with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        File cache = RuntimeEnvironment.getApplication().getCacheDir();

        MultiDownloader noServer = new MultiDownloader(new URL("http://127.0.0.1:" + closed + "/v.mp4"), new File(cache, "n.bin").getPath(), 3, 0, 0, listener);
        // Connecting to the closed port must report exactly one error through ErrorLog.
        noServer.Start();
        noServer.Pause();
        assertEquals(1, errors.size());

        // The "missing" folder is never created, so writing the file fails and a second error is
        // reported.
        MultiDownloader noFolder = new MultiDownloader(new URL(url), new File(cache, "missing/m.bin").getPath(), 3, 0, 0, listener);
        noFolder.Start();
        noFolder.Stop();
        assertEquals(2, errors.size());
        // Neither failure may reach the server with a ranged request.
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void theLargestCardIsTheOnlyMountedVolume() throws Exception {
        File card = Environment.getExternalStorageDirectory();
        card.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", card, "SD", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        // The registered stats give the volume 800 free and available blocks out of 1000, and
        // getMaxSDPath must pick it as the only mounted volume.
        ShadowStatFs.registerStats(card, 1000, 800, 800);

        assertEquals(card.getPath(), new SDCardUtils().getMaxSDPath(RuntimeEnvironment.getApplication()));
    }
}
