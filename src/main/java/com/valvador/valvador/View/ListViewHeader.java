/*
 * Header view with two mutually exclusive children, a tip and an in-progress indicator. showTip,
 * showDoding and hide each set the whole header and both children, so at most one child is visible
 * at a time.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.R;

public class ListViewHeader extends FrameLayout {

	Context context;
	View layout;
	View tips;
	View doing;
	public ListViewHeader( Context context) {
		super(context);
		this.context  = context;
		Init();
	}
	public void Init(){
		layout = inflate(context, R.layout.view_update_tip, null);
		removeAllViews();
		addView(layout);
		tips = this.findViewById(R.id.item_lihead_tip);
		doing= this.findViewById(R.id.item_lihead_doing);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing
			}
		});
	}
	public void showTip(){
		this.setVisibility(VISIBLE);
		tips.setVisibility(VISIBLE);
		doing.setVisibility(GONE);
	}
	public void showDoding(){
		this.setVisibility(VISIBLE);
		tips.setVisibility(GONE);
		doing.setVisibility(VISIBLE);
	}
	/**
	 * Hiding the children as well leaves both in a known state before a later showTip or
	 * showDoding.
	 */
	public void hide(){
		this.setVisibility(GONE);
		tips.setVisibility(GONE);
		doing.setVisibility(GONE);
	}
	
	
}
