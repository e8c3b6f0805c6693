/*
 * Decodes an image file at a size that fits a box, and writes raw bytes to a path, reporting
 * failure as false.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class ImageResize {

    /**
     * Decodes the image at path scaled down to fit within maxWidth x maxHeight.
     */
    public Bitmap Resize(Context context, String path, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        float scale = Math.max(Math.max((float) opts.outWidth / maxWidth, (float) opts.outHeight / maxHeight), 1f);
        opts.inJustDecodeBounds = false;
        // The int cut gives a coarse sample size: a 4000x3000 file in a 1000x1000 box gives scale
        // 4 and decodes near 1000x750.
        opts.inSampleSize = (int) scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // A second, exact scale shrinks whatever the sample size left too big; since scale is at
        // least 1, a small image is never enlarged.
        scale = Math.max(Math.max((float) bitmap.getWidth() / maxWidth, (float) bitmap.getHeight() / maxHeight), 1f);
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
    }

    public boolean drawableToFile(byte[] data, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
