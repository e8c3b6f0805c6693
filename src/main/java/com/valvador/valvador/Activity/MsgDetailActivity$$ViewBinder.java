/*
 * Binds the back, title, info and date views of MsgDetailActivity's layout into the fields of the
 * same names through ButterKnife's Finder. Each view is required, so a missing id fails at bind
 * time with the quoted field description. unbind nulls all four fields so the activity no longer
 * holds the views.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class MsgDetailActivity$$ViewBinder<T extends com.valvador.valvador.Activity.MsgDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.msg_detail_back, "field 'back'");
        target.back = finder.castView(view, R.id.msg_detail_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.msg_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.msg_detail_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.msg_detail_info, "field 'info'");
        target.info = finder.castView(view, R.id.msg_detail_info, "field 'info'");
        view = finder.findRequiredView(source, R.id.msg_detail_date, "field 'date'");
        target.date = finder.castView(view, R.id.msg_detail_date, "field 'date'");
    }

    @Override public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.info = null;
        target.date = null;
    }
}
