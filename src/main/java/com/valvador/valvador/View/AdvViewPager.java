/*
 * Before every touch event reaches the pager, its parent is told not to intercept, so the rest of
 * the gesture stays with the pager.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Advert pager on the home page; a swipe on it turns the page instead of dragging the sliding
 * menu that holds the page.
 */
public class AdvViewPager extends ViewPager {

    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for each event because the parent clears this request when a new gesture
        // starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
