/*
 * Each instance owns one HTTP range request and buffers the whole range in memory; MultiDownloader
 * reads it back with getOutstream once isFinish is true. The copy loop checks stop and suspend
 * after every chunk, and setSuspend and stopThread take the thread's lock and notify so a paused
 * loop wakes up. Errors, including a short range, go to ErrorLog instead of DownLoadResult.
 */
package com.valvador.valvador.download;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the bytes [start, start+length) of url into memory for MultiDownloader, reporting
 * progress under the thread id. setSuspend pauses the copy, stopThread ends it.
 */
public class DownloadThread extends Thread {
    MultiDownloader.ThreadListener tl;
    URL url;
    int start;
    int length;
    int threadId;
    /**
     * Bytes of the range received so far; it also bounds each read so no more than length bytes
     * are taken.
     */
    public int downloadSize = 0;
    private ByteArrayOutputStream outstream = new ByteArrayOutputStream();
    private volatile boolean finish = false;
    private boolean suspend = false;
    private volatile boolean stop = false;

    public DownloadThread(MultiDownloader.ThreadListener tl, URL url, int start, int length, int threadId) {
        this.tl = tl;
        this.url = url;
        this.start = start;
        this.length = length;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
            cnn.setConnectTimeout(5 * 1000);
            // The Range end is inclusive, so start 1000 with length 500 asks for bytes=1000-1499.
            cnn.setRequestProperty("Range", "bytes=" + start + "-" + (start + length - 1));
            InputStream in = cnn.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Each read asks for at most the bytes still owed: with 300 left, at most 300.
            while (!stop && downloadSize < length && (len = in.read(buffer, 0, Math.min(buffer.length, length - downloadSize))) != -1) {
                outstream.write(buffer, 0, len);
                downloadSize += len;
                tl.ReportProgress(downloadSize, threadId);
                synchronized (this) {
                    // Waits in a loop so a wake-up with suspend still true pauses again; stop ends
                    // the wait.
                    while (suspend && !stop) {
                        wait();
                    }
                }
            }
            in.close();
            // A stopped thread returns without reporting, so neither a result nor an error is
            // sent.
            if (stop) {
                return;
            }
            if (downloadSize < length) {
                // The stream ended early; the message gives the start, the bytes received and the
                // length expected.
                throw new EOFException("bytes " + start + "+" + downloadSize + " of " + length);
            }
            // The parts are joined by whichever thread finishes last. Taking the listener's lock
            // makes marking this part finished and that check one step.
            synchronized (tl) {
                finish = true;
                tl.DownLoadResult(true, threadId);
            }
        } catch (Exception e) {
            tl.ErrorLog(e, threadId);
        }
    }

    public ByteArrayOutputStream getOutstream() {
        return outstream;
    }

    public boolean isFinish() {
        return finish;
    }

    public synchronized void setSuspend(boolean suspend) {
        this.suspend = suspend;
        notifyAll();
    }

    public synchronized void stopThread() {
        stop = true;
        notifyAll();
    }
}
