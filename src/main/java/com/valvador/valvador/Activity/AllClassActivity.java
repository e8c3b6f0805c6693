/*
 * Screen titled "全部课程" that inflates the shared common layout and adds one FrontClass view to its
 * linear container. The action bar's back button closes it.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.View.FrontClass;

public class AllClassActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_common, null);
        setContentView(view);

        initActionBar(view);

        // The FrontClass view is built in code and appended to R.id.linear, which must exist in
        // activity_common.
        FrontClass frc = new FrontClass(this,null,false);


        LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
        linear.addView(frc);

    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar(View view){
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "全部课程");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        // The right button is set up but hidden, so only the left button's id can reach onClick.
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.bar_icon_share, View.INVISIBLE, this);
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
