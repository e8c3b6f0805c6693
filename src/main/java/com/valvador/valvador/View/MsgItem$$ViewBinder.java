/*
 * ButterKnife binder for MsgItem: bind fetches four required views by id, throwing if one is
 * missing, and assigns them to the item's fields; unbind sets all four back to null.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class MsgItem$$ViewBinder<T extends MsgItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_delete_button, "field 'delBtn'");
    // delBtn is declared as a plain View, so it is assigned without a cast.
    target.delBtn = view;
    view = finder.findRequiredView(source, R.id.msg_title, "field 'title'");
    target.title = finder.castView(view, R.id.msg_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.msg_unread_img, "field 'unReadimg'");
    target.unReadimg = finder.castView(view, R.id.msg_unread_img, "field 'unReadimg'");
    view = finder.findRequiredView(source, R.id.msg_date, "field 'dates'");
    target.dates = finder.castView(view, R.id.msg_date, "field 'dates'");
  }

  @Override public void unbind(T target) {
    target.delBtn = null;
    target.title = null;
    target.unReadimg = null;
    target.dates = null;
  }
}
