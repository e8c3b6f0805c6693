/*
 * Wires SignDetailActivity's views from its layout. The list and title fields are looked up and
 * cast, and a debounced click on the back view calls back(). unbind clears only the two fields, so
 * the click listener stays on the view.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvador.valvador.R;

public class SignDetailActivity$$ViewBinder<T extends SignDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, so the layout must contain sd_list, sd_title and
    // sd_back.
    view = finder.findRequiredView(source, R.id.sd_list, "field 'sdList'");
    target.sdList = finder.castView(view, R.id.sd_list, "field 'sdList'");
    view = finder.findRequiredView(source, R.id.sd_title, "field 'title'");
    target.title = finder.castView(view, R.id.sd_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sd_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.sdList = null;
    target.title = null;
  }
}
