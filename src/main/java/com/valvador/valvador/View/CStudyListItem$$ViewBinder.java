/*
 * Wires the nine annotated fields of a CStudyListItem to views in the source by id, and releases
 * them all on unbind.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class CStudyListItem$$ViewBinder<T extends com.valvador.valvador.View.CStudyListItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails when its id is absent, so the row layout must contain all nine ids.
   * Seven fields are cast to their widget types, while perper and musts are plain View fields and
   * take the found view as it is.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.csl_title, "field 'title'");
    target.title = finder.castView(view, R.id.csl_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.csl_teacher, "field 'teacher'");
    target.teacher = finder.castView(view, R.id.csl_teacher, "field 'teacher'");
    view = finder.findRequiredView(source, R.id.csl_choose_status, "field 'status'");
    target.status = finder.castView(view, R.id.csl_choose_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.csl_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.csl_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.csl_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.csl_progressbar, "field 'progressBar'");
    // The message names the field 'persent', which follows the field name and not the csl_percent
    // id.
    view = finder.findRequiredView(source, R.id.csl_percent, "field 'persent'");
    target.persent = finder.castView(view, R.id.csl_percent, "field 'persent'");
    view = finder.findRequiredView(source, R.id.csl_totals, "field 'totals'");
    target.totals = finder.castView(view, R.id.csl_totals, "field 'totals'");
    view = finder.findRequiredView(source, R.id.csl_perper, "field 'perper'");
    target.perper = view;
    view = finder.findRequiredView(source, R.id.csl_must, "field 'musts'");
    target.musts = view;
  }

  /**
   * Nulls every field set in bind, so the item keeps no references to the old views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.teacher = null;
    target.status = null;
    target.thumb = null;
    target.progressBar = null;
    target.persent = null;
    target.totals = null;
    target.perper = null;
    target.musts = null;
  }
}
