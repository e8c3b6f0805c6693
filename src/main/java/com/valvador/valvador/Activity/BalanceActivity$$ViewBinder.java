/*
 * Generated ButterKnife binder for BalanceActivity. bind looks up the balance and consume text
 * views by id, casts them and stores them in the target, failing if either is missing. unbind sets
 * both back to null.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class BalanceActivity$$ViewBinder<T extends com.valvador.valvador.Activity.BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txtbalance'");
    target.txtbalance = finder.castView(view, R.id.txt_balance, "field 'txtbalance'");
    view = finder.findRequiredView(source, R.id.txt_consume, "field 'txtconsume'");
    target.txtconsume = finder.castView(view, R.id.txt_consume, "field 'txtconsume'");
  }

  @Override public void unbind(T target) {
    target.txtbalance = null;
    target.txtconsume = null;
  }
}
