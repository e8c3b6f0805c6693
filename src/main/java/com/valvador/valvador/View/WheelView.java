/*
 * Everything is drawn from currentItem and a pixel offset in onDraw; there are no child views.
 * Touch moves add up in offset, and each time it passes half a row a step is taken through
 * setCurrentItem, the only place that changes currentItem and the one that clamps or wraps the
 * index and notifies the listeners. The row height derives from the text size and sets both the
 * measured height and the row spacing.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvador.valvador.Adapter.WheelAdapter;
import com.valvador.valvador.Listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter with the current item in the
 * middle. Dragging moves one item per row height passed, wrapping round when cyclic, and every
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    WheelAdapter adapter;
    int currentItem = 0;
    /**
     * With 5, two rows show above the current item and two below.
     */
    int visibleItems = 5;
    boolean cyclic = false;
    float lastY;
    /**
     * Pixel shift of the drawn rows during a drag, kept within half a row each way and reset to 0
     * on release.
     */
    float offset;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        int count = adapter.getItemsCount();
        // Cyclic wraps, e.g. with count 10, -1 becomes 9 and 12 becomes 2; the double modulo keeps
        // negatives positive. Otherwise the index is clamped to 0..count-1.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        // Listeners hear only of real changes; the redraw happens either way.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners)
                listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private int itemHeight() {
        // Twice the text size: 18sp at scaledDensity 2 gives 36px text and 72px rows, so 5 rows
        // measure 360px.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, paint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, paint);
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        int count = adapter.getItemsCount();
        // One extra row is drawn above and below the visible ones so rows sliding in during a drag
        // are not blank; for 5 rows i runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic)
                index = (index % count + count) % count;
            else if (index < 0 || index >= count)
                continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index);
            // The current row sits on the centre; adding a third of the text size lowers the
            // baseline so the text looks centred between the lines.
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, center + i * h + offset + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0)
            return true;
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row steps to the previous item and takes a row off the
                // offset, so the text stays under the finger; a non-cyclic wheel stops at item 0.
                while (offset > h / 2f && (cyclic || currentItem > 0)) {
                    offset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -h / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    offset += h;
                    setCurrentItem(currentItem + 1);
                }
                // At an end of a non-cyclic wheel the offset cannot go beyond half a row.
                offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release moves the rows back to rest; the chosen item is whichever was current.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
