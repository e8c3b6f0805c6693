/*
 * Runs on the caller's thread and streams the response straight to the file in 2KB chunks,
 * reporting only through the handler, whose thread decides what each message means. Progress and
 * the -2/-1 results share msg.what, so a receiver tells them apart by sign.
 */
package com.valvador.valvador.update;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to path. Sends the percentage done as msg.what, then -2 when the file is complete
 * or -1 on failure.
 */
public class DownFileThread implements Runnable {
    private Handler handler;
    private String url;
    private File apkFile;

    public DownFileThread(Handler handler, String url, String path) {
        this.handler = handler;
        this.url = url;
        this.apkFile = new File(path);
    }

    public File getApkFile() {
        return apkFile;
    }

    @Override
    public void run() {
        try {
            // Creates the target folder first; an existing file is overwritten.
            apkFile.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            // getContentLength gives -1 when the server sends no length; then no progress messages
            // are sent, only the final result.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[2048];
            long count = 0;
            int len, progress = -1;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                // A message only when the whole percentage rises, so at most 101 are sent;
                // progress starts at -1 so 0% is reported too.
                if (length > 0 && count * 100 / length > progress) {
                    progress = (int) (count * 100 / length);
                    handler.sendEmptyMessage(progress);
                }
            }
            fos.close();
            is.close();
            // Sent only after the file is closed, so the installer opens the complete file.
            handler.sendEmptyMessage(-2);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        }
    }
}
