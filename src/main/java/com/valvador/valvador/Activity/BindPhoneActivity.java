/*
 * Binds a phone number to the current user in two steps on one screen, using a single input field
 * and button. The first click checks the number and asks the server for a verification code. The
 * second click sends the code with the saved number and the user's id and session. Network calls
 * run on background threads and report back through sendMessage; HandleMessages then updates the
 * screen on the UI side. The isCommitPhone flag decides which step a click performs, and a
 * successful bind returns the number to the caller as the activity result.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import open.nuatar.nuatarz.Tools.Androids;

/**
 * 绑定手机号码界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_input = null;
    /**
     * Set by the bind thread and read in HandleMessages for the toast text. This is safe to read
     * there on success because arg1 is 0 only when codeMsg is non-null.
     */
    CodeMsg codeMsg;
    private Button btn_commit = null;
    /**
     * False while the field holds the phone number and true once a code request has succeeded.
     * Only HandleMessages sets it, and nothing sets it back to false.
     */
    private boolean isCommitPhone = false;
    /**
     * Captured on the first step and reused for binding and for the result extra, because after
     * that step the input field holds the code instead.
     */
    private String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_bind_phone, null);
        setContentView(view);
        // Passes the activity as the action bar's click listener, so the back button reaches
        // onClick below; the commit button gets its own listener.
        initActionBar(view);
        edit_input = (EditText) findViewById(R.id.edit_input);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCommitPhone == false) {
                    // Read on the UI thread before the worker starts, so the thread uses the
                    // number exactly as it was clicked.
                    phone = edit_input.getText().toString();
                    //请求网络获取验证码
                    if (phone.length() > 0) {
                        if (isMobile(phone)) {
                            //使用多线程进行网络请求操作
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //获取将要获取验证码的设备的IMEI号码
                                    final String imei = Androids.getIMEI(getApplicationContext());
                                    // The number, the device IMEI and the literal "3" are passed
                                    // through unchanged. A null result counts as a failure below.
                                    final CodeMsg msg = UserInfoSync.getVerCode(getApplicationContext(), phone, imei, "3");
                                    Message message = new Message();
                                    // what 0 marks the code-request result and arg1 carries the
                                    // outcome: 0 means the server returned rec_code 1, and 1 means
                                    // anything else.
                                    message.what = 0;
                                    if (msg != null && msg.getRec_code() == 1) {
                                        message.arg1 = 0;
                                        sendMessage(message);
                                    } else {
                                        message.arg1 = 1;
                                        // With no response obj is null, and HandleMessages then
                                        // shows String.valueOf(null), which is the text "null".
                                        message.obj = msg != null ? msg.getRec_msg() : null;
                                        sendMessage(message);
                                    }
                                }
                            }).start();
                        } else {
                            //如果不是手机号码
                            ToastUtils.showToast(getApplicationContext(), "手机号码不合法");
                        }
                    } else {
                        //未填写手机号码
                        ToastUtils.showToast(getApplicationContext(), "手机号码不能为空！");
                    }
                } else {
                    //如果当前用户已经提交过手机号码
                    //请求网络绑定当前的用户
                    if (edit_input.getText().toString().length() > 0) {
                        //验证码内容的长度合法
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 开启多线程进行网络请求操作
                                // 获取当前用户的信息
                                User user = MixApplication.getInstance().getData("currentUser", User.class);
                                // Requires a User stored under "currentUser". The code is read
                                // from the field again here, on the worker thread, as it is when
                                // the thread runs.
                                codeMsg = UserInfoSync.BindPhone(getApplicationContext(), phone, edit_input.getText().toString(), user.getUser_id(), user.getSession_id());
                                Message message = new Message();
                                // what 1 marks the bind result. On failure the toast reads codeMsg
                                // directly, so no obj is attached.
                                message.what = 1;
                                if (codeMsg != null && codeMsg.getRec_code() == 1) {
                                    //绑定成功
                                    message.arg1 = 0;
                                    sendMessage(message);
                                } else {
                                    //绑定失败
                                    message.arg1 = 1;
                                    sendMessage(message);
                                }
                            }
                        }).start();
                    } else {
                        //验证码内容的长度不合法，不进行后续操作
                        ToastUtils.showToast(getApplicationContext(), "验证码不能为空！");
                    }
                }
            }
        });
    }

    /**
     * 设置ActionBar的信息
     *
     * @param view 根节点
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        //设置标题
        actionBarUtils.initActionBarTitle(view, "绑定手机号码");
        //设置左侧按钮
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        //隐藏第一个按钮
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
        }
    }

    /**
     * 处理多线程消息
     */
    @Override
    public void HandleMessages(Message message) {
        // Any what other than 0 is treated as the bind result.
        if (message.what == 0) {
            //获取验证码处理
            if (message.arg1 == 0) {
                //请求网络成功，服务器也返回预期信息
                ToastUtils.showToast(getApplicationContext(), "获取验证码成功，请输入验证码");
                // Switches the screen to code entry: the button text changes, the field is cleared
                // and the hint is updated, so the same controls take the code.
                btn_commit.setText("绑定");
                edit_input.setText("");
                edit_input.setHint("请输入验证码");
                //将当前手机号码已经提交的状态改为提交状态
                isCommitPhone = true;
            } else {
                //服务端返回异常信息提示
                ToastUtils.showToast(getApplicationContext(), String.valueOf(message.obj));
            }
        } else {
            //根据验证码进行绑定操作
            if (message.arg1 == 0) {
                //绑定成功后，toast提示成功信息
                ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
                //将手机号返回给调用界面
                Intent it = new Intent();
                // The caller reads the bound number from the "phone" extra of a RESULT_OK result.
                it.putExtra("phone", phone);
                setResult(RESULT_OK, it);
                finish();
            } else if (codeMsg != null) {
                //绑定失败，toast提示绑定失败信息
                ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
            }
        }
    }

    /**
     * 正则匹配是不是合法的手机号码
     */
    public boolean isMobile(String userCode) {
        // Accepts exactly 11 digits that start with 13, 14, 15 (with any third digit except 4) or
        // 18. For example, "13812345678" matches, while "15412345678" and "17012345678" do not.
        String pattern = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(pattern);
        Matcher ma = p.matcher(userCode);
        return ma.matches();
    }
}
