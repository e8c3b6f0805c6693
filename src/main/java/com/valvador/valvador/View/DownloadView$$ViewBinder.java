/*
 * Fills DownloadView's title, progressBar and process fields from the views with the notify ids
 * found in the source, failing with the quoted field name when one is missing.
 */
package com.valvador.valvador.View;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class DownloadView$$ViewBinder<T extends DownloadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_title, "field 'title'");
    target.title = finder.castView(view, R.id.notify_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.notify_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.notify_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.notify_text, "field 'process'");
    target.process = finder.castView(view, R.id.notify_text, "field 'process'");
  }

  /**
   * Nulling the three fields drops the view references once the target no longer needs them.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.progressBar = null;
    target.process = null;
  }
}
