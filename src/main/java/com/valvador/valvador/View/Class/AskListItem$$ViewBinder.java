/*
 * Connects AskListItem's four TextView fields to their layout ids and clears them on unbind, using
 * the ButterKnife ViewBinder contract.
 */
package com.valvador.valvador.View.Class;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class AskListItem$$ViewBinder<T extends AskListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the description text when the id is missing, and castView casts the
    // found view to the field's type.
    view = finder.findRequiredView(source, R.id.class_ask_title, "field 'title'");
    target.title = finder.castView(view, R.id.class_ask_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.class_ask_clicks, "field 'clicks'");
    target.clicks = finder.castView(view, R.id.class_ask_clicks, "field 'clicks'");
    view = finder.findRequiredView(source, R.id.class_ask_detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.class_ask_detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.class_ask_viewall, "field 'viewall'");
    target.viewall = finder.castView(view, R.id.class_ask_viewall, "field 'viewall'");
  }

  /**
   * Nulling the fields drops the item's references to its views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.clicks = null;
    target.detail = null;
    target.viewall = null;
  }
}
