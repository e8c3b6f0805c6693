/*
 * Personal center screen. Tapping the header row opens UserCenterDetailActivity, the logout button
 * asks for confirmation in a dialog, and the left action-bar button closes the screen. Confirming
 * the dialog hands the exit to SendBroadcasterHelper.existSys with the application context and
 * then closes the dialog. On that path this activity does not call finish itself.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Broadcast.SendBroadcasterHelper;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;

public class UserCenterActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(),
                R.layout.activity_user_center, null);
        setContentView(view);
        initActionBar(view);
        initView();
    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "个人中心");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back,
                View.VISIBLE, this);
        // The right button is hidden; onClick has no case for its id, so a click would fall to
        // default.
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    private void initView() {
        RelativeLayout re_myinfo_header = (RelativeLayout) findViewById(R.id.re_myinfo_header);
        re_myinfo_header.setOnClickListener(this);
        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.re_myinfo_header:
                // Opens the detail screen on top, and this screen stays behind it because finish
                // is not called.
                startActivity(new Intent(getApplicationContext(), UserCenterDetailActivity.class));
                break;
            case R.id.btn_logout:
                showDialogForExist();
                break;
            default:
                break;
        }
    }

    private void showDialogForExist() {
        // dlg is a local that both button listeners capture, and each of them closes this same
        // dialog instance.
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        //注意：必须在window.setContentView，否则不起作用
        Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//此句如果不加，dialogwindow中EditText不能编辑
        window.setContentView(R.layout.dialog_input);
        // The shared dialog_input layout becomes a yes/no prompt: the title and description are
        // filled in and the input field is hidden.
        TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
        tv_title.setText("退出");
        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        txt_desc.setText("确定要退出程序吗？");
        txt_desc.setVisibility(View.VISIBLE);
        EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        edit_input.setVisibility(View.GONE);
        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SendBroadcasterHelper.existSys(getApplicationContext());
                dlg.cancel();

            }


        });
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and changes nothing else.
                dlg.cancel();
            }
        });


    }

}
