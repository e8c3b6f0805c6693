/*
 * Square day cell for a sign-in calendar, filled from the SignDay in the inherited tts field. init
 * inflates the cell layout and binds the day number and dot. update resets the colors and dot
 * visibility, then applies the day's state. Disabled days get grey text and no dot. Enabled days
 * get dark text, or green for today, and a dot whose color depends on the sign-in status.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.POJO.Sign.SignDay;
import com.valvador.valvador.R;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarCellView extends ModuleFrame<SignDay>{
    @Bind(R.id.icv_title)
    TextView title;
    @Bind(R.id.icv_dot)
    ImageView dot;
    View layout;
    /**
     * Palette shared by all cells, parsed once when the class loads.
     */
    static int unableTextColor = Color.parseColor("#c0c0c0");
    static int enableTextColor = Color.parseColor("#343434");
    static int enableBackColor = Color.parseColor("#fafafa");
    static int todayTextColor = Color.parseColor("#04bb54");
    static int unTextback = Color.parseColor("#e96252");

    public CalendarCellView(Context context, SignDay tuple) {
        super(context, tuple);
    }
    @Override
    public void init(Context context) {
        layout = LayoutInflater.from(context).inflate(R.layout.item_calendar_view, this, false);
        removeAllViews();
        addView(layout);
        ButterKnife.bind(this);
    }

    @Override
    public void update() {
        layout.setBackgroundColor(Color.parseColor("#c1c1c1"));
        title.setText(tts.getSign_cal().get(Calendar.DAY_OF_MONTH) + "");
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
        formatter.setMinimumFractionDigits(0);
        // Resetting to defaults first matters when a cell is updated again, because the branches
        // below change only some properties.
        title.setTextColor(enableTextColor);
        layout.setBackgroundColor(enableBackColor);
        dot.setVisibility(VISIBLE);
        if (this.tts.isEnable()) {
            title.setTextColor(enableTextColor);
            if (tts.isToday()) {
                title.setTextColor(todayTextColor);
            }
            // Status 0 gets the red dot and any other status gets green. Status 3 then hides the
            // dot.
            if (this.tts.getSignin_status()==0) {
                dot.setBackgroundColor(unTextback);
            }else {
                dot.setBackgroundColor(todayTextColor);
            }

            if (this.tts.getSignin_status()==3) {
                dot.setVisibility(GONE);
            }
        } else {
            dot.setVisibility(GONE);
            title.setTextColor(unableTextColor);
        }

    }

    /**
     * Overridden so background colors go to the inflated child and not to this frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width the parent offers, or 0 when the spec is unspecified. That width becomes
        // an exact spec for both dimensions, so a cell offered 120px wide is measured 120 by 120.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // square cell: height follows the measured width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
