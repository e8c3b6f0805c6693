/*
 * Shows a month calendar of sign-in records for a chosen class. onCreate sets the current month,
 * places a SignCalendarView in the holder, and fetches the user's classes on a background thread,
 * which posts message 1. HandleMessages then fills the drop-down class list on the UI thread.
 * Picking a class stores class_id and calls update, which, like the month buttons, rebuilds the
 * month key and refreshes the calendar; tapping a calendar cell opens SignDetailActivity for that
 * class and day. The calendar field is moved by the month buttons and handed to the calendar view
 * on each update.
 */
package com.valvador.valvador.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Sign.SignClass;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.SignSync;
import com.valvador.valvador.View.CalendarView;
import com.valvador.valvador.View.SignCalendarView;
import com.valvador.valvador.View.SignClassItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Utils.LAdapter;
import open.nuatar.nuatarz.Utils.MixActivity;

public class SignInHistoryActivity extends MixActivity {
    @Bind(R.id.sign_shadow)
    FrameLayout subShadow;
    @Bind(R.id.sign_drop)
    ImageView dropDown;
    @Bind(R.id.cal_holder)
    FrameLayout holder;
    @Bind(R.id.sign_class)
    ListView classListView;
    @Bind(R.id.sign_class_name)
    TextView className;
    @Bind(R.id.sign_month)
    TextView monthText;

    /**
     * Id of the selected class as text. It stays null until a class is picked from the list, so
     * calendar cells and update send null before that.
     */
    String class_id;

    Animation popin;
    Animation popout;

    Animation rotateUp;
    Animation rotateDown;
    LAdapter classAdapter;
    List<SignClass> classList;
    Calendar calendar;
    SignCalendarView calendarView;
    /**
     * Month key from format: a four-digit year and a two-digit month joined by a dash. It is sent
     * to the calendar view under "month".
     */
    String month_str;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");

    private User user;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_history);
        // Read here so the background fetch in this method can pass it to SignSync.
        this.user = MixApplication.getInstance().getData("currentUser", User.class);
        ButterKnife.bind(this);

        popin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_in_top);
        popout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_top);

        // rotateUp turns the arrow from 0 to 180 degrees about its centre and rotateDown from 180
        // to 360, so together they flip it open and back. setFillAfter keeps the end angle after
        // the 700 ms run.
        rotateUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(700);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(700);
        rotateDown.setFillAfter(true);

        calendar = Calendar.getInstance();
        month_str = format.format(calendar.getTime());
        monthText.setText(monthFormat.format(calendar.getTime()));

        // Starts with an empty parameter map; class and month values are only sent later by
        // update.
        calendarView = new SignCalendarView(getApplicationContext(), new HashMap<String, Object>(), calendar, 1);

        calendarView.setOnCalendarCellClickListener(new CalendarView.onCalendarCellClickListener() {
            public void onCellClick(Calendar cal, View cell) {
                // Opens the detail screen with the current class_id and the tapped cell's date
                // formatted as yyyy-MM-dd.
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SignDetailActivity.class);
                i.putExtra("class_id", class_id);
                i.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                startActivity(i);
            }
        });
        // Clears the holder first so this calendar view is the only child.
        holder.removeAllViews();
        holder.addView(calendarView);

        // The class list is fetched off the UI thread and written to classList. The UI is touched
        // only after message 1 reaches HandleMessages; a null or empty result sends no message, so
        // the list stays empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                classList = SignSync.getMtStudentClass(user);
                if (classList != null && classList.size() > 0)
                    sendMessage(1);
            }
        }).start();
    }

    @OnClick(R.id.sign_month_add)
    public void addMonth() {
        // Steps forward a month but undoes the step when the result lies after now, so the
        // calendar never shows a future month. For example, on the current month it adds one,
        // finds it later than now, subtracts it back and shows the toast. update runs either way.
        calendar.add(Calendar.MONTH, 1);
        if (calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.MONTH, -1);
            Toast.makeText(getApplicationContext(), "已经显示最新日期", Toast.LENGTH_SHORT).show();
        }
        update();
    }

    @OnClick(R.id.sign_month_reduce)
    public void reduceMonth() {
        // No lower bound: the calendar can go back any number of months.
        calendar.add(Calendar.MONTH, -1);
        update();
    }


    public void update() {
        month_str = format.format(calendar.getTime());
        monthText.setText(monthFormat.format(calendar.getTime()));
        // A fresh map each time carries class_id and the month key to the calendar view, together
        // with the moved calendar.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("class_id", class_id);
        map.put("month", month_str);
        calendarView.update(map, calendar);
    }

    @OnClick(R.id.sign_class_bar)
    public void barClick() {
        // Visibility doubles as the open state. GONE means closed, so a tap opens the panel with
        // the slide-in and arrow-up animations; otherwise it closes it.
        if (subShadow.getVisibility() == View.GONE) {
            subShadow.setVisibility(View.VISIBLE);
            subShadow.startAnimation(popin);
            dropDown.startAnimation(rotateUp);
        } else {
            subShadow.setVisibility(View.GONE);
            subShadow.startAnimation(popout);
            dropDown.startAnimation(rotateDown);
        }
    }

    @OnClick(R.id.sign_shadow)
    public void shadowClick() {
        // Always closes, even if the panel is already hidden. It also runs after a class is chosen
        // from the list.
        subShadow.setVisibility(View.GONE);
        subShadow.startAnimation(popout);
        dropDown.startAnimation(rotateDown);
    }

    @OnClick(R.id.sign_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.sign_sign)
    public void onSign() {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), SignInActivity.class);
        startActivity(i);
    }

    @Override
    public void HandleMessages(Message message) {
        // Message 1 comes from the background class fetch in onCreate.
        if (message.what == 1) {
            // The adapter is built once; later messages only swap in the new list and refresh.
            if (classAdapter == null) {
                LAdapter.ViewBinder viewBinder = new LAdapter.ViewBinder() {
                    @Override
                    public View getView(int position, Context context, Object data) {
                        SignClassItem item = new SignClassItem(context, (SignClass) data);
                        return item;
                    }

                    @Override
                    public View update(View itemView, int position, Object data) {
                        ((SignClassItem) itemView).update((SignClass) data);
                        return itemView;
                    }
                };
                classListView.setDividerHeight(0);
                classAdapter = new LAdapter(getApplicationContext(), classList, viewBinder);
                classListView.setAdapter(classAdapter);
                classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Takes the class from the clicked row's bound SignClass rather than from
                        // classList by position. The id is turned into text by string
                        // concatenation, then update reloads the calendar for it and shadowClick
                        // closes the panel.
                        className.setText(((SignClassItem) view).getBoundData().getClassname());
                        class_id = ((SignClassItem) view).getBoundData().getClassid() + "";
                        update();
                        shadowClick();
                    }
                });
            } else {
                // Replaces the adapter's list field directly and notifies it so the rows redraw.
                classAdapter.mlist = classList;
                classAdapter.notifyDataSetChanged();
            }
        }
    }
}
