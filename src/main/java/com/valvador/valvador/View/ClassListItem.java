/*
 * Shows one course entry as a list row: the constructor taking a ClassInfo inflates the class_item
 * layout into this frame, looks up its child views and fills them from that record.
 * update(ClassInfo) swaps in another record and refreshes the same views, so one row can be reused
 * for different courses. The private update inflates the layout first when none exists yet.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassListItem extends FrameLayout {

    View layout;

    ImageView thumb;
    TextView title;
    TextView clicks;
    TextView teacher;
    TextView price;
    LinearLayout linear;
    RatingBar classRating;
    LinearLayout buyed;

    ClassInfo classInfo;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    Context context;

    /**
     * The XML constructors only store the context; layout and classInfo stay unset until
     * update(ClassInfo) runs, which then inflates through Init.
     */
    public ClassListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ClassListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public ClassListItem(Context context,ClassInfo classInfo) {
        super(context);
        this.context=context;
        this.classInfo=classInfo;
        ImageLoadUtils.initImageLoadUtils(context);
        Init();

    }

    public void Init() {
        layout = inflate(context, R.layout.class_item, null);
        thumb = (ImageView) layout.findViewById(R.id.class_item_thumb);
        title = (TextView) layout.findViewById(R.id.class_item_title);
        clicks = (TextView) layout.findViewById(R.id.class_item_clicks);
        teacher = (TextView) layout.findViewById(R.id.class_item_teacher);
        price = (TextView) layout.findViewById(R.id.class_item_price);
        classRating = (RatingBar) layout.findViewById(R.id.class_item_rating);
        buyed = (LinearLayout) layout.findViewById(R.id.class_item_buyed);
        linear = (LinearLayout) layout.findViewById(R.id.linear);
        // Clears earlier children so that calling Init again leaves a single inflated layout in
        // the frame.
        removeAllViews();
        addView(layout);
        linear.setFocusableInTouchMode(false);
        linear.setOnTouchListener(null);
        update();
    }

    public void update(ClassInfo classInfo)
    {
        this.classInfo=classInfo;
        update();
    }

    private void update()
    {
        if (layout==null)
            Init();
        title.setText(classInfo.getTitle());
        clicks.setText(classInfo.getMember_count()+"");
        teacher.setText(classInfo.getTeacher_name()+"");
        // A price of exactly 0 shows the free label; any other price is cut to whole units, so
        // 12.9 shows as ￥12元.
        if (classInfo.getPrice() == 0) {
            price.setText("免费");
        } else {
            price.setText("￥" + (int) classInfo.getPrice() + "元");
        }
        classRating.setMax(5);
        try {
            // The rate string is parsed, then truncated, so "3.7" fills 3 of the 5 steps; a
            // non-numeric string is caught and the bar keeps its previous progress.
            classRating.setProgress((int) Float.parseFloat(classInfo.getClass_rate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, empty or text ending in "null" falls back to the default image, so a reused row
        // never keeps the previous course's picture.
        if (classInfo.getImage_url() != null && !classInfo.getImage_url().equals("") && !classInfo.getImage_url().endsWith("null")) {
            imageLoader.displayImage(classInfo.getImage_url(), thumb);
        } else {
            thumb.setImageResource(R.mipmap.default_back);
        }

        // A flag of "1" shows the purchased badge in place of the price; any other value shows the
        // price.
        if (classInfo.getPurchase_flag().equals("1"))
        {

            buyed.setVisibility(View.VISIBLE);
            price.setVisibility(GONE);
        }
        else
        {
            buyed.setVisibility(View.GONE);
            price.setVisibility(VISIBLE);
        }
    }

}
