/*
 * Fills the back button and content frame fields of a HistoryActivity from its layout by id, and
 * nulls both on unbind; a missing id makes findRequiredView fail with the quoted field name.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.history_back, "field 'back'");
        target.back = finder.castView(view, R.id.history_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.history_content, "field 'content'");
        target.content = finder.castView(view, R.id.history_content, "field 'content'");

    }

    @Override public void unbind(T target) {
        target.back = null;
        target.content = null;

    }
}
