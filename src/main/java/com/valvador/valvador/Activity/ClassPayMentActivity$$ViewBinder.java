/*
 * Connects ClassPayMentActivity's thirteen bound fields to its layout. bind finds each required
 * view by id and casts it to the field's declared type; chooseAlipay and chooseWechat are declared
 * as View, so they are kept as plain View. unbind sets all thirteen fields back to null. No
 * listeners are set here, because the activity wires its own clicks in initView.
 */
package com.valvador.valvador.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class ClassPayMentActivity$$ViewBinder<T extends ClassPayMentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if an id is missing, so every
    // one of these ids must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.pay_class_price, "field 'price'");
    // castView converts the view to the field's type, so a mismatched widget type in the layout
    // fails here instead of at first use.
    target.price = finder.castView(view, R.id.pay_class_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.pay_class_title, "field 'title'");
    target.title = finder.castView(view, R.id.pay_class_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.pay_class_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.pay_class_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.pay_class_pay_count, "field 'counts'");
    target.counts = finder.castView(view, R.id.pay_class_pay_count, "field 'counts'");
    view = finder.findRequiredView(source, R.id.pay_class_teacher, "field 'teacher'");
    target.teacher = finder.castView(view, R.id.pay_class_teacher, "field 'teacher'");
    view = finder.findRequiredView(source, R.id.pay_class_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.pay_class_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.pay_class_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.pay_class_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.pay_class_yuebar, "field 'yuebar'");
    target.yuebar = finder.castView(view, R.id.pay_class_yuebar, "field 'yuebar'");
    view = finder.findRequiredView(source, R.id.pay_class_yue, "field 'yue'");
    target.yue = finder.castView(view, R.id.pay_class_yue, "field 'yue'");
    view = finder.findRequiredView(source, R.id.pay_class_choosebar, "field 'chooseBar'");
    target.chooseBar = finder.castView(view, R.id.pay_class_choosebar, "field 'chooseBar'");
    view = finder.findRequiredView(source, R.id.pay_class_alipay, "field 'chooseAlipay'");
    target.chooseAlipay = view;
    view = finder.findRequiredView(source, R.id.pay_class_check, "field 'userBalance'");
    target.userBalance = finder.castView(view, R.id.pay_class_check, "field 'userBalance'");
    view = finder.findRequiredView(source, R.id.pay_class_wechat, "field 'chooseWechat'");
    target.chooseWechat = view;
  }

  /**
   * Clearing the references lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.price = null;
    target.title = null;
    target.desc = null;
    target.counts = null;
    target.teacher = null;
    target.thumb = null;
    target.commit = null;
    target.yuebar = null;
    target.yue = null;
    target.chooseBar = null;
    target.chooseAlipay = null;
    target.userBalance = null;
    target.chooseWechat = null;
  }
}
