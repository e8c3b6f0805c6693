package com.valvador.valvador.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class CalendarCellView$$ViewBinder<T extends com.valvador.valvador.View.CalendarCellView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icv_title, "field 'title'");
    target.title = finder.castView(view, R.id.icv_title, "field 'title'");
    // Throws if the layout has no icv_dot, naming field 'dot'. castView then casts the view to
    // ImageView.
    view = finder.findRequiredView(source, R.id.icv_dot, "field 'dot'");
    target.dot = finder.castView(view, R.id.icv_dot, "field 'dot'");
  }

  /**
   * Drops both view references held by the target.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.dot = null;
  }
}
