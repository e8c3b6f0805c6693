/*
 * Fills in an action-bar layout held inside a given parent view: one title text and three image
 * buttons (left, first right, second right). Each method finds its widget by id in parentView. The
 * parent must contain that layout, or findViewById returns null and the next call on the widget
 * throws.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.R;

public class ActionBarUtils {
    public void initActionBarTitle(View parentView, String title) {
        TextView txt_actionbar_title = (TextView) parentView.findViewById(R.id.txt_actionbar_title);
        // A null title shows a fixed fallback text instead of an empty label.
        if (null == title) {
            txt_actionbar_title.setText("未知");
        } else {
            txt_actionbar_title.setText(title);
        }
    }

    /**
     * Sets the left button's icon, visibility and click listener in one call; the button itself
     * comes only from parentView.
     */
    public void initActionBarLeftBtn(Context context, View parentView, int resId, int visibility, View.OnClickListener listener) {
        ImageView btn_actionbar_left = (ImageView) parentView
                .findViewById(R.id.btn_actionbar_left);
        // The icon is replaced only when the button will be visible and resId is a positive
        // resource id. For example, passing 0 with View.VISIBLE keeps the image the layout already
        // has.
        if ((View.VISIBLE == visibility) && (resId > 0)) {
            btn_actionbar_left.setImageResource(resId);
        }
        btn_actionbar_left.setVisibility(visibility);
        // The listener is set whatever the visibility is, and a null listener removes any earlier
        // one.
        btn_actionbar_left.setOnClickListener(listener);
    }

    /**
     * Same rules as the left button, applied to the first right-hand button.
     */
    public void initActionBarRightFirstBtn(View parentView, int resId, int visibility, View.OnClickListener listener) {
        ImageView btn_actionbar_right_one = (ImageView) parentView
                .findViewById(R.id.btn_actionbar_right_one);
        if ((View.VISIBLE == visibility) && (resId > 0)) {
            btn_actionbar_right_one.setImageResource(resId);
        }
        btn_actionbar_right_one.setVisibility(visibility);
        btn_actionbar_right_one.setOnClickListener(listener);
    }

    /**
     * Same rules again, for the second right-hand button.
     */
    public void initActionBarRightSecondBtn(View parentView, int resId, int visibility, View.OnClickListener listener) {
        ImageView btn_actionbar_right_two = (ImageView) parentView
                .findViewById(R.id.btn_actionbar_right_two);
        if ((View.VISIBLE == visibility) && (resId > 0)) {
            btn_actionbar_right_two.setImageResource(resId);
        }
        btn_actionbar_right_two.setVisibility(visibility);
        btn_actionbar_right_two.setOnClickListener(listener);
    }
}
