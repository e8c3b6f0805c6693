/*
 * Row for one SignTime: init inflates item_sign_time into this frame and binds the annotated views
 * with ButterKnife. update colours the dot, sets the status text from the sign-in status and shows
 * the sign-in time from tts.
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

import com.valvador.valvador.POJO.Sign.SignTime;
import com.valvador.valvador.R;

public class SignTimeItem extends ModuleFrame<SignTime> {

    View layout;
    @Bind(R.id.sd_time)
    TextView time;
    @Bind(R.id.sd_status)
    TextView status;
    @Bind(R.id.sd_dot)
    ImageView dot;
    /**
     * Parsed once when the class loads and shared by every row: singed for signed rows, unSign for
     * status 0.
     */
    static int singed = Color.parseColor("#04bb54");
    static int unSign = Color.parseColor("#e96252");

    public SignTimeItem(Context context, SignTime signTime) {
        super(context, signTime);
    }

    @Override
    public void init(Context context) {
        layout = LayoutInflater.from(context).inflate(R.layout.item_sign_time, this, false);
        removeAllViews();
        addView(layout);
        // Binding comes after addView, because the ids are looked up in this view's hierarchy.
        ButterKnife.bind(this);
    }

    @Override
    public void update() {
        // Only status 0 counts as not signed; any other value gets the signed colour and text.
        if (tts.getSignin_status() == 0) {
            dot.setBackgroundColor(unSign);
            status.setText("未签到");
        } else {
            dot.setBackgroundColor(singed);
            status.setText("已签到");
        }
        time.setText(tts.getSignin_time());
    }
}
