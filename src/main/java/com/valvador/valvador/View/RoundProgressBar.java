/*
 * Custom view drawn entirely in onDraw from two ints. setMax and setProgress only store the value
 * and request a redraw with postInvalidate, so they may be called from a non-UI thread.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to max, with the percentage in
 * the middle.
 */
public class RoundProgressBar extends View {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF oval = new RectF();
    int max = 100;
    int progress = 0;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side, and the oval is inset by half of it so the
        // stroke stays inside the view; e.g. 240px gives a 20px ring inset 10px.
        float ring = size / 12;
        oval.set(ring / 2, ring / 2, size - ring / 2, size - ring / 2);
        // Computed in long so 100*progress cannot overflow int; a max of 0 or less shows 0%. E.g.
        // progress 37 of 200 gives 18.
        int percent = max > 0 ? (int) (100L * progress / max) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#04bb54"));
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise; 18% sweeps 64.8
        // degrees.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved down by size/12 so text of size/4 looks vertically centred.
        canvas.drawText(percent + "%", size / 2, size / 2 + size / 12, paint);
    }
}
