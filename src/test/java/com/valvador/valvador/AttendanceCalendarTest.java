/*
 * Drives the sign-in history flow from the home drawer through to one day's sign-in times. Tapping
 * the drawer's sign bar starts SignInHistoryActivity, and choosing its only class fills the
 * calendar with dots. Tapping a marked day then starts SignDetailActivity. Each started screen is
 * taken from the shadow application's started-activity queue and rebuilt with its Intent, so the
 * screens are driven in the order the app launches them. plus and cell are date helpers for
 * picking calendar cells.
 */
package com.valvador.valvador;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.Activity.SignDetailActivity;
import com.valvador.valvador.Activity.SignInHistoryActivity;
import com.valvador.valvador.POJO.Sign.SignDay;
import com.valvador.valvador.View.CalendarCellView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceCalendarTest extends AppTest {

    @Test
    public void choosingAClassMarksItsDaysAndADayShowsItsSignInTimes() throws Exception {
        MainActivity main = openHome("13800000001");
        main.findViewById(R.id.front_bar_sign).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SignInHistoryActivity history = Robolectric.buildActivity(SignInHistoryActivity.class, open).setup().get();
        ListView classes = (ListView) history.findViewById(R.id.sign_class);
        history.findViewById(R.id.sign_class_bar).performClick();
        assertTrue(idleUntil(() -> classes.getChildCount() == 1));
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        assertEquals("会计实务双师班", ((TextView) history.findViewById(R.id.sign_class_name)).getText().toString());

        // The checked day is seven days back. If that falls in the previous month, for example the
        // 27th seen from the 3rd, the month-back button is pressed so its cell is on the shown
        // grid.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, -7);
        if (week.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            history.findViewById(R.id.sign_month_reduce).performClick();
        // The calendar grid sits two ViewGroup levels below cal_holder, as the first child of its
        // first child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) history.findViewById(R.id.cal_holder)).getChildAt(0)).getChildAt(0);
        assertTrue(idleUntil(() -> cell(grid, week).findViewById(R.id.icv_dot).getVisibility() == View.VISIBLE));
        CalendarCellView day = cell(grid, week);
        assertEquals(Color.parseColor("#04bb54"), ((ColorDrawable) day.findViewById(R.id.icv_dot).getBackground()).getColor());
        // The following day carries no sign-in, so its dot must stay GONE.
        assertEquals(View.GONE, cell(grid, plus(week, 1)).findViewById(R.id.icv_dot).getVisibility());

        // The item click passes the cell's child index as its position.
        grid.performItemClick(day, grid.indexOfChild(day), 0);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class, open).setup().get();
        ListView times = (ListView) detail.findViewById(R.id.sd_list);
        assertTrue(idleUntil(() -> times.getChildCount() == 1));
        assertEquals("09:02", ((TextView) times.getChildAt(0).findViewById(R.id.sd_time)).getText().toString());
        assertEquals("已签到", ((TextView) times.getChildAt(0).findViewById(R.id.sd_status)).getText().toString());
    }

    /**
     * Clones before adding so the caller's Calendar is left unchanged; plus(week, 1) rolls over
     * into the next month when week is a month's last day.
     */
    static Calendar plus(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        return d;
    }

    /**
     * Matches on day of month only, skipping cells whose bound SignDay is not enabled. It returns
     * null when no enabled cell has that day, so a caller that chains findViewById on the result
     * then throws.
     */
    static CalendarCellView cell(GridView grid, Calendar c) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            SignDay d = ((CalendarCellView) grid.getChildAt(i)).getBoundData();
            if (d.isEnable() && d.getSign_cal().get(Calendar.DATE) == c.get(Calendar.DATE)) return (CalendarCellView) grid.getChildAt(i);
        }
        return null;
    }
}
