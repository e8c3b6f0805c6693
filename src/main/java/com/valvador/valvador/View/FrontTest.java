/*
 * Builds the test screen: it inflates view_front_test, wires two tabs that swap their highlight,
 * and wires the bottom buttons that open TestChapterActivity or TestActivity. init shows a fixed
 * balance text, then selects the first tab. hideMenuBar relies on menuBar, which init sets.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.Activity.TestActivity;
import com.valvador.valvador.Activity.TestChapterActivity;
import com.valvador.valvador.R;

public class FrontTest extends FrameLayout {

	private Context mContext = null;

	/**
	 * The constructor runs init, so the screen is fully built and wired once it is constructed.
	 */
	public FrontTest(Context context, String isMy) {
		super(context);
		mContext = context;
		init();
	}

	private View menuBar;

	public void init() {
		// The inflated layout replaces any children and is looked up through this view's
		// findViewById afterwards.
		View viewTest = View.inflate(mContext, R.layout.view_front_test, null);
		removeAllViews();
		addView(viewTest);
		menuBar = findViewById(R.id.re_tab);

		TextView txt_tab_kuaiji = (TextView) findViewById(R.id.txt_tab_kuaiji);
		TextView txt_tab_caijing = (TextView) findViewById(R.id.txt_tab_caijing);

		// A tab click first runs that tab's content method, then redraws the tab highlight.
		txt_tab_kuaiji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initKuaiji();
				initTabView(R.id.txt_tab_kuaiji);
			}
		});
		txt_tab_caijing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initCaijing();
				initTabView(R.id.txt_tab_caijing);
			}
		});

		// 下面按钮
		ImageView button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, TestChapterActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required by Android when mContext is not an Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});

		TextView button2 = (TextView) findViewById(R.id.button2);
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, TestActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// button2 opens TestActivity with paper_type 2, and button5 opens it with
				// paper_type 1.
				it.putExtra("paper_type", 2);
				mContext.startActivity(it);
			}
		});

		ImageView button3 = (ImageView) findViewById(R.id.button3);
		button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ImageView button4 = (ImageView) findViewById(R.id.button4);
		button4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ImageView button5 = (ImageView) findViewById(R.id.button5);
		button5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, TestActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("paper_type", 1);
				mContext.startActivity(it);
			}
		});

		// 余额
		TextView txt_yue = (TextView) findViewById(R.id.txt_yue);
		// Html.fromHtml turns the <br/> into a line break, so the balance shows as two lines.
		txt_yue.setText(Html.fromHtml("20<br/>学币"));

		// The kuaiji tab is the starting selection.
		initKuaiji();
		initTabView(R.id.txt_tab_kuaiji);
	}

	/**
	 * The chosen tab gets red text and a visible underline, and the other gets black text and an
	 * INVISIBLE underline, which keeps its space so the tabs don't shift. Any other id leaves both
	 * tabs unchanged.
	 */
	private void initTabView(int click_txt_tab_id) {
		TextView txt_tab_kuaiji = (TextView) findViewById(R.id.txt_tab_kuaiji);
		View txt_tab_kuaiji_line = findViewById(R.id.txt_tab_kuaiji_line);
		TextView txt_tab_caijing = (TextView) findViewById(R.id.txt_tab_caijing);
		View txt_tab_caijing_line = findViewById(R.id.txt_tab_caijing_line);
		if (click_txt_tab_id == R.id.txt_tab_kuaiji) {
			txt_tab_kuaiji.setTextColor(Color.RED);
			txt_tab_kuaiji_line.setVisibility(View.VISIBLE);
			txt_tab_caijing.setTextColor(Color.BLACK);
			txt_tab_caijing_line.setVisibility(View.INVISIBLE);
		} else if (click_txt_tab_id == R.id.txt_tab_caijing) {
			txt_tab_kuaiji.setTextColor(Color.BLACK);
			txt_tab_kuaiji_line.setVisibility(View.INVISIBLE);
			txt_tab_caijing.setTextColor(Color.RED);
			txt_tab_caijing_line.setVisibility(View.VISIBLE);
		}
	}

	private void initKuaiji() {
		// 会计

	}

	private void initCaijing() {
		// 财经
		TextView view = (TextView) findViewById(R.id.txt_yue);
	}

	public void hideMenuBar() {
		// GONE also frees the bar's space in the layout.
		menuBar.setVisibility(View.GONE);
	}

}
