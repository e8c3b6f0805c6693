/*
 * Connects CateClassActivity's back button, title and class list fields to the views found in the
 * layout source. findRequiredView fails when an id is missing, naming the field in its message.
 * unbind sets the three fields back to null.
 */
package com.valvador.valvador.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class CateClassActivity$$ViewBinder<T extends CateClassActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cate_class_back, "field 'back'");
        target.back = finder.castView(view, R.id.cate_class_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.cate_class_title, "field 'title'");
        target.title = finder.castView(view, R.id.cate_class_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.cate_class_list, "field 'infoListView'");
        target.infoListView = finder.castView(view, R.id.cate_class_list, "field 'infoListView'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.infoListView = null;
    }
}
