/*
 * Footer view holding the view_get_more_tip layout, inflated as soon as it is constructed.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.R;

public class ListViewFooterTip extends FrameLayout {

	Context context;
	View layout;
	public ListViewFooterTip( Context context) {
		super(context);
		this.context  = context;
		Init();
	}
	public void Init(){
		layout = inflate(context, R.layout.view_get_more_tip, null);
		removeAllViews();
		addView(layout);
		// The no-op listener makes the footer clickable, so a tap on it is absorbed without any
		// action.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing
			}
		});
	}
	
}
