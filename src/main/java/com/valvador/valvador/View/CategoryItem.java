/*
 * Label view for one ClassCategory. The two-argument constructor stores the category and context,
 * inflates the item layout and finds the title view. It then shows the title in red when the
 * category is checked, or grey otherwise.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.R;

public class CategoryItem extends FrameLayout {

    View layout;
    TextView title;
    ClassCategory category;
    Context context;

    public CategoryItem(Context context, ClassCategory category) {
        super(context);
        this.context = context;
        this.category = category;
        Init();
    }

    /**
     * The attribute-set constructors skip Init, which leaves context, category and title unset.
     * Init and update need these before they can run.
     */
    public CategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void Init() {
        layout = inflate(context, R.layout.item_category, null);
        removeAllViews();
        addView(layout);
        title = (TextView) findViewById(R.id.cate_item);
        update();
    }
    /**
     * Swaps in another category and redraws, so one item can be reused for a different category.
     */
    public void update(ClassCategory category){
        this.category = category;
        update();
    }
    public void update() {
        title.setText(category.getTitle());
        if (category.isChecked()) {
            title.setTextColor(Color.RED);
        } else {
            title.setTextColor(Color.GRAY);
        }
    }

    public ClassCategory getCategory () {
        return this.category;
    }
}
