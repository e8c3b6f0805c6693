/*
 * Hosts a RefreshListView subclass in a bare Activity and drives it with synthetic touches and
 * update(). The subclass's data hooks record each page number they load into pages. settle(jobs)
 * waits until pages holds that many entries, which is how the test knows a background load has
 * finished before it counts rows.
 */
package com.valvador.valvador.View.AutoFresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pulling up loads the next page into the same list; a refresh starts again from page 1. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
    /**
     * Written by the anonymous view's hooks and read by settle; its size is the number of loads so
     * far.
     */
    final List<Integer> pages = new ArrayList<>();

    @Test
    public void pullUpPagesOnAndRefreshStartsAgainAtPageOne() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RefreshListView view = new RefreshListView(activity, null) {
            public View getHeaderTip() { return new TextView(getContext()); }
            public View getHeaderJob() { return new TextView(getContext()); }
            public View getFooterTip() { return new TextView(getContext()); }
            public View getFooterJob() { return new TextView(getContext()); }
            public BaseAdapter getAdapter(List data) {
                return new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, data);
            }
            // A refresh replaces the list data with one item and records the pager as it stands.
            protected void getUpdateData(RefreshListView v) {
                pages.add(v.getPager());
                v.setListdata(new ArrayList<Object>(List.of("p1")));
            }
            // Loading more increments the pager and appends one item. pages reads 1, 2, 1, 2 only
            // if update() sets the pager back to 1.
            protected void getMoreData(RefreshListView v) {
                v.setPager(v.getPager() + 1);
                pages.add(v.getPager());
                v.getListdata().add("p" + v.getPager());
            }
            // Returning null means the view starts with no local data.
            protected List getLocalData(RefreshListView v) { return null; }
        };
        activity.setContentView(view);
        settle(1);
        pullUp(view);
        settle(2);
        assertEquals(4, view.getMyList().getCount()); // header, p1, p2, footer
        view.update();
        settle(3);
        pullUp(view);
        settle(4);
        assertEquals(List.of(1, 2, 1, 2), pages);
        assertEquals(4, view.getMyList().getCount());
    }

    void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; the finger moves from y 400 up to 100, a 300px
        // upward drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Idles the main looper up to 500 times with 10 ms sleeps, about 5 s, until pages.size()
     * reaches jobs. It then sleeps 20 ms and idles once more so posted UI updates run.
     */
    void settle(int jobs) throws InterruptedException {
        for (int i = 0; i < 500 && pages.size() < jobs; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
