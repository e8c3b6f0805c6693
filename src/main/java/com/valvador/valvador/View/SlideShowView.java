/*
 * Carousel built on a ViewPager that it adds to itself. Page building runs on the main thread
 * through the shared handler, which also drives the timed page turns, so pages, pager and turn are
 * only touched there.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.Adapter.AdvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel. setFactory loads the items with generateList() off the main thread, then makes
 * one page per item with getView and InstanceView; a tap on a page calls onImageViewClick, and
 * the pages turn by themselves every 5 seconds.
 */
public class SlideShowView extends FrameLayout {
    ViewPager pager;
    List<View> pages = new ArrayList<View>();
    /**
     * Created on the thread that constructs the view, so its posts run on the main thread.
     */
    Handler handler = new Handler();

    public interface ImageUrlFactory {
        List generateList();

        View getView(Object obj, int position);

        void InstanceView(View view);

        void onImageViewClick(Object obj, int position);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
    }

    public void setFactory(final ImageUrlFactory factory) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // generateList runs on a fresh background thread, so it may block but must not
                // touch views.
                final List list = factory.generateList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPages(factory, list);
                    }
                });
            }
        }).start();
    }

    private void showPages(final ImageUrlFactory factory, final List list) {
        // Calling setFactory again replaces all pages; a null list leaves the pager with no pages.
        pages.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Copied into a final so each click listener keeps its own index.
            final int position = i;
            View view = factory.getView(list.get(i), i);
            factory.InstanceView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    factory.onImageViewClick(list.get(position), position);
                }
            });
            pages.add(view);
        }
        pager.setAdapter(new AdvAdapter(pages));
        // Removing first keeps a single turn loop running when pages are rebuilt.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, 5000);
    }

    Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first: with 3 pages, page 2 turns to 0. With no
            // pages it keeps rescheduling without moving.
            if (pages.size() > 0)
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, 5000);
        }
    };
}
