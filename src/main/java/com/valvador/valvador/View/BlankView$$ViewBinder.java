/*
 * Looks up the required view_blank_tip view in the source and casts it to a TextView for
 * BlankView's tip field, then clears that field on unbind.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class BlankView$$ViewBinder<T extends com.valvador.valvador.View.BlankView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_blank_tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.view_blank_tip, "field 'tip'");
  }

  @Override public void unbind(T target) {
    target.tip = null;
  }
}
