/*
 * A list row for one ClassHardInfo entry that shows its title, view count and a shortened note. A
 * tap reports the view through ClassInfoSync.browseHard on a new thread and opens
 * AskDetialActivity with the full title, note and count. update(ClassHardInfo) rebinds a reused
 * row to another entry.
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.Activity.AskDetialActivity;
import com.valvador.valvador.POJO.Class.ClassHardInfo;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;

public class AskListItem extends FrameLayout {
    Context context;
    View layout;
    ClassHardInfo askInfo;

    @Bind(R.id.class_ask_title)
    TextView title;
    @Bind(R.id.class_ask_clicks)
    TextView clicks;
    @Bind(R.id.class_ask_detail)
    TextView detail;
    @Bind(R.id.class_ask_viewall)
    TextView viewall;

    public AskListItem(final Context context,ClassHardInfo askInfo) {
        super(context);
        this.context = context;
        this.askInfo = askInfo;
        // The layout is inflated without a parent and then added as the only child of this frame.
        layout = inflate(context, R.layout.item_ask, null);
        removeAllViews();
        addView(layout);
        // Binding must come after addView, because the annotated fields are looked up among this
        // frame's children.
        ButterKnife.bind(this);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the item may have been rebound to another entry through update()
                final ClassHardInfo current = AskListItem.this.askInfo;
                // The view report runs in the background, and the activity starts at once without
                // waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ClassInfoSync.browseHard(context, current);
                    }
                }).start();
                Intent i = new Intent();
                i.setClass(context, AskDetialActivity.class);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title",current.getTitle());
                i.putExtra("info",current.getNote());
                i.putExtra("clicks",current.getView_times());
                context.startActivity(i);
            }
        };
        setOnClickListener(listener);
        update();
    }

    public void update() {
        title.setText(askInfo.getTitle());
        clicks.setText("" + askInfo.getView_times());
        // A note longer than 40 characters keeps its first 37 and gains "...". For example, a
        // 50-character note shows as 40 characters, and a 40-character note stays as it is.
        String s = askInfo.getNote().length() > 40 ? askInfo.getNote().substring(0, 37) + "..." : askInfo.getNote();
        detail.setText(s);
    }

    public void update(ClassHardInfo classAskInfo) {
        askInfo = classAskInfo;
        update();
    }

}
