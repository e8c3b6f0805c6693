/*
 * Inflates the comment row once and fills it through update, which the constructor calls and which
 * can be called again to reuse the row for another comment.
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvador.valvador.POJO.Class.ClassComment;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.Util;
import com.valvador.valvador.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One comment row: avatar, name, age of the comment, "@name:" for the user it answers (":" when
 * none) and the text.
 */
public class ArgumentItem extends FrameLayout {
    View layout;
    CircleImageView head;
    TextView name, time, reply, info;

    public ArgumentItem(Context context, ClassComment comment, Video video) {
        super(context);
        layout = inflate(context, R.layout.item_class_argument, null);
        removeAllViews();
        addView(layout);
        head = (CircleImageView) findViewById(R.id.class_argu_head);
        name = (TextView) findViewById(R.id.class_argu_username);
        time = (TextView) findViewById(R.id.class_argu_time);
        reply = (TextView) findViewById(R.id.class_argu_reply);
        info = (TextView) findViewById(R.id.class_argu_info);
        update(comment, video);
    }

    public void update(ClassComment comment, Video video) {
        // Every text is set on each call, so a reused row keeps no text from its last comment.
        name.setText(comment.getUser_name());
        time.setText(Util.getPrettyTime(comment.getCreate_cal()));
        String at = comment.getRet_user_name();
        // A null or empty name gives just ":"; the name "abc" gives "@abc:".
        reply.setText(at != null && at.length() > 0 ? "@" + at + ":" : ":");
        info.setText(comment.getNote());
        // Uses the global ImageLoader, which must be initialised first, as ImageLoadUtils does; on
        // a reused row the new image request replaces the pending one for the same view.
        ImageLoader.getInstance().displayImage(comment.getUser_image_url(), head);
    }
}
