/*
 * Sends HTTP requests through the platform's HttpURLConnection and gives back the outcome in one
 * call, with no shared state. postForm turns a map into a url-encoded body, writes it and reads
 * the whole reply into memory as text. Download copies a reply straight into a file. Both allow 5
 * seconds to connect and 10 seconds per read, and report failure only by their return value after
 * printing the stack trace, so callers must check for null or false.
 */
package open.nuatar.nuatarz.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpManager {

    /**
     * POSTs params as a url-encoded form in charset (null values are left out) and returns the
     * body read in charset, or null when the request fails.
     */
    public static String postForm(Map<String, String> params, String charset, String url) {
        try {
            // Entries are joined in the map's iteration order; for {a=1, b=x y} in UTF-8 the body
            // is a=1&b=x+y, since URLEncoder writes a space as a plus sign.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
                        .append(URLEncoder.encode(entry.getValue(), charset));
            }
            HttpURLConnection cnn = (HttpURLConnection) new URL(url).openConnection();
            cnn.setConnectTimeout(5000);
            cnn.setReadTimeout(10000);
            cnn.setRequestMethod("POST");
            // setDoOutput has to be set before getOutputStream is called, or the connection
            // refuses to hand out a body stream.
            cnn.setDoOutput(true);
            cnn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = cnn.getOutputStream();
            out.write(sb.toString().getBytes(charset));
            out.close();
            // getInputStream throws for a 4xx or 5xx status, so an error reply ends in the catch
            // and the method returns null.
            InputStream in = cnn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            cnn.disconnect();
            return body.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves url to savePath, making its folder if needed; true when the whole body was written.
     */
    public static boolean Download(String url, String savePath) {
        try {
            HttpURLConnection cnn = (HttpURLConnection) new URL(url).openConnection();
            cnn.setConnectTimeout(5000);
            cnn.setReadTimeout(10000);
            InputStream in = cnn.getInputStream();
            // The folder is made only after the reply has opened, so a request that fails leaves
            // no new folder or file behind.
            new File(savePath).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(savePath);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            cnn.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
