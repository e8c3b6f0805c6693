/*
 * Binds an AdView's image and title fields to the views with those ids in the given source, and
 * clears them on unbind. findRequiredView fails when a view is absent, and castView turns it into
 * the field's type.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class AdView$$ViewBinder<T extends com.valvador.valvador.View.AdView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adview_image, "field 'image'");
    target.image = finder.castView(view, R.id.adview_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.adview_title, "field 'title'");
    target.title = finder.castView(view, R.id.adview_title, "field 'title'");
  }

  /**
   * Nulls both references so the target no longer holds the inflated views once unbound.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
  }
}
