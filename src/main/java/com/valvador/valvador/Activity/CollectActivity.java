/*
 * Shows the user's saved items as two swappable panels under a two-tab action bar. onCreate builds
 * the bar and both panels, puts the class panel into the content frame and styles the video tab as
 * chosen. Each tab tap restyles both tabs and swaps which panel sits in the frame. The back button
 * closes the screen, and the right bar button opens the screen for adding a new question.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.View.FrontClass;
import com.valvador.valvador.View.FrontWenda;

/**
 * 我的收藏Activity
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels, assigned in initView and restyled on every tab switch.
     */
    private TextView txt_actionbar_video = null;
    private TextView txt_actionbar_weda = null;

    FrontClass cClass;
    FrontWenda cWenda;

    private FrameLayout content;
    /**
     * The u colors style the tab not chosen (white text on red) and the c colors style the chosen
     * tab (dark text on white).
     */
    int uct_Color = Color.parseColor("#ffffff");
    int ucb_Color = Color.parseColor("#ea6252");

    int cct_Color = Color.parseColor("#545454");
    int ccb_Color = Color.parseColor("#FFFFFF");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is also handed to initActionBar so the bar buttons can be found inside
        // it.
        View view=View.inflate(getApplicationContext(), R.layout.activity_collect,null);
        setContentView(view);
        initActionBar(view);

        // initView must run before the color calls below, because it is what assigns the two text
        // views.
        initView();
        txt_actionbar_video.setBackgroundColor(ccb_Color);
        txt_actionbar_video.setTextColor(cct_Color);
        txt_actionbar_weda.setBackgroundColor(ucb_Color);
        txt_actionbar_weda.setTextColor(uct_Color);
    }

    private void initView() {
        // Both panels are built once here and kept. Tab switches only detach and reattach these
        // same objects, so each panel stays alive while hidden.
        cClass = new FrontClass(getApplicationContext(),"1",false);
        cClass.hideMenuBar();
        cWenda = new FrontWenda(getApplicationContext(),"1");
        content = (FrameLayout) findViewById(R.id.my_collect_content);
        // Clearing first keeps exactly one panel in the frame.
        content.removeAllViews();
        content.addView(cClass);
        txt_actionbar_video = (TextView) findViewById(R.id.txt_actionbar_video);
        txt_actionbar_video.setOnClickListener(this);

        txt_actionbar_weda = (TextView) findViewById(R.id.txt_actionbar_weda);
        txt_actionbar_weda.setOnClickListener(this);
    }


    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils=new ActionBarUtils();
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(),view, R.mipmap.icon_back,View.VISIBLE,this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.add, View.VISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_actionbar_left:
                this.finish();
                break;
            case R.id.txt_actionbar_video:
                // Same styling as in onCreate: video is chosen and the other tab is shown as not
                // chosen.
                this.txt_actionbar_video.setBackgroundColor(ccb_Color);
                this.txt_actionbar_video.setTextColor(cct_Color);
                this.txt_actionbar_weda.setBackgroundColor(ucb_Color);
                this.txt_actionbar_weda.setTextColor(uct_Color);
                this.content.removeAllViews();
                this.content.addView(this.cClass);
                break;
            case R.id.txt_actionbar_weda:
                this.txt_actionbar_video.setBackgroundColor(ucb_Color);
                this.txt_actionbar_video.setTextColor(uct_Color);
                this.txt_actionbar_weda.setBackgroundColor(ccb_Color);
                this.txt_actionbar_weda.setTextColor(cct_Color);
                this.content.removeAllViews();
                this.content.addView(this.cWenda);
                break;
            // Opens the add screen on top. This screen stays on the back stack.
            case R.id.btn_actionbar_right_one:
                Intent i = new Intent();
                i.setClass(getApplicationContext(),AddWenDaActivity.class);
                startActivity(i);
                break;
        }
    }
}
