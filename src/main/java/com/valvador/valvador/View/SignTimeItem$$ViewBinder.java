/*
 * Binds SignTimeItem's dot, time and status fields to the views with ids sd_dot, sd_time and
 * sd_status, found in the given source through ButterKnife's Finder. unbind sets the same three
 * fields back to null. The quoted field names go into the error Finder reports when a view is
 * missing or has the wrong type.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class SignTimeItem$$ViewBinder<T extends SignTimeItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.sd_dot,"field 'dot'");
        target.dot = finder.castView(view, R.id.sd_dot,"field 'dot'");
        view = finder.findRequiredView(source, R.id.sd_time,"field 'time'");
        target.time = finder.castView(view, R.id.sd_time,"field 'time'");
        view = finder.findRequiredView(source, R.id.sd_status,"field 'status'");
        target.status = finder.castView(view, R.id.sd_status,"field 'status'");
    }

    @Override
    public void unbind(T target) {
        target.dot = null;
        target.time = null;
        target.status = null;
    }
}
