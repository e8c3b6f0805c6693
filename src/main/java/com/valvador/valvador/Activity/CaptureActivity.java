/*
 * Opens the camera while the activity is in the foreground, shows its preview on the
 * capture_preview surface and tries to read a QR code from every preview frame. The camera and the
 * surface can come up in either order, so onResume and surfaceCreated each start the preview only
 * once the other half is present, as tracked by camera and hasSurface. The first frame that
 * decodes ends the activity with that text as its result. onPause releases the camera, so a later
 * onResume opens a fresh one.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.valvador.valvador.R;

import java.io.IOException;

/**
 * 扫描二维码：识别出的文字以"result"返回（RESULT_OK）
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Non-null only between onResume and onPause.
     */
    private Camera camera = null;
    private SurfaceHolder holder = null;
    /**
     * Set by the surface callbacks so onResume knows whether a preview display is ready to attach.
     */
    private boolean hasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview later instead.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before release so no further frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame so the luminance source covers the whole frame
        // with no crop offset and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // 预览帧为NV21，前width*height字节即亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // A frame with no readable code throws ReaderException, handled below. On success the
            // text goes back through the result intent and the screen closes.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码，等下一帧
        }
    }
}
