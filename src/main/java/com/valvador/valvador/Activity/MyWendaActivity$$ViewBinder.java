/*
 * Binds MyWendaActivity's back and content fields, looking up my_wenda_back and my_wenda_content
 * as required views and casting each to its field's type; unbind sets both back to null so the
 * target drops its view references.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class MyWendaActivity$$ViewBinder<T extends MyWendaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_wenda_back, "field 'back'");
    target.back = finder.castView(view, R.id.my_wenda_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.my_wenda_content, "field 'content'");
    target.content = finder.castView(view, R.id.my_wenda_content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.content = null;
  }
}
