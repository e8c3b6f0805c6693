/*
 * Row for one SignClass built on ModuleFrame: init inflates item_sign_class into this frame and
 * finds the title view, and update shows the class name from tts.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvador.valvador.POJO.Sign.SignClass;
import com.valvador.valvador.R;

public class SignClassItem extends ModuleFrame<SignClass> {
    View layout;
    TextView title;

    public SignClassItem(Context context, SignClass signClass) {
        super(context, signClass);
    }

    @Override
    public void init(Context context) {
        // Inflated with this frame as parent but not attached, so the frame's layout params apply;
        // it is then added by hand after any old children are cleared.
        layout = LayoutInflater.from(context).inflate(R.layout.item_sign_class, this, false);
        removeAllViews();
        addView(layout);
        // The lookup searches this frame, which now holds only the inflated layout.
        title = (TextView) findViewById(R.id.sign_item_text);
    }

    @Override
    public void update() {
        title.setText(tts.getClassname());
    }
}
