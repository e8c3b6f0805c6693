/*
 * Runs one test question screen with a running timer in the action-bar title. Tapping the timer
 * pauses or resumes it and keeps the elapsed whole seconds in dis. The left button works out the
 * time used and asks for confirmation before handing in. The right button leaves at once, and
 * tapping the answer text slides up a popup with the explanation. mChronometerRunning tells
 * onClick whether dis must be measured now or is already frozen from a pause.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ToastUtils;

public class TestDetailActivity extends BaseActivity implements OnClickListener {

	private View view = null;
	private Chronometer mChronometer = null;
	private boolean mChronometerRunning = false;
	/**
	 * Elapsed whole seconds; it is the shown time only while paused, and while running it is
	 * recomputed from the chronometer base.
	 */
	private long dis = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(getApplicationContext(),
				R.layout.activity_testdetail, null);
		setContentView(view);
		initActionBar(view);
		initView();
	}

	private void initActionBar(View view) {
		TextView btn_actionbar_left = (TextView) findViewById(R.id.btn_actionbar_left);
		btn_actionbar_left.setOnClickListener(this);

		mChronometer = (Chronometer) findViewById(R.id.txt_actionbar_title);
		mChronometer.setOnClickListener(this);
		// Setting the base to now makes the count start at zero when the screen opens.
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
		mChronometer.setTextColor(Color.BLACK);
		mChronometerRunning = true;

		ImageView btn_actionbar_right_one = (ImageView) findViewById(R.id.btn_actionbar_right_one);
		btn_actionbar_right_one.setOnClickListener(this);
	}

	private void initView() {

		TextView txt_daan = (TextView) findViewById(R.id.txt_daan);
		txt_daan.setOnClickListener(this);

		RadioButton button = (RadioButton) findViewById(R.id.radio1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_actionbar_left:

				if (mChronometerRunning) {
					// Both sides are cut to whole seconds before subtracting. For example, a base
					// of 5,300 ms and a now of 130,900 ms give 130 - 5 = 125 s.
					dis = (SystemClock.elapsedRealtime() / 1000 - mChronometer
							.getBase() / 1000);
				}
				long minute = (dis / 60);// 分钟
				long ss = (dis - (minute * 60));// 秒

				// 125 s gives minute 2 and ss 5, so the text reads "用时2分5秒". A zero part is left
				// out, so 60 s reads "用时1分" and 0 s leaves just "用时".
				showDialogForCommitPaper("用时"
						+ (minute == 0 ? "" : (minute + "分"))
						+ (ss == 0 ? "" : (ss + "秒")));
				break;
			case R.id.btn_actionbar_right_one:
				finish();
				break;
			case R.id.txt_actionbar_title:
				if (mChronometerRunning) {
					dis = (SystemClock.elapsedRealtime() / 1000 - mChronometer
							.getBase() / 1000);
					// Pausing freezes dis, and the left button then reuses that value instead of
					// measuring again.
					mChronometer.stop();
					mChronometer.setTextColor(Color.RED);
					mChronometerRunning = false;
				} else {
					// Resuming moves the base back by the paused seconds, so the count continues
					// from dis. For example, dis 125 puts the base 125,000 ms before now.
					mChronometer.setBase(SystemClock.elapsedRealtime() - dis
							* 1000);
					mChronometer.start();
					mChronometer.setTextColor(Color.BLACK);
					mChronometerRunning = true;
				}
				break;
			case R.id.txt_daan:
				showPopwindow();
				break;
			default:
				break;
		}
	}

	private void showPopwindow() {
		//加载弹出框的布局
		View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_testdetail_pop, null);

		// 宽度充满屏幕，高度为内容高度
		final PopupWindow window = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
		// The popup is anchored at the bottom and, with the full-width size above, spans the
		// screen from edge to edge.
		window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// 显示试题详解
		TextView txt_test_suredaan = (TextView) contentView
				.findViewById(R.id.txt_test_suredaan);
		// The explanation header and the correct answer are fixed text, the same for every
		// question.
		txt_test_suredaan.setText(Html
				.fromHtml("试题详解<font color='red'>（正确答案B）</font>"));
		TextView txt_daan = (TextView) contentView.findViewById(R.id.txt_daan);
		// This txt_daan is the popup's own view, not the activity's; tapping it closes the popup.
		txt_daan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
            }
        });

    }

    private void showDialogForCommitPaper(String str) {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        //注意：必须在window.setContentView，否则不起作用
        Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//此句如果不加，dialogwindow中EditText不能编辑
        window.setContentView(R.layout.dialog_input);
        TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
        tv_title.setText("交卷");
        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        txt_desc.setText(str + ",确定要交卷吗？");
        txt_desc.setVisibility(View.VISIBLE);
        EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        // Hiding the input field turns the shared dialog_input layout into a plain confirm dialog.
        edit_input.setVisibility(View.GONE);
        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);
        // Confirming only shows a toast, closes the dialog and finishes the activity; nothing is
        // sent from here.
        btn_dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(TestDetailActivity.this, "交卷成功");
                dlg.cancel();
                TestDetailActivity.this.finish();

            }


        });
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }

}
