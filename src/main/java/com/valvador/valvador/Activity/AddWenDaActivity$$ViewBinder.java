/*
 * Generated ButterKnife binder for AddWenDaActivity. bind looks up each of the five annotated
 * views by id, casts it to the field's declared type and stores it in the target. unbind sets the
 * same fields back to null. The quoted field names are the descriptions reported if a view is
 * missing.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class AddWenDaActivity$$ViewBinder<T extends com.valvador.valvador.Activity.AddWenDaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so once bind completes every field is
    // non-null.
    view = finder.findRequiredView(source, R.id.add_wenda_back, "field 'back'");
    target.back = finder.castView(view, R.id.add_wenda_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.add_wenda_date, "field 'dates'");
    target.dates = finder.castView(view, R.id.add_wenda_date, "field 'dates'");
    view = finder.findRequiredView(source, R.id.add_wenda_info, "field 'infos'");
    target.infos = finder.castView(view, R.id.add_wenda_info, "field 'infos'");
    view = finder.findRequiredView(source, R.id.add_wenda_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.add_wenda_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.add_wenda_title, "field 'title'");
    target.title = finder.castView(view, R.id.add_wenda_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.dates = null;
    target.infos = null;
    target.submit = null;
    target.title = null;
  }
}
