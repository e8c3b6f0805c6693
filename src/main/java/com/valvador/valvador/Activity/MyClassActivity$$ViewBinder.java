/*
 * Binds the back button and content frame of MyClassActivity's layout into its fields through
 * ButterKnife's Finder, failing at bind time if either id is missing; unbind sets both fields back
 * to null.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class MyClassActivity$$ViewBinder<T extends com.valvador.valvador.Activity.MyClassActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_class_back, "field 'back'");
        target.back = finder.castView(view, R.id.my_class_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.my_class_content, "field 'content'");
        target.content = finder.castView(view, R.id.my_class_content, "field 'content'");
    }

    @Override public void unbind(T target) {
        target.back = null;
        target.content = null;
    }
}
