/*
 * Connects CStudyClassActivity's annotated fields to the views found in the layout source and
 * wires the back and choose clicks to the target's OnBack and onChoose. findRequiredView fails on
 * a missing id, and the description string names the field or method in that failure. Click
 * listeners extend DebouncingOnClickListener, so rapid repeated taps are debounced. unbind clears
 * every bound field so the target no longer holds the views.
 */
package com.valvador.valvador.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvador.valvador.R;

public class CStudyClassActivity$$ViewBinder<T extends CStudyClassActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.csc_back, "field 'back' and method 'OnBack'");
        // The same view is both cast into the field and given the click listener, so both need the
        // same id.
        target.back = finder.castView(view, R.id.csc_back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.OnBack();
            }
        });
        view = finder.findRequiredView(source, R.id.csc_choose, "field 'choose' and method 'onChoose'");
        target.choose = finder.castView(view, R.id.csc_choose, "field 'choose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onChoose();
            }
        });
        view = finder.findRequiredView(source, R.id.csc_content, "field 'content'");
        target.content = finder.castView(view, R.id.csc_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.cs_time, "field 'total_times'");
        target.total_times = finder.castView(view, R.id.cs_time, "field 'total_times'");
        view = finder.findRequiredView(source, R.id.cs_pros, "field 'className'");
        target.className = finder.castView(view, R.id.cs_pros, "field 'className'");
        view = finder.findRequiredView(source, R.id.cs_footer, "field 'footer'");
        target.footer = finder.castView(view, R.id.cs_footer, "field 'footer'");
    }

    @Override
    public void unbind(T target) {
        // Clears the bound fields only; the click listeners stay on the views.
        target.back = null;
        target.choose = null;
        target.content = null;
        target.total_times = null;
        target.className = null;
        target.footer = null;
    }
}
