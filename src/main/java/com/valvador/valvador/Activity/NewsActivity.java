/*
 * Hosts a FrontNews view inside the linear container of the common layout, under an action bar
 * titled 资讯 whose left button closes the screen.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.View.FrontNews;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(getApplicationContext(), R.layout.activity_common, null);
        setContentView(rootView);

        initActionBar(rootView);


        // Built with the activity itself as context, unlike the inflate call above, which uses the
        // application context.
        FrontNews mFrontNews = new FrontNews(this);

        LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.linear);
        linear.addView(mFrontNews);
    }

    private void initActionBar(View rootView) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(rootView, "资讯");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), rootView, R.mipmap.icon_back, View.VISIBLE, this);
        // The share button is set INVISIBLE, so it keeps its space in the bar but is not shown.
        actionBarUtils.initActionBarRightFirstBtn(rootView, R.mipmap.bar_icon_share, View.INVISIBLE, this);
    }


    @Override
    public void onClick(View v) {
        // Only btn_actionbar_left is handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
        }

    }
}
