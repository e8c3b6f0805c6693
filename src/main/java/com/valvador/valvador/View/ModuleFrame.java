/*
 * Base for item views that keep their bound object in one field: subclasses build their children
 * once in init and refill them from tts in update, so a view can be rebound instead of recreated.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Item view bound to one data object: the constructor keeps it in tts, then runs init(context)
 * and update(); update(T) binds a recycled view to another object.
 */
public abstract class ModuleFrame<T> extends FrameLayout {
    T tts;

    public ModuleFrame(Context context, T data) {
        super(context);
        // Set before init and update run, so subclasses can read tts in both.
        tts = data;
        init(context);
        update();
    }

    public abstract void init(Context context);

    public abstract void update();

    public void update(T data) {
        tts = data;
        update();
    }

    public T getBoundData() {
        return tts;
    }
}
