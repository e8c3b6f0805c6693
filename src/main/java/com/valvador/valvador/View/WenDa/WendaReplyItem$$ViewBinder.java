/*
 * Binds the five views of a WendaReplyItem by id from the source, casting each to its field type,
 * including the CircleImageView for the avatar, and nulls them on unbind. Any missing id or
 * mismatched widget makes binding fail with the quoted field name.
 */
package com.valvador.valvador.View.WenDa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.View.CircleImageView;

public class WendaReplyItem$$ViewBinder<T extends WendaReplyItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_wdreply_head, "field 'head'");
    target.head = finder.castView(view, R.id.item_wdreply_head, "field 'head'");    
    view = finder.findRequiredView(source, R.id.item_wdreply_date, "field 'dates'");
    target.dates = finder.castView(view, R.id.item_wdreply_date, "field 'dates'");    
    view = finder.findRequiredView(source, R.id.item_wdreply_info, "field 'info'");
    target.info = finder.castView(view, R.id.item_wdreply_info, "field 'info'");    
    view = finder.findRequiredView(source, R.id.item_wdreply_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_wdreply_name, "field 'name'");    
    view = finder.findRequiredView(source, R.id.item_wdreply_at, "field 'atinfo'");
    target.atinfo = finder.castView(view, R.id.item_wdreply_at, "field 'atinfo'");
  }

  /**
   * Dropping the references keeps the reply row from holding its old views.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.dates = null;
    target.info = null;
    target.name = null;
    target.atinfo = null;
  }
}
