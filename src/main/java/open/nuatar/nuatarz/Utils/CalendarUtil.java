/*
 * Maps a cell number of a month grid to its date, using the month held in calendar and the chosen
 * first weekday.
 */
package open.nuatar.nuatarz.Utils;

import java.util.Calendar;

/**
 * Dates of a 6x7 month grid: cell 0 is the first day of the week that holds the 1st of the
 * month of calendar.
 */
public class CalendarUtil {
    public Calendar calendar;
    WeekTag firstDayOfWeek;

    public CalendarUtil(Calendar cal, WeekTag firstDayOfWeek) {
        this.calendar = cal;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * The day shown in cell position, at midnight.
     */
    public Calendar getCalendarOfPositon(int position) {
        Calendar temp = Calendar.getInstance();
        temp.clear();
        temp.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // DAY_OF_WEEK minus one runs from 0 for Sunday to 6 and is compared with index(); adding 7
        // keeps the remainder non-negative. A Wednesday 1st (3) with index() 1 gives offset 2, so
        // cell 0 is two days before the 1st.
        int offset = (temp.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOfWeek.index() + 7) % 7;
        // add rolls over month and year ends, so cells past the last day show dates of the
        // following month.
        temp.add(Calendar.DATE, position - offset);
        return temp;
    }
}
