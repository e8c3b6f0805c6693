/*
 * All image placement goes through one Matrix applied to an ImageView with the MATRIX scale type:
 * onLayout sets the starting fit once per image, pinches scale it about their focus, and
 * one-finger moves translate it. The frame is computed from the current size on every call, and
 * dispatchDraw shades everything around it after the image is drawn. clip renders the image view
 * into a view-sized bitmap and cuts the frame's square from it.
 */
package com.valvador.valvador.View.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Crop view: the image can be dragged and pinch-zoomed under a square frame that spans the width
 * less 20dp on each side, centred vertically; clip() returns the part of the image inside the
 * frame. The image starts scaled to cover the frame and centred.
 */
public class ClipImageLayout extends FrameLayout {
    ImageView image;
    Bitmap bitmap;
    Matrix matrix = new Matrix();
    /**
     * False until the first layout with a real width after setImage, so the fit is applied once
     * and later layouts keep the user's zoom and pan.
     */
    boolean fitted;
    float lastX, lastY;
    Paint paint = new Paint();
    ScaleGestureDetector scaler;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        addView(image);
        setWillNotDraw(false);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling is post-applied about the pinch focus, so the point under the fingers
                // stays fixed.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
        fitted = false;
        requestLayout();
    }

    private int frameLeft() {
        return (int) (20 * getResources().getDisplayMetrics().density);
    }

    private int frameSize() {
        return getWidth() - 2 * frameLeft();
    }

    private int frameTop() {
        // E.g. a 1080x1920 view at density 3 gives frameLeft 60, frameSize 960 and frameTop 480.
        return (getHeight() - frameSize()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!fitted && bitmap != null && getWidth() > 0) {
            fitted = true;
            // The larger ratio makes the image cover the square on both axes: a 2000x1000 bitmap
            // against a 960 frame scales by 0.96 to 1920x960, then is centred in the view.
            float scale = Math.max((float) frameSize() / bitmap.getWidth(), (float) frameSize() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            image.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        // Pans only for a single finger outside a pinch, so a scale gesture does not also move the
        // image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            image.setImageMatrix(matrix);
        }
        // Updated on every event including the down, so the first move measures from the touch
        // point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int l = frameLeft(), t = frameTop(), s = frameSize();
        paint.setStyle(Paint.Style.FILL);
        // Semi-transparent black in four rectangles around the frame, leaving the square itself
        // clear.
        paint.setColor(0xaa000000);
        canvas.drawRect(0, 0, getWidth(), t, paint);
        canvas.drawRect(0, t + s, getWidth(), getHeight(), paint);
        canvas.drawRect(0, t, l, t + s, paint);
        canvas.drawRect(l + s, t, getWidth(), t + s, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(l, t, l + s, t + s, paint);
    }

    public Bitmap clip() {
        // Only the ImageView is drawn, so the shading and border are not in the result; the crop
        // is in view pixels, not at the bitmap's own resolution.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(whole));
        return Bitmap.createBitmap(whole, frameLeft(), frameTop(), frameSize(), frameSize());
    }
}
