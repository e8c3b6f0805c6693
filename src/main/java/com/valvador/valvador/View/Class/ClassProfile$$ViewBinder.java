/*
 * Connects ClassProfile's course, teacher and pay-button fields to their layout ids through
 * ButterKnife, and clears them again on unbind.
 */
package com.valvador.valvador.View.Class;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.View.CircleImageView;

public class ClassProfile$$ViewBinder<T extends ClassProfile> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets the same two steps. findRequiredView fails with the quoted field description
   * if the id is missing, and castView casts to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_detail_name, "field 'name'");
    target.name = finder.castView(view, R.id.class_detail_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.class_detail_click, "field 'clicks'");
    target.clicks = finder.castView(view, R.id.class_detail_click, "field 'clicks'");
    view = finder.findRequiredView(source, R.id.class_info, "field 'info'");
    target.info = finder.castView(view, R.id.class_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.class_detail_teachername, "field 'teacher'");
    target.teacher = finder.castView(view, R.id.class_detail_teachername, "field 'teacher'");
    view = finder.findRequiredView(source, R.id.class_detail_info, "field 'teacherDesc'");
    target.teacherDesc = finder.castView(view, R.id.class_detail_info, "field 'teacherDesc'");
    view = finder.findRequiredView(source, R.id.class_detail_teachyear, "field 'teacherYear'");
    target.teacherYear = finder.castView(view, R.id.class_detail_teachyear, "field 'teacherYear'");
    // The teacher image is cast to the custom CircleImageView type declared on the field.
    view = finder.findRequiredView(source, R.id.class_detail_image, "field 'teacherImage'");
    target.teacherImage = finder.castView(view, R.id.class_detail_image, "field 'teacherImage'");
    view = finder.findRequiredView(source, R.id.class_detail_paybtn, "field 'paybtn'");
    target.paybtn = finder.castView(view, R.id.class_detail_paybtn, "field 'paybtn'");
  }

  /**
   * All eight bound fields are cleared, so the profile no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.clicks = null;
    target.info = null;
    target.teacher = null;
    target.teacherDesc = null;
    target.teacherYear = null;
    target.teacherImage = null;
    target.paybtn = null;
  }
}
