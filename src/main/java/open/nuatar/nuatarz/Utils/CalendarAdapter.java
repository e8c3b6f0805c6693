/*
 * Supplies a fixed grid of 42 cells to an adapter view, turning each position into a Calendar
 * through a CalendarUtil built from the starting calendar and the first-day-of-week tag. The view
 * binder builds a new cell for an empty slot or refreshes a recycled one.
 */
package open.nuatar.nuatarz.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Calendar;

/**
 * 创建日历管理
 */

 public class CalendarAdapter extends BaseAdapter{
    public Calendar getCalendar(){return calendarUtil.calendar;}
    /**
     * Only the time is copied into the existing calendar, so a caller holding the object from
     * getCalendar keeps it. All cells are then redrawn.
     */
    public void  setCalendar(Calendar cal){
        calendarUtil.calendar.setTime(cal.getTime());
        notifyDataSetChanged();
    }
    LAdapter.ViewBinder viewBinder;
    CalendarUtil calendarUtil;
    Context context;
    WeekTag  weekTag;
    public CalendarAdapter(Context ctx,Calendar cal, LAdapter.ViewBinder viewBinder, WeekTag firstDayOfWeek){
        weekTag=firstDayOfWeek;
        calendarUtil=new CalendarUtil(cal,firstDayOfWeek);
        context=ctx;
        this.viewBinder=viewBinder;
    }

    @Override
    public int getCount() {
        // 6 rows of 7 days
        return 42;
    }

    @Override
    public Object getItem(int position) {
        return calendarUtil.getCalendarOfPositon(position);    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is updated in place instead of being built again.
        if (convertView == null) {
            convertView = viewBinder.getView(position, context, calendarUtil.getCalendarOfPositon(position));
        } else {
            viewBinder.update(convertView, position, calendarUtil.getCalendarOfPositon(position));
        }
        return convertView;
    }


}
