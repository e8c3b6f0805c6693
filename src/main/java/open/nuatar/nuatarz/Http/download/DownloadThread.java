/*
 * Fetches one byte range of a URL into memory on its own thread and reports to a
 * MultiDownloader.ThreadListener as it goes. Each read adds to downloadSize and calls
 * ReportProgress with the running total. Success calls DownLoadResult and any exception goes to
 * ErrorLog, both tagged with this part's threadId. isFinish turns true just before DownLoadResult,
 * and getOutstream then holds the part's bytes.
 */
package open.nuatar.nuatarz.Http.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches bytes [start, start+length) of url into memory for MultiDownloader.
 */
public class DownloadThread extends Thread {
    public int downloadSize = 0;
    MultiDownloader.ThreadListener tl;
    URL url;
    int start;
    int length;
    int threadId;
    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
    boolean finish = false;

    public DownloadThread(MultiDownloader.ThreadListener tl, URL url, int start, int length, int threadId) {
        this.tl = tl;
        this.url = url;
        this.start = start;
        this.length = length;
        this.threadId = threadId;
    }

    public ByteArrayOutputStream getOutstream() {
        return outstream;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
            cnn.setConnectTimeout(5000);
            cnn.setRequestMethod("GET");
            // HTTP ranges include both ends, hence the minus one: start 1000 with length 500 asks
            // for bytes=1000-1499.
            cnn.setRequestProperty("Range", "bytes=" + start + "-" + (start + length - 1));
            InputStream in = cnn.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
                downloadSize += len;
                // The count passed on is this part's own total so far, not the whole file's.
                tl.ReportProgress(downloadSize, threadId);
            }
            in.close();
            // The parts are joined by whichever part finishes last: marking this one finished and
            // that check are one step under the listener's lock.
            synchronized (tl) {
                finish = true;
                tl.DownLoadResult(true, threadId);
            }
        } catch (Exception e) {
            tl.ErrorLog(e, threadId);
        }
    }
}
