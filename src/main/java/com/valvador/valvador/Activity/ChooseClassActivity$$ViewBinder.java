/*
 * Connects ChooseClassActivity's annotated fields and click handlers to the views of its layout.
 * bind looks up each required view in source and casts it into the target field, and for back and
 * edit it also sets a debounced click listener that calls onBack or onEditClick; unbind clears the
 * same four fields.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvador.valvador.R;

public class ChooseClassActivity$$ViewBinder<T extends ChooseClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method when the id is absent, so
    // the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.cca_back, "field 'back' and method 'onBack'");
    target.back = finder.castView(view, R.id.cca_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.cca_edit, "field 'edit' and method 'onEditClick'");
    target.edit = finder.castView(view, R.id.cca_edit, "field 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cca_content, "field 'content'");
    target.content = finder.castView(view, R.id.cca_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.cca_title, "field 'title'");
    target.title = finder.castView(view, R.id.cca_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.edit = null;
    target.content = null;
    target.title = null;
  }
}
