/*
 * Read-only detail screen for a question. It shows the title and body passed in the launching
 * intent under an action bar whose back button closes the screen.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;

public class AskDetialActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.ask_aty_info)
    TextView info;

    @Bind(R.id.ask_aty_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_ask_detial, null);
        setContentView(view);

        initActionBar(view);

        // Binding runs after setContentView, which lets it find info and title. initActionBar
        // works on the inflated view directly and does not depend on it.
        ButterKnife.bind(this);

        Intent i = getIntent();

        // The text comes only from the intent's "info" and "title" extras. Nothing is fetched on
        // this screen.
        info.setText(i.getStringExtra("info"));
        title.setText(i.getStringExtra("title"));
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar(View view){
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "疑难详情");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
