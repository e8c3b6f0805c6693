/*
 * Loading panel that shows a text message, with a helper that wraps it in a dialog the user cannot
 * dismiss.
 */
package com.valvador.valvador.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;

public class LoadView extends FrameLayout {

	@Bind(R.id.view_load_title)
	TextView title;
	Context context;
	View layout;
	String content;
	public LoadView(Context context,String info) {
		super(context);
		this.content = info;
		this.context = context;
		layout = inflate(context, R.layout.view_loading, null);
		removeAllViews();
		addView(layout);
		// Binding must follow addView so that view_load_title is already in this view's hierarchy;
		// update then needs the bound title.
		ButterKnife.bind(this);
		update();
	}
	public void update(){
		title.setText(content);
	}
	public void update(String info){
		content = info;
		update();
	}
	/**
	 * Builds the dialog but does not show it. The dialog ignores back presses and outside touches,
	 * so the caller must dismiss it.
	 */
	public static Dialog getDialog(Context context,String tip){
		Dialog dialog = new Dialog(context, R.style.Transparent_NoTitle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(new LoadView(context,tip));
		return dialog;
	}
}
