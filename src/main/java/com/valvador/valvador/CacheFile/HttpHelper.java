/*
 * Opens ranged HTTP downloads with HttpURLConnection and hands the body stream to the caller, who
 * must close it.
 */
package com.valvador.valvador.CacheFile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Body of a GET with "Range: bytes=start-end", or null on failure. A server that ignores the
     * range only counts when start is 0, since the stream must begin at start.
     */
    public static InputStream download(String url, long start, long end) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 5 seconds to connect and 10 seconds between reads.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Both ends of the range are inclusive, so start 0 and end 1023 request the first 1024
            // bytes.
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL || (code == HttpURLConnection.HTTP_OK && start == 0)) {
                return conn.getInputStream();
            }
            // For any other status the connection is dropped here and null is returned.
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class HttpResult {
        HttpURLConnection conn;

        public void close() {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
