/*
 * The menu is shown by scrolling the row: scrollX 0 is fully open, scrollX equal to mMenuWidth
 * fully closed. onMeasure sizes the two children from the given width, onLayout restores the open
 * or closed position, a released drag snaps to the nearer side, and onScrollChanged reports each
 * position to the handler set with setHandler.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Left drawer. Its only child is a horizontal row of the menu and the content: the menu takes the
 * screen width less 80dp, the content the whole width, and the view starts scrolled to the
 * content. While it scrolls, the handler gets msg.what = how far it is closed, in thousandths
 * (1000 closed, 0 open).
 */
public class SlidingMenu extends HorizontalScrollView {
    int mMenuWidth;
    boolean isOpen;
    Handler handler;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup row = (ViewGroup) getChildAt(0);
        // E.g. a 1080px width at density 3 gives an 840px menu, leaving 240px of content visible
        // when open.
        mMenuWidth = width - (int) (80 * getResources().getDisplayMetrics().density);
        row.getChildAt(0).getLayoutParams().width = mMenuWidth;
        row.getChildAt(1).getLayoutParams().width = width;
        // The widths must be set before super measures the row, or it would use the old layout
        // params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Jumps without animation to the state held in isOpen, only when the layout changed.
        if (changed)
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // More than halfway to closed closes, otherwise opens; super never sees the up, so no
            // fling follows the snap.
            if (getScrollX() > mMenuWidth / 2)
                closeMenu();
            else
                openMenu();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (handler != null && mMenuWidth > 0)
            handler.sendEmptyMessage(l * 1000 / mMenuWidth);
    }

    public void openMenu() {
        smoothScrollTo(0, 0);
        // isOpen changes as soon as the animation starts, not when it ends.
        isOpen = true;
    }

    public void closeMenu() {
        smoothScrollTo(mMenuWidth, 0);
        isOpen = false;
    }

    public void toggle() {
        if (isOpen)
            closeMenu();
        else
            openMenu();
    }
}
