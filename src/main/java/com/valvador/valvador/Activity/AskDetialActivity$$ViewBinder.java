/*
 * Generated ButterKnife binder for AskDetialActivity. bind finds the title and info views by id,
 * casts each to its field type and throws if one is absent. unbind clears both fields to null.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class AskDetialActivity$$ViewBinder<T extends com.valvador.valvador.Activity.AskDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ask_aty_title, "field 'title'");
    target.title = finder.castView(view, R.id.ask_aty_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ask_aty_info, "field 'info'");
    target.info = finder.castView(view, R.id.ask_aty_info, "field 'info'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.info = null;
  }
}
