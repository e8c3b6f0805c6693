/*
 * Frame that inflates the blank-tip layout as its only child, binds the tip text view and shows
 * the message passed in. Binding comes after addView so that the id can be found.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class BlankView  extends FrameLayout {
    View layout;
    @Bind(R.id.view_blank_tip)
    TextView tip;

    public BlankView(Context context, String tips) {
        super(context);
        layout = inflate(context, R.layout.view_blanktip,null);
        removeAllViews();
        addView(layout);
        ButterKnife.bind(this);
        this.tip.setText(tips);
    }
}
