/*
 * Plain holder for one sign-in record: the day and time as unparsed strings and an int status,
 * with accessors only. Unlike SignDay, it builds no Calendar from the day.
 */
package com.valvador.valvador.POJO.Sign;

public class SignTime {
    String signin_day;
    String signin_time;
    int signin_status;

    public String getSignin_day() {
        return signin_day;
    }

    public void setSignin_day(String signin_day) {
        this.signin_day = signin_day;
    }

    public String getSignin_time() {
        return signin_time;
    }

    public void setSignin_time(String signin_time) {
        this.signin_time = signin_time;
    }

    public int getSignin_status() {
        return signin_status;
    }

    public void setSignin_status(int signin_status) {
        this.signin_status = signin_status;
    }
}
