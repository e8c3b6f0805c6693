/*
 * Shows long toasts with an optional gravity and icon, and builds short toasts around a caller's
 * view. The overloads that take isFormSubThread and a Handler post the matching plain overload to
 * that Handler when the flag is set, and call it directly otherwise. So the plain overload then
 * runs on the thread that owns the Handler's looper.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtils {

    private static Toast initToast(Context context, String content) {
        return Toast.makeText(context, content, Toast.LENGTH_LONG);
    }

    private static Toast initToast(Context context) {
        return new Toast(context);
    }

    public static void showToast(final Context context, final String content, final int gravity, final int resIconId, boolean isFormSubThread, Handler handlerToast) {
        if (isFormSubThread) {
            // When the flag is set and the handler is null, nothing is shown and no error is
            // raised.
            if(handlerToast != null){
                handlerToast.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, content, gravity, resIconId);
                    }
                });
            }
        } else {
            showToast(context, content, gravity, resIconId);
        }
    }

    public static void showToast(final Context context, final String content, final int gravity, boolean isFormSubThread, Handler handlerToast) {
        if (isFormSubThread) {
            if(handlerToast != null){
                handlerToast.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, content,gravity);
                    }
                });
            }
        } else {
            showToast(context, content, gravity);
        }
    }

    public static void showToast(final Context context, final String content, boolean isFormSubThread, Handler handlerToast) {
        if (isFormSubThread) {
            if(handlerToast != null){
                handlerToast.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, content);
                    }
                });
            }
        } else {
            showToast(context, content);
        }
    }

    public static void showToast(Context context, String content) {
        Toast toast = initToast(context, content);
        toast.show();
    }

    public static void showToast(Context context, String content, int gravity) {
        Toast toast = initToast(context, content);
        // Every toast from this class uses fixed gravity offsets of 10 pixels in x and y.
        toast.setGravity(gravity, 10, 10);
        toast.show();
    }

    //自定义弹出

    public static void showToast(Context context, String content, int gravity, int resIconId) {
        Toast toast = initToast(context, content);
        toast.setGravity(gravity, 10, 10);
        // Casts the default view from makeText to LinearLayout. Adding the icon at index 0 places
        // it before the text.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView icon = new ImageView(context);
        icon.setImageResource(resIconId);
        toastView.addView(icon, 0);
        toast.show();
    }

    public static Toast initViewToast(Context context, int gravity, View view) {
        // A Toast built with new has no view, so the setView below is needed before show().
        Toast toast = initToast(context);
        // The toast is returned unshown, so the caller must call show().
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 10, 10);
        toast.setView(view);
        return toast;
    }
}
