/*
 * Binds SignInActivity's views. The face and QR images, the back view and the progress bar are
 * looked up and cast into the activity's fields. Two debounced click listeners are set: the back
 * view calls back() and the fcl_qrcode view calls checkQrcode(). unbind clears the four fields.
 */
package com.valvador.valvador.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvador.valvador.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fcl_img_face, "field 'faceimg'");
    target.faceimg = finder.castView(view, R.id.fcl_img_face, "field 'faceimg'");
    view = finder.findRequiredView(source, R.id.fcl_img_qr, "field 'qrimg'");
    target.qrimg = finder.castView(view, R.id.fcl_img_qr, "field 'qrimg'");
    // The same view serves as the back field and as a click target, so one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.fcl_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.fcl_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.fcl_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.fcl_progress, "field 'progressBar'");
    // fcl_qrcode is bound only for its click, and no field holds it.
    view = finder.findRequiredView(source, R.id.fcl_qrcode, "method 'checkQrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.checkQrcode();
      }
    });
  }

  @Override public void unbind(T target) {
    target.faceimg = null;
    target.qrimg = null;
    target.back = null;
    target.progressBar = null;
  }
}
