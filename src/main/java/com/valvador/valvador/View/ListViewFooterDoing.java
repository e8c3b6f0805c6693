/*
 * Footer view that shows the view_getmore_doing layout, which the constructor inflates at once.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.R;

public class ListViewFooterDoing extends FrameLayout {

	Context context;
	View layout;
	public ListViewFooterDoing( Context context) {
		super(context);
		this.context  = context;
		Init();
	}
	public void Init(){
		layout = inflate(context, R.layout.view_getmore_doing, null);
		removeAllViews();
		addView(layout);
		// An empty click listener makes the footer clickable, so a tap on it is consumed and does
		// nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing
			}
		});
	}
}
