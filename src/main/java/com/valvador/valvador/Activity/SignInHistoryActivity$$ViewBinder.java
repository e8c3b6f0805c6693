/*
 * Connects SignInHistoryActivity to its layout. bind looks up each required view by id, casts it
 * into the matching activity field, and attaches click listeners that forward to the activity's
 * handler methods. unbind clears the six view fields. bind must run after the layout is set,
 * because every lookup is required and fails when its id is not in the view tree.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvador.valvador.R;

public class SignInHistoryActivity$$ViewBinder<T extends SignInHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shadow view is both stored in subShadow and wired to shadowClick, so one lookup serves
    // the field and the handler. The description string names both for the error message if the
    // view is absent.
    view = finder.findRequiredView(source, R.id.sign_shadow, "field 'subShadow' and method 'shadowClick'");
    target.subShadow = finder.castView(view, R.id.sign_shadow, "field 'subShadow'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it is re-enabled on the
    // main thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shadowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_drop, "field 'dropDown'");
    target.dropDown = finder.castView(view, R.id.sign_drop, "field 'dropDown'");
    view = finder.findRequiredView(source, R.id.cal_holder, "field 'holder'");
    target.holder = finder.castView(view, R.id.cal_holder, "field 'holder'");
    view = finder.findRequiredView(source, R.id.sign_class, "field 'classListView'");
    target.classListView = finder.castView(view, R.id.sign_class, "field 'classListView'");
    view = finder.findRequiredView(source, R.id.sign_class_name, "field 'className'");
    target.className = finder.castView(view, R.id.sign_class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.sign_month, "field 'monthText'");
    target.monthText = finder.castView(view, R.id.sign_month, "field 'monthText'");
    // The month buttons, class bar, back and sign views are only clicked, never stored, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.sign_month_add, "method 'addMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_month_reduce, "method 'reduceMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.reduceMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_class_bar, "method 'barClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.barClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_sign, "method 'onSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSign();
      }
    });
  }

  /**
   * Only the six field references are nulled here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.subShadow = null;
    target.dropDown = null;
    target.holder = null;
    target.classListView = null;
    target.className = null;
    target.monthText = null;
  }
}
