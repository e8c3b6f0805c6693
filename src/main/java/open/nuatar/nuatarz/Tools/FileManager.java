/*
 * Two stateless helpers: one makes the folders above a file path, and the other buffers a whole
 * stream and decodes a slice of it as text.
 */
package open.nuatar.nuatarz.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileManager {

    /**
     * Creates the folders above the file path.
     */
    public static boolean PrepareDir(String path) {
        File dir = new File(path).getParentFile();
        // The exists check keeps a folder that is already there from counting as a failure,
        // because mkdirs returns false when it creates nothing.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Reads the stream to its end and closes it; gives length bytes from offset as text, or all
     * bytes from offset when length is 0.
     */
    public static StringBuffer getString(InputStream in, int offset, int length, String charset) {
        StringBuffer sb = new StringBuffer();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            // For example, with 10 bytes read, offset 2 and length 0, bytes 2 to 9 are decoded. An
            // unknown charset is also an IOException here, and it leaves the buffer empty.
            sb.append(new String(bytes, offset, length > 0 ? length : bytes.length - offset, charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }
}
