/*
 * Binds the six display fields of a WendaItem row to views looked up by id in the source view, and
 * releases them on unbind. Each findRequiredView call demands that the id exist, and castView
 * converts the result to the field's type. A layout missing any of these ids, or holding the wrong
 * widget type, therefore fails while binding, with the quoted field name in the message.
 */
package com.valvador.valvador.View.WenDa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class WendaItem$$ViewBinder<T extends WendaItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_wenda_username, "field 'username'");
    target.username = finder.castView(view, R.id.item_wenda_username, "field 'username'");    
    view = finder.findRequiredView(source, R.id.item_wenda_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_wenda_title, "field 'title'");    
    view = finder.findRequiredView(source, R.id.item_wenda_time, "field 'time'");
    target.time = finder.castView(view, R.id.item_wenda_time, "field 'time'");    
    view = finder.findRequiredView(source, R.id.item_wenda_clicks, "field 'clicks'");
    target.clicks = finder.castView(view, R.id.item_wenda_clicks, "field 'clicks'");    
    view = finder.findRequiredView(source, R.id.item_wenda_image, "field 'head'");
    target.head = finder.castView(view, R.id.item_wenda_image, "field 'head'");    
    view = finder.findRequiredView(source, R.id.item_wenda_info, "field 'info'");
    target.info = finder.castView(view, R.id.item_wenda_info, "field 'info'");
  }

  /**
   * Clearing the references keeps the row from retaining its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.username = null;
    target.title = null;
    target.time = null;
    target.clicks = null;
    target.head = null;
    target.info = null;
  }
}
