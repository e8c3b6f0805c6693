/*
 * Lets the user fill in five profile fields and saves them when the screen is destroyed. onCreate
 * loads the current User from MixApplication under "currentUser" and fills the five TextViews.
 * Each row opens an input dialog that only changes its own TextView and sets isUpdateInfo. In
 * onDestroy, if any edit was made, all five texts are copied into user, and editUserInfoThread
 * sends it with UserInfoSync.editCompleteUserInfo. The outcome comes back through sendMessage to
 * HandleMessages, which shows a toast and, on success, stores user back under "currentUser".
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;

public class UserContinueStudyActivity extends BaseActivity implements OnClickListener {
    private TextView tv_name = null;
    private TextView tv_idcard = null;
    private TextView tv_accountingNum = null;
    private TextView tv_accountingOrg = null;
    private TextView tv_complany = null;
    /**
     * Any accepted dialog input sets this and nothing resets it; it decides whether onDestroy
     * saves.
     */
    private boolean isUpdateInfo = false;
    /**
     * This is read in onCreate before initView, which dereferences it, so the stored "currentUser"
     * must be present.
     */
    private User user = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(),
                R.layout.activity_user_continuestudy, null);
        setContentView(view);
        user = MixApplication.getInstance().getData("currentUser", User.class);
        initActionBar(view);
        initView();
    }

    private void initView() {
        RelativeLayout re_name = (RelativeLayout) findViewById(R.id.re_name);
        RelativeLayout re_idcard = (RelativeLayout) findViewById(R.id.re_idcard);
        RelativeLayout re_accountingNum = (RelativeLayout) findViewById(R.id.re_accountingNum);
        RelativeLayout re_accountingOrg = (RelativeLayout) findViewById(R.id.re_accountingOrg);
        RelativeLayout re_complany = (RelativeLayout) findViewById(R.id.re_complany);

        re_name.setOnClickListener(this);
        re_idcard.setOnClickListener(this);
        re_accountingNum.setOnClickListener(this);
        re_accountingOrg.setOnClickListener(this);
        re_complany.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_accountingNum = (TextView) findViewById(R.id.tv_accountingNum);
        tv_accountingOrg = (TextView) findViewById(R.id.tv_accountingOrg);
        tv_complany = (TextView) findViewById(R.id.tv_complany);

        // A null field shows as an empty string. On saving, all five texts are written back, so a
        // field that was null returns as an empty string.
        tv_name.setText(user.getReal_name() == null ? "" : user.getReal_name());
        tv_idcard.setText(user.getId_no() == null ? "" : user.getId_no());
        tv_accountingNum.setText(user.getCredential_no() == null ? "" : user.getCredential_no());
        tv_accountingOrg.setText(user.getIssuing_authority() == null ? "" : user.getIssuing_authority());
        tv_complany.setText(user.getWork_unit() == null ? "" : user.getWork_unit());
    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "完善个人信息");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back,
                View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back,
                View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.re_name:
                // Each row passes its own TextView, and the dialog writes accepted input straight
                // into it.
                showDialogForInputText("真实姓名", "", "", tv_name);
                break;
            case R.id.re_idcard:
                showDialogForInputText("身份证号", "", "", tv_idcard);
                break;
            case R.id.re_accountingNum:
                showDialogForInputText("从业证号", "", "", tv_accountingNum);
                break;
            case R.id.re_accountingOrg:
                showDialogForInputText("发证机关", "", "", tv_accountingOrg);
                break;
            case R.id.re_complany:
                showDialogForInputText("单位名称", "", "", tv_complany);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (isUpdateInfo) {
            // All five fields are copied, not only the edited ones, because the TextViews hold the
            // latest values.
            user.setReal_name(tv_name.getText().toString());
            user.setId_no(tv_idcard.getText().toString());
            user.setCredential_no(tv_accountingNum.getText().toString());
            user.setIssuing_authority(tv_accountingOrg.getText().toString());
            user.setWork_unit(tv_complany.getText().toString());
            // The save runs on a new thread started while the activity is being destroyed.
            new Thread(new editUserInfoThread()).start();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finish before the key is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void HandleMessages(Message message) {
        // what 0 marks the save result; arg1 0 means success and any other value means failure.
        if (message.what == 0) {
            if (message.arg1 == 0) {
                ToastUtils.showToast(getApplicationContext(), "修改成功！");
                // Only a confirmed save writes user back to the store.
                MixApplication.getInstance().putData("currentUser", user);
            } else {
                ToastUtils.showToast(getApplicationContext(), "修改失败！");
            }
        }
    }

    private class editUserInfoThread implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            CodeMsg codeMsg = UserInfoSync.editCompleteUserInfo(getApplicationContext(), user);
            // A rec_code of 1 maps to arg1 0, the success value HandleMessages checks, and any
            // other rec_code becomes arg1 1.
            if (codeMsg.getRec_code() == 1) {
                msg.arg1 = 0;
                sendMessage(msg);
            } else {
                msg.arg1 = 1;
                sendMessage(msg);
            }
        }

    }

    /**
     * Shows the shared dialog_input layout as a one-line editor with the given title. On OK the
     * trimmed text replaces textView's text; on Cancel nothing changes.
     */
    private void showDialogForInputText(String title, String content, String hintContent,
                                        final TextView textView) {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        //注意：必须在window.setContentView，否则不起作用
        Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//此句如果不加，dialogwindow中EditText不能编辑
        window.setContentView(R.layout.dialog_input);
        TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
        tv_title.setText(title);
        final EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        edit_input.setHint(hintContent);
        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so "  abc  " becomes "abc" and an entry of only
                // spaces counts as empty.
                String input = edit_input.getText().toString().trim();
                if (input.length() == 0) {
                    // Empty input keeps the dialog open with a toast and does not set
                    // isUpdateInfo.
                    ToastUtils.showToast(UserContinueStudyActivity.this.getApplicationContext(),
                            "输入不能为空");
                } else {
                    isUpdateInfo = true;
                    textView.setText(input);
                    dlg.cancel();
                }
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
