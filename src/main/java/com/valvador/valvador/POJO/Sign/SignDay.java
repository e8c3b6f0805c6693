/*
 * A CalendarTypedValue for one sign-in day. setSignin_day keeps the text and parses it as
 * yyyy-MM-dd into sign_cal, beside an int signin_status.
 */
package com.valvador.valvador.POJO.Sign;

import com.valvador.valvador.POJO.CalendarTypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignDay extends CalendarTypedValue {
    String signin_day;
    Calendar sign_cal;
    int signin_status;

    public String getSignin_day() {
        return signin_day;
    }

    public void setSignin_day(String signin_day) {
        this.signin_day = signin_day;
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date temp = sdf.parse(signin_day);
            // The Calendar is made only after a successful parse. On ParseException the trace is
            // printed and sign_cal keeps its earlier value, which is null if it was never set.
            this.sign_cal = Calendar.getInstance();
            sign_cal.setTime(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public int getSignin_status() {
        return signin_status;
    }

    public void setSignin_status(int signin_status) {
        this.signin_status = signin_status;
    }

    public Calendar getSign_cal() {
        return sign_cal;
    }

    /**
     * Does not touch signin_day, so the two can then disagree.
     */
    public void setSign_cal(Calendar sign_cal) {
        this.sign_cal = sign_cal;
    }
}
