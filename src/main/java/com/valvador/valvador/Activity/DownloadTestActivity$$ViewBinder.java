/*
 * Copies views from an inflated layout into the five widget fields of a DownloadTestActivity, and
 * clears them again on unbind. Each step looks a view up by id and casts it to the type of the
 * field it fills.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class DownloadTestActivity$$ViewBinder<T extends DownloadTestActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, citing the quoted field description, when the id is absent, so
        // the layout must contain all five ids before bind runs.
        view = finder.findRequiredView(source, R.id.dt_image, "field 'image'");
        target.image = finder.castView(view, R.id.dt_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.dt_title, "field 'title'");
        target.title = finder.castView(view, R.id.dt_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.dt_btn, "field 'starts'");
        target.starts = finder.castView(view, R.id.dt_btn, "field 'starts'");
        view = finder.findRequiredView(source, R.id.dt_pause, "field 'pauses'");
        target.pauses = finder.castView(view, R.id.dt_pause, "field 'pauses'");
        view = finder.findRequiredView(source, R.id.dt_stop, "field 'stops'");
        target.stops = finder.castView(view, R.id.dt_stop, "field 'stops'");

    }

    /**
     * Nulling every field releases the view references; code that reads these fields after unbind
     * gets null.
     */
    @Override public void unbind(T target) {
        target.image = null;
        target.title = null;
        target.starts = null;
        target.pauses = null;
        target.stops = null;
    }
}
