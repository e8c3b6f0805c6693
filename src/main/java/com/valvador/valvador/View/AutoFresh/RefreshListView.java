/*
 * A subclass supplies the four state views, the adapter and three data jobs; the jobs run on a new
 * worker thread and report through listdata, pager and data, while all view and adapter work runs
 * on the main-thread handler. working keeps one job at a time, and again remembers a refresh asked
 * for meanwhile.
 */
package com.valvador.valvador.View.AutoFresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list. Pulling down at the top shows the header tip, and releasing runs
 * getUpdateData (page 1) off the main thread while the header job view shows; pulling up at the
 * bottom does the same with the footer views and getMoreData. The first load runs getLocalData,
 * then getUpdateData. After each job the list gets a new adapter from getAdapter when listdata
 * is another list object, or is told that the same list changed. getMoreData appends to a copy,
 * which is moved into the shown list on the main thread, so the adapter's list never changes
 * under a layout.
 */
public abstract class RefreshListView extends FrameLayout {
    Object data;
    /**
     * Rows the jobs produce, set directly or through setListdata; during a next-page job it points
     * at a copy of the shown list.
     */
    List listdata;
    /**
     * Reset to 1 before each first load or refresh; otherwise only the subclass changes it.
     */
    int pager = 1;
    boolean isFreshable = true;
    ListView myList;
    /**
     * Fixed, non-selectable header and footer rows of the list; the tip and job views go inside
     * them once the subclass can supply them.
     */
    FrameLayout header, footer;
    View headerTip, headerJob, footerTip, footerJob;
    BaseAdapter adapter;
    /**
     * The list the current adapter was built from; showList compares listdata with it by identity.
     */
    List shown;
    /**
     * working lasts from a job's start until its result is shown, and again asks for one refresh
     * after it; both are touched only on the main thread.
     */
    boolean working, again;
    float downY;
    Handler handler = new Handler(Looper.getMainLooper());

    public RefreshListView(Context context, Object data) {
        super(context);
        this.data = data;
        myList = new ListView(context);
        header = new FrameLayout(context);
        footer = new FrameLayout(context);
        myList.addHeaderView(header, null, false);
        myList.addFooterView(footer, null, false);
        addView(myList);
        // A subclass sets its own fields only after this constructor returns, so its tip and job
        // views and the first load wait for the next turn of the main loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                headerTip = getHeaderTip();
                headerJob = getHeaderJob();
                footerTip = getFooterTip();
                footerJob = getFooterJob();
                header.addView(headerTip);
                header.addView(headerJob);
                footer.addView(footerTip);
                footer.addView(footerJob);
                load(0);
            }
        });
    }

    public abstract View getHeaderTip();

    public abstract View getHeaderJob();

    public abstract View getFooterTip();

    public abstract View getFooterJob();

    public abstract BaseAdapter getAdapter(List data);

    protected abstract void getUpdateData(RefreshListView view);

    protected abstract void getMoreData(RefreshListView view);

    protected abstract List getLocalData(RefreshListView view);

    /**
     * Reloads page 1. It may be called from any thread; a call during a job reloads once that job
     * is done.
     */
    public void update() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load(1);
            }
        });
    }

    /**
     * job 0 is the first load, 1 a refresh, 2 the next page.
     */
    private void load(final int job) {
        // A request during a job does not run now: a first load or refresh is kept as one later
        // refresh, and a next page is dropped. So pulling down during a next page refreshes
        // afterwards, while pulling up during a refresh does nothing.
        if (working) {
            again = again || job < 2;
            return;
        }
        working = true;
        if (job < 2)
            pager = 1;
        show(job < 2 ? headerJob : footerJob);
        // For a next page the shown list is held aside and listdata becomes a copy, so getMoreData
        // appends on the worker without touching what the adapter reads.
        final List held = job == 2 ? listdata : null;
        if (held != null)
            listdata = new ArrayList(held);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first load shows local rows as soon as they exist and still fetches page 1;
                // null local data leaves the list empty until then.
                if (job == 0) {
                    List local = getLocalData(RefreshListView.this);
                    if (local != null) {
                        listdata = local;
                        handler.post(showList);
                    }
                }
                if (job < 2)
                    getUpdateData(RefreshListView.this);
                else
                    getMoreData(RefreshListView.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        working = false;
                        show(null);
                        // Whatever list getMoreData leaves is copied into the held one, so the
                        // adapter keeps its list object and is only notified; a null listdata
                        // instead clears the list in showList.
                        if (held != null && listdata != null) {
                            held.clear();
                            held.addAll(listdata);
                            listdata = held;
                        }
                        showList.run();
                        // The remembered refresh starts only now, after working was cleared, so it
                        // is not deferred again.
                        if (again) {
                            again = false;
                            load(1);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread. A new list object gets a new adapter, the same object only a change
     * notice, and null removes the adapter.
     */
    Runnable showList = new Runnable() {
        @Override
        public void run() {
            if (listdata != shown) {
                shown = listdata;
                adapter = listdata == null ? null : getAdapter(listdata);
                myList.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * At most one of the four views is visible, and null hides all; it needs the views set in the
     * constructor's posted step.
     */
    private void show(View view) {
        headerTip.setVisibility(view == headerTip ? VISIBLE : GONE);
        headerJob.setVisibility(view == headerJob ? VISIBLE : GONE);
        footerTip.setVisibility(view == footerTip ? VISIBLE : GONE);
        footerJob.setVisibility(view == footerJob ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (headerTip != null && !working) {
            float pulled = ev.getY() - downY;
            // The pull must pass 50 dp; at density 2 that is 100 pixels.
            float least = 50 * getResources().getDisplayMetrics().density;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Position 0 is the header row, so this holds when the header is shown and not
                    // scrolled off; an empty list counts too.
                    boolean atTop = myList.getFirstVisiblePosition() == 0
                            && (myList.getChildCount() == 0 || myList.getChildAt(0).getTop() >= 0);
                    // getCount includes the header and footer rows, so this holds when the footer
                    // row is on screen.
                    boolean atBottom = myList.getLastVisiblePosition() == myList.getCount() - 1;
                    if (isFreshable && pulled > least && atTop)
                        show(headerTip);
                    else if (listdata != null && pulled < -least && atBottom)
                        show(footerTip);
                    else
                        show(null);
                    break;
                case MotionEvent.ACTION_UP:
                    // The tip shown by the last move decides which job a release starts.
                    if (headerTip.getVisibility() == VISIBLE)
                        load(1);
                    else if (footerTip.getVisibility() == VISIBLE)
                        load(2);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    show(null);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public ListView getMyList() {
        return myList;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List getListdata() {
        return listdata;
    }

    public void setListdata(List listdata) {
        this.listdata = listdata;
    }

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    public void setIsFreshable(boolean isFreshable) {
        this.isFreshable = isFreshable;
    }
}
