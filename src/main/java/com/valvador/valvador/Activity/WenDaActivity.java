/*
 * Shows every question in a FrontWenda list under an action bar titled for questions and answers.
 * The action bar's left button closes the screen and its right button opens AddWenDaActivity. Both
 * send their clicks to this activity's onClick, which tells them apart by the view ids that
 * ActionBarUtils gives those buttons.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.View.FrontWenda;

/**
 * 问答：全部问题，可搜索；右上角按钮去提问
 */
public class WenDaActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getApplicationContext(), R.layout.activity_wen_da, null);
        setContentView(rootView);

        initActionBar(rootView);

        // isMy为空即查询全部问答
        FrontWenda mFrontWenda = new FrontWenda(getApplicationContext(), null);
        LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.linear);
        linear.addView(mFrontWenda);
    }

    private void initActionBar(View rootView) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(rootView, "问答");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), rootView, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(rootView, R.mipmap.add, View.VISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.btn_actionbar_right_one:
                Intent i = new Intent();
                i.setClass(getApplicationContext(), AddWenDaActivity.class);
                // Started with startActivity, so no result comes back to this screen.
                startActivity(i);
                break;
        }
    }
}
