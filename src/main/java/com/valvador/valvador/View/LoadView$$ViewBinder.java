/*
 * ButterKnife binder for LoadView: bind looks up view_load_title in the source, throwing if it is
 * absent, then casts it and assigns it to title; unbind clears the field.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class LoadView$$ViewBinder<T extends LoadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_load_title, "field 'title'");
    target.title = finder.castView(view, R.id.view_load_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
