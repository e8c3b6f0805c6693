/*
 * Fills a course detail panel from one ClassInfo: title, member count, description, teacher name,
 * teacher description, teaching years and teacher photo. The photo is loaded through Universal
 * Image Loader after ImageLoadUtils setup. The caller's listener goes on the pay button, which is
 * greyed out and disabled when the course is already bought or costs nothing.
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassProfile extends FrameLayout {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    View layout;
    Context context;
    ClassInfo classInfo;
    @Bind(R.id.class_detail_name)
    TextView name;
    @Bind(R.id.class_detail_click)
    TextView clicks;
    @Bind(R.id.class_info)
    TextView info;
    @Bind(R.id.class_detail_teachername)
    TextView teacher;
    @Bind(R.id.class_detail_info)
    TextView teacherDesc;
    @Bind(R.id.class_detail_teachyear)
    TextView teacherYear;
    @Bind(R.id.class_detail_image)
    CircleImageView teacherImage;
    @Bind(R.id.class_detail_paybtn)
    Button paybtn;

    public ClassProfile(Context context, ClassInfo classInfo, OnClickListener listener) {
        super(context);
        this.context = context;
        this.classInfo = classInfo;
        // Setup runs before displayImage below uses the shared loader.
        ImageLoadUtils.initImageLoadUtils(context);
        layout = inflate(context, R.layout.class_detail_profile, null);
        removeAllViews();
        addView(layout);
        ButterKnife.bind(this);
        name.setText(classInfo.getTitle());
        clicks.setText("" + classInfo.getMember_count());
        String t = classInfo.getNote();
        // An empty or null description shows a placeholder instead of a blank area.
        if (t == null || t.length() == 0)
            info.setText("暂无视频介绍");
        else
            info.setText(t);
        // Long descriptions scroll inside the TextView.
        info.setMovementMethod(ScrollingMovementMethod.getInstance());
        t = classInfo.getTeacher_note();
        if (t == null || t.length() == 0)
            teacherDesc.setText("讲师介绍");
        else
            teacherDesc.setText(t);

        teacher.setText(classInfo.getTeacher_name());
        // The years value is turned into text by concatenation with an empty string.
        teacherYear.setText(classInfo.getTeach_years() + "");
        imageLoader.displayImage(classInfo.getTeacher_image_url(), teacherImage);

        // The listener is attached first. The checks below disable the button without removing it.
        paybtn.setOnClickListener(listener);
        if (classInfo.getPurchase_flag().equals("1")) {
            paybtn.setBackgroundColor(Color.parseColor("#818181"));
            paybtn.setEnabled(false);
            paybtn.setText("课程已购买");
        }
        // The price check runs after the purchase check, so a course that is both bought and free
        // ends with the free label.
        if (classInfo.getPrice() == 0) {
            paybtn.setBackgroundColor(Color.parseColor("#818181"));
            paybtn.setEnabled(false);
            paybtn.setText("课程免费");
        }
    }
}
