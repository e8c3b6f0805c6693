/*
 * Each month has a CalendarAdapter and a CalendarUtil at the same index, and the adapter's binder
 * fetches the util by that index on every bind, so the utils that update replaces take effect on
 * the next bind. A cell click hands the listener that cell's Calendar. load snapshots params, runs
 * LongTimeWork on a new thread, then notifies every adapter on the handler's thread.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvador.valvador.POJO.CalendarTypedValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import open.nuatar.nuatarz.Utils.CalendarAdapter;
import open.nuatar.nuatarz.Utils.CalendarUtil;
import open.nuatar.nuatarz.Utils.LAdapter;
import open.nuatar.nuatarz.Utils.WeekTag;

/**
 * Month grids (6 weeks of 7 days, Sunday first), one for each of `months` months from the start
 * month, stacked top to bottom. LongTimeWork(params) runs off the main thread, then every cell is
 * redrawn from getListItem(day, month) through getView/update.
 */
public abstract class CalendarView<T> extends LinearLayout {
    /**
     * Latest params; each load hands its worker the value current when that load started.
     */
    T params;
    /**
     * adapters and utils run in parallel: index i is month i in both.
     */
    List<CalendarAdapter> adapters = new ArrayList<CalendarAdapter>();
    List<CalendarUtil> utils = new ArrayList<CalendarUtil>();
    onCalendarCellClickListener listener;
    /**
     * Tied to the looper of the thread that builds the view, which is where the adapters are
     * notified.
     */
    Handler handler = new Handler();

    public interface onCalendarCellClickListener {
        void onCellClick(Calendar cal, View cell);
    }

    public CalendarView(Context context, T params, int months, Calendar startCal) {
        super(context);
        setOrientation(VERTICAL);
        this.params = params;
        for (int i = 0; i < months; i++) {
            // Copied into a final local so each binder keeps its own month index.
            final int month = i;
            // Cloned so that add moves only this month's copy, never startCal.
            Calendar cal = (Calendar) startCal.clone();
            cal.add(Calendar.MONTH, i);
            final CalendarAdapter adapter = new CalendarAdapter(context, cal, new LAdapter.ViewBinder() {
                @Override
                public View getView(int position, Context context, Object data) {
                    return CalendarView.this.getView(position, context, getListItem((Calendar) data, utils.get(month)));
                }

                @Override
                public View update(View view, int position, Object data) {
                    return CalendarView.this.update(view, position, getListItem((Calendar) data, utils.get(month)));
                }
            }, WeekTag.Sunday);
            adapters.add(adapter);
            // Built from the adapter's own calendar so both work on the same month.
            utils.add(new CalendarUtil(adapter.getCalendar(), WeekTag.Sunday));
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onCellClick((Calendar) adapter.getItem(position), view);
                }
            });
            addView(grid);
        }
        load();
    }

    public abstract void LongTimeWork(T params);

    public abstract CalendarTypedValue getListItem(Calendar cal, CalendarUtil util);

    public abstract View getView(int position, Context ctx, CalendarTypedValue data);

    public abstract View update(View view, int position, CalendarTypedValue data);

    public void setOnCalendarCellClickListener(onCalendarCellClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the months from cal on and loads them again for params.
     */
    public void update(T params, Calendar cal) {
        this.params = params;
        // Month i becomes cal plus i months; the number of months stays as it was built.
        for (int i = 0; i < adapters.size(); i++) {
            Calendar month = (Calendar) cal.clone();
            month.add(Calendar.MONTH, i);
            adapters.get(i).setCalendar(month);
            // The util is replaced, not changed, and binders read it by index, so later binds see
            // the new month.
            utils.set(i, new CalendarUtil(adapters.get(i).getCalendar(), WeekTag.Sunday));
        }
        load();
    }

    private void load() {
        final T work = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LongTimeWork(work);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every month is redrawn after each load; two quick loads may finish in
                        // either order, and both notify.
                        for (CalendarAdapter adapter : adapters)
                            adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
