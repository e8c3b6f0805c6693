/*
 * Horizontal swipes are handled so children still get taps: onInterceptTouchEvent watches the
 * gesture and only claims it once it moves past the touch slop more sideways than vertically; from
 * then on onTouchEvent scrolls the layout itself, sliding the content left and the action view in.
 * downX is kept in content coordinates (touch x plus scrollX), so a drag on an open row continues
 * from where it was left.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row whose first child is the content and whose second child is the action view (e.g. a delete
 * button), laid out just beyond the right edge. Swiping left reveals it; a swipe past half its
 * width leaves it open until hideActionView() or a swipe back.
 */
public class SwipeLayout extends FrameLayout {
    float downX, downY;
    boolean dragging;
    int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View action = getChildAt(1);
        int width = right - left;
        // Placed past the right edge after the normal layout, so it is visible only when the
        // layout scrolls; it takes the full height.
        action.layout(width, 0, width + action.getMeasuredWidth(), bottom - top);
    }

    private int actionWidth() {
        return getChildAt(1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() + getScrollX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
            // Distance moved left since the down, in view coordinates; positive means a swipe to
            // the left.
            float dx = downX - getScrollX() - ev.getX();
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                // Stops a scrolling parent such as a list from taking the gesture once it is
                // sideways.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        // Also runs when no child took the down, so this view tracks the gesture through the same
        // code.
        onInterceptTouchEvent(ev);
        if (dragging && !wasDragging) {
            // When the drag starts here, the frame gets a cancel so any pressed state from the
            // down is cleared.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging) {
            // The scroll follows the finger, clamped to 0..actionWidth: with a 200px action and
            // downX 250 (row open), a finger at 100 gives 150.
            int x = (int) Math.max(0, Math.min(actionWidth(), downX - ev.getX()));
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                scrollTo(x, 0);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                // Snaps open past half the width, else closed: 150 of 200 opens, 90 closes.
                scrollTo(x > actionWidth() / 2 ? actionWidth() : 0, 0);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void hideActionView() {
        scrollTo(0, 0);
    }
}
