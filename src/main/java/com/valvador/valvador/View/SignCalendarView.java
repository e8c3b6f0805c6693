/*
 * Calendar of sign-in days for one class and month, built on CalendarView with a parameter map.
 * LongTimeWork fetches the remote SignDay list for the map's class_id and month, using the current
 * user from MixApplication. getListItem then builds a SignDay for each cell and copies the status
 * of any remote entry with the same date. getView creates CalendarCellView cells and update
 * rebinds them.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CalendarTypedValue;
import com.valvador.valvador.POJO.Sign.SignDay;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.SyncData.SignSync;
import open.nuatar.nuatarz.Utils.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SignCalendarView extends CalendarView<Map<String, Object>> {


    List<SignDay> remoteDatas;


    public SignCalendarView(Context context, Map<String, Object> stringObjectMap, Calendar startCal, int months) {
        super(context, stringObjectMap, months, startCal);
    }


    @Override
    public void LongTimeWork(Map<String, Object> maps) {
        String class_id = (String) maps.get("class_id");
        String monthStr = (String) maps.get("month");
        // Both keys must be present; otherwise nothing is fetched and remoteDatas keeps its
        // earlier value.
        if (class_id != null && monthStr != null) {
            User user = MixApplication.getInstance().getData("currentUser", User.class);
            remoteDatas = SignSync.getSigninCalendar(user, class_id, monthStr);
        }
    }


    @Override
    public CalendarTypedValue getListItem(Calendar temp, CalendarUtil util) {
        Calendar today = Calendar.getInstance();
        // Today at midnight with milliseconds cleared, so isToday holds only when temp is exactly
        // midnight of the same day.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        // A cell is enabled only when its month equals the month of util's calendar; the year is
        // not compared.
        boolean isEnable = util.getCalendar().get(Calendar.MONTH) == temp.get(Calendar.MONTH) ? true : false;
        boolean isToday = temp.getTimeInMillis() == today.getTimeInMillis() ? true : false;
        Calendar call = Calendar.getInstance();
        call.setTimeInMillis(temp.getTimeInMillis());
        SignDay signDay = new SignDay();
        signDay.setToday(isToday);
        signDay.setEnable(isEnable);
        signDay.setSign_cal(temp);
        // 3 is the status kept when no remote entry matches this day.
        signDay.setSignin_status(3);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Dates are compared as yyyy-MM-dd strings, so the time of day is ignored. If several
        // entries share a day, the last one in the list wins.
        if (remoteDatas != null && remoteDatas.size() > 0) {
            for (SignDay tt : remoteDatas) {
                if (format.format(tt.getSign_cal().getTime()).equals(format.format(signDay.getSign_cal().getTime()))) {
                    signDay.setSignin_status(tt.getSignin_status());
                }
            }
        }
        return signDay;
    }

    @Override
    public View getView(int position, Context ctx, CalendarTypedValue data) {
        CalendarCellView cellView = new CalendarCellView(ctx, (SignDay) data);
        return cellView;
    }

    @Override
    public View update(View v, int position, CalendarTypedValue data) {
        ((CalendarCellView) v).update((SignDay) data);
        return v;
    }

}
