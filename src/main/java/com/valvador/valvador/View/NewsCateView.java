/*
 * Shows a NewsCate's name as a TextView and colours it by the category's isChoosed flag. Binding a
 * category registers this view with it through setObverser, and the no-argument update redraws
 * from the stored category.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.valvador.valvador.POJO.NewsCate;

public class NewsCateView extends TextView {
    Context context;
    NewsCate newsCate;

    public NewsCateView(Context context, NewsCate newsCate) {
        super(context);
        this.context = context;
        update(newsCate);
    }

    /**
     * Needs newsCate to be set first. It re-reads the name and the chosen flag and picks one
     * colour for a chosen category and another otherwise.
     */
    public void update(){
        setText(newsCate.getName());
        if(newsCate.isChoosed()){
            setTextColor(Color.parseColor("#ea3e42"));
        }else {
            setTextColor(Color.parseColor("#656565"));
        }
    }

    public void update(NewsCate newsCate){
        this.newsCate = newsCate;
        // Registers this view on the new category before drawing.
        newsCate.setObverser(this);
        update();
    }

    public NewsCate getNewsCate(){
        return newsCate;
    }
}
