/*
 * Tests HttpManager's form post and download, and MultiDownloader's resume and error reporting,
 * against a local HttpServer that startServer opens on a free loopback port before every test.
 * /echo answers with the request method and each decoded form pair. /boot.png answers with fixed
 * bytes. /v.mp4 answers with BODY from the start of any Range header. The failure tests stop the
 * server first, so the same port refuses connections.
 */
package open.nuatar.nuatarz.Http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import open.nuatar.nuatarz.Http.download.DownloadListener;
import open.nuatar.nuatarz.Http.download.MultiDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
    /**
     * Filled in startServer with (i * 31 + 7) cut to a byte, e.g. index 9 gives 286, stored as 30.
     * Refilling it before each test writes the same bytes.
     */
    private static final byte[] BODY = new byte[5000];
    private HttpServer server;
    private String base;

    private static void reply(HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is built afterwards from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            StringBuilder sb = new StringBuilder(ex.getRequestMethod());
            // The raw body is split on '&' before decoding, so an encoded '&' inside a value stays
            // in its pair. Each whole 'key=value' pair is then decoded and echoed as it is.
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&")) {
                sb.append(" ").append(URLDecoder.decode(pair, "UTF-8"));
            }
            reply(ex, sb.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/boot.png", ex -> reply(ex, IMAGE));
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31 + 7);
        server.createContext("/v.mp4", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only the start of the Range is read: 'bytes=1000-' gives 1000 and no header gives 0.
            // The reply is then 206 with the 4000 remaining bytes, or 200 with all 5000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            ex.getResponseBody().write(BODY, from, BODY.length - from);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postFormSendsUtf8FieldsAndReturnsTheBody() {
        Map<String, String> params = new TreeMap<>();
        params.put("key_list", "问答 a&b");
        params.put("page_index", "1");
        // TreeMap orders the keys, so key_list is echoed before page_index. The expected text
        // needs the Chinese, the space and the '&' to survive the UTF-8 round trip.
        assertEquals("POST key_list=问答 a&b page_index=1", HttpManager.postForm(params, "utf-8", base + "echo"));
    }

    @Test
    public void downloadSavesTheResource() throws Exception {
        File saved = File.createTempFile("boot", ".temp");
        assertTrue(HttpManager.Download(base + "boot.png", saved.getPath()));
        assertArrayEquals(IMAGE, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void refusedConnectionGivesNullAndFalse() {
        // With the server stopped, postForm is expected to give null and Download false rather
        // than throw.
        server.stop(0);
        assertNull(HttpManager.postForm(new TreeMap<String, String>(), "utf-8", base + "echo"));
        assertFalse(HttpManager.Download(base + "boot.png", new File("build-never", "x").getPath()));
    }

    /**
     * Counts the latch down only on success, so a failed download shows up as an await timeout.
     * The last ErrorLog exception is kept in error[0], and progress is ignored.
     */
    private static DownloadListener listener(final CountDownLatch done, final Exception[] error) {
        return new DownloadListener() {
            public void ReportProcess(int downloadSize, int fileSize) { }
            public void DownloadResult(boolean success) { if (success) done.countDown(); }
            public void ErrorLog(Exception e) { error[0] = e; }
        };
    }

    @Test
    public void multiDownloaderOfUnknownSizeKeepsThePartItResumesAfter() throws Exception {
        File saved = File.createTempFile("video", ".mp4");
        // The file already holds the first 1000 bytes. The test expects them to be kept and the
        // remaining 4000 fetched from that offset, so the whole file equals BODY.
        Files.write(saved.toPath(), Arrays.copyOf(BODY, 1000));
        CountDownLatch done = new CountDownLatch(1);
        new MultiDownloader(new URL(base + "v.mp4"), saved.getPath(), 1, 0, 1000, listener(done, new Exception[1])).Start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void multiDownloaderReportsARefusedConnection() throws Exception {
        server.stop(0);
        Exception[] error = new Exception[1];
        // Start is never called and error[0] is checked straight away, so the refused connection
        // is expected to reach ErrorLog during the constructor, on the calling thread.
        new MultiDownloader(new URL(base + "v.mp4"), File.createTempFile("video", ".mp4").getPath(), 1, 0, 0, listener(new CountDownLatch(1), error));
        assertNotNull(error[0]);
    }
}
