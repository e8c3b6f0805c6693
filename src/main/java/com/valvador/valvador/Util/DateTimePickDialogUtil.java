/*
 * Builds and shows a dialog around a DatePicker set from initDateTime; the positive button writes
 * the picked date into the target, the negative one only closes.
 */
package com.valvador.valvador.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog that writes the chosen date into a TextView as yyyy-MM-dd. initDateTime, in
 * that form, is the date shown first; null shows today.
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    private String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView target) {
        // The same format parses the start date and, captured by the listener, formats the result.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // A string that fails to parse only prints its stack trace, so the picker opens on
            // today.
            if (initDateTime != null) calendar.setTime(format.parse(initDateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar months count from 0, as DatePicker's do, so no month is shifted.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // show() displays the dialog and returns it, so the caller gets one already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Calendar c = Calendar.getInstance();
                        // Only year, month and day are taken from the picker; the format drops the
                        // time of day.
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        target.setText(format.format(c.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
