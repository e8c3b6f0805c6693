/*
 * Serves both account registration and password reset, chosen by the launching intent's flags: 0
 * registers, and any other value resets. The code button checks the phone number and the network,
 * then runs a background request for a verification code. The submit button does the same checks
 * and runs a request that sends the phone, password, code and device details. Both workers report
 * back through sendMessage, and HandleMessages dispatches on what: 0 code sent, 1 countdown tick,
 * 2 success, 3 code failure, 4 submit failure. The shared Timer and the times field drive the
 * countdown that keeps the code button disabled between requests.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.Util.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import open.nuatar.nuatarz.Tools.Androids;

//注册或者重置密码界面
public class RegOrResetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown in seconds for the code button, set to 60 for each code sent. Each timer tick
     * decrements it first, so the label shows 59 down to 0, and the 61st tick (times = -1)
     * re-enables the button.
     */
    int times = 60;// 60秒的时间间隔
    /**
     * Posts the countdown ticks. A cancelled java.util.Timer rejects any later schedule, so it is
     * replaced whenever the countdown ends.
     */
    Timer timer;
    /**
     * 0 means registration and any other value means password reset; it also picks the type "1" or
     * "2" sent with both requests.
     */
    int flag;
    EditText phone, pwd, code;
    Button codebtn, reg;
    RelativeLayout shadow;
    TextView reg_alerts;

    private LinearLayout linear_validcode = null;
    private LinearLayout linear_pwd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_reg, null);
        setContentView(view);
        // 0注册 1密码重置
        Intent i = getIntent();
        // This must be set before initActionBar, which picks the title and button text from it.
        flag = i.getFlags();

        phone = (EditText) findViewById(R.id.reg_usr);
        pwd = (EditText) findViewById(R.id.reg_pwd);
        code = (EditText) findViewById(R.id.reg_code);
        codebtn = (Button) findViewById(R.id.reg_getcode);
        reg = (Button) findViewById(R.id.reg_reg);
        shadow = (RelativeLayout) findViewById(R.id.reg_shadow);
        reg_alerts = (TextView) findViewById(R.id.reg_alerts);

        linear_validcode = (LinearLayout) findViewById(R.id.linear_validcode);
        linear_pwd = (LinearLayout) findViewById(R.id.linear_pwd);

        // Submitting stays disabled until a code request succeeds (message 0). The text watchers
        // change only its colours, never whether it is enabled.
        reg.setEnabled(false);
        initActionBar(view);

        reg_alerts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The agreement page is the server base URL from resources plus "readme", shown by
                // AboutActivity with its own title.
                i.putExtra("url", getResources().getString(R.string.api_server) + "readme");
                i.putExtra("title", "注册协议");
                i.setClass(getApplicationContext(), AboutActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        hideShadow();
        timer = new Timer();
        // Worker for the code request, stored under "getCode" and started by the code button. A
        // null reply or any rec_code other than 1 is posted as message 3, with the reply attached
        // so its text can be shown.
        storeThread("getCode", new Thread(new Runnable() {

            @Override
            public void run() {
                String imei = Androids.getIMEI(getApplicationContext());
                CodeMsg codeMsg = UserInfoSync.getVerCode(getApplicationContext(),
                        phone.getText().toString(), imei,
                        flag == 0 ? "1" : "2");
                Message msg = new Message();
                msg.obj = codeMsg;
                if (codeMsg != null && codeMsg.getRec_code() == 1) {// 成功
                    msg.what = 0;
                    sendMessage(msg);
                } else {
                    msg.what = 3;
                    sendMessage(msg);
                }
            }
        }));

        codebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty number, then format, then network. Only when all pass
                // is the button greyed and disabled before the request starts, so a second tap
                // cannot send another request while one is pending.
                if (phone.getText().length() > 0) {
                    // 判断是否是正确的手机号码
                    if (!isMobile(phone.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_LONG).show();
                    } else if (!NetUtil.checkNetworkStatus(getApplicationContext())) {
                        ToastUtils.showToast(getApplicationContext(), "没有网络连接");
                    } else {
                        codebtn.setBackgroundColor(Color.LTGRAY);
                        codebtn.setEnabled(false);
                        startStoreThread("getCode");
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "手机号码不能为空！");
                }
            }

        });

        // Worker for the submit request, stored under "reg". rec_code 1 posts message 2, and a
        // null reply or any other code posts message 4.
        storeThread("reg", new Runnable() {

            @Override
            public void run() {
                String imei = Androids.getIMEI(getApplicationContext());
                // Device string of model, SDK level and release, joined by commas.
                String sys_ver = android.os.Build.MODEL + ","
                        + android.os.Build.VERSION.SDK + ","
                        + android.os.Build.VERSION.RELEASE;
                CodeMsg codeMsg = UserInfoSync.regOrfind(getApplicationContext(),
                        phone.getText().toString(), pwd.getText().toString(),
                        code.getText().toString(), imei,
                        Util.getDeviceType(), sys_ver,
                        flag == 0 ? "1" : "2");
                Message msg = new Message();
                msg.obj = codeMsg;
                if (codeMsg != null && codeMsg.getRec_code() == 1) {// 成功
                    msg.what = 2;
                    sendMessage(msg);
                } else {
                    msg.what = 4;
                    sendMessage(msg);
                }
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same phone checks as the code button, plus a non-empty password and code. The
                // loading shadow shown here is hidden by HandleMessages when the reply arrives.
                if (phone.getText().toString().equals("")
                        || pwd.getText().toString().equals("")
                        || code.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "手机号和密码，验证码都不能为空!", Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (!isMobile(phone.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_LONG).show();
                    } else if (!NetUtil.checkNetworkStatus(getApplicationContext())) {
                        ToastUtils.showToast(getApplicationContext(), "没有网络连接");
                    } else {
                        showShadow();// 显示正在加载视图
                        startStoreThread("reg");
                    }
                }
            }
        });

        // The three fields use the same watcher, so the button colour follows whichever field
        // changes.
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setRegBtnSwitchBG();
                return;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setRegBtnSwitchBG();
                return;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setRegBtnSwitchBG();
                return;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the submit button in blue when phone, password and code are all non-empty, and the
     * normal drawable otherwise. This sets the look only; enabling happens in HandleMessages.
     */
    private void setRegBtnSwitchBG() {
        String name = phone.getText().toString();
        String password = pwd.getText().toString();
        String validCode = code.getText().toString();

        if (name == null || password == null || validCode == null) {
            reg.setBackgroundResource(R.drawable.icon_bg_button_login_normal);
            reg.setTextColor(0xFFfcf6f9);
            return;
        }

        if (name.length() > 0 && password.length() > 0
                && validCode.length() > 0) {
            reg.setBackgroundColor(Color.parseColor("#1b97ea"));
            reg.setTextColor(Color.parseColor("#e1e1e1"));
        } else {
            reg.setBackgroundResource(R.drawable.icon_bg_button_login_normal);
            reg.setTextColor(0xFFfcf6f9);
        }
    }

    //显示正在加载
    public void showShadow() {
        shadow.setVisibility(View.VISIBLE);
    }

    //隐藏正在加载
    public void hideShadow() {
        shadow.setVisibility(View.GONE);
    }

    /**
     * Sets the bar title and the submit button text from flag, so flag must already be set. Both
     * back controls are routed to onClick below.
     */
    private void initActionBar(View view) {
        TextView txt_actionbar_title = (TextView) findViewById(R.id.txt_actionbar_title);
        if (flag == 0) {
            txt_actionbar_title.setText("注册");
            reg.setText("注册");
        } else {
            txt_actionbar_title.setText("密码重置");
            reg.setText("重置");
        }
        ImageView btn_actionbar_left = (ImageView) findViewById(R.id.btn_actionbar_left);
        btn_actionbar_left.setOnClickListener(this);

        TextView btn_back_login = (TextView) findViewById(R.id.btn_back_login);
        btn_back_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.btn_back_login:
                // Goes back to login by starting LoginActivity and closing this screen, whereas
                // the bar's arrow only closes it.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void HandleMessages(Message message) {
        // Runs for every message, ticks included, so the shadow is gone as soon as any reply or
        // tick arrives.
        hideShadow();// 隐藏正在加载视图

        // A code that arrives after the screen is left starts no countdown: its timer is cancelled.
        if (message.what == 0 && !isFinishing()) {
            reg.setEnabled(true);
            codebtn.setBackgroundColor(Color.LTGRAY);
            codebtn.setEnabled(false);
            times = 60;
            // First tick after one second, then one each second, each posted back here as message
            // 1.
            timer.schedule(new TimerTask() {
                public void run() {
                    sendMessage(1);
                }
            }, 1000, 1000);
        } else if (message.what == 1) {// 倒计时
            times--;
            if (times >= 0) {
                codebtn.setText("验证码(" + times + ")");
            } else {
                // The countdown is over: its timer stops, and a fresh one waits for the next code.
                timer.cancel();
                // The next message 0 schedules on this new instance, because scheduling on the
                // cancelled one would throw.
                timer = new Timer();
                codebtn.setEnabled(true);
                codebtn.setBackgroundColor(Color.RED);
                codebtn.setText("验证码");
            }
        } else if (message.what == 2) {// 创建成功！
            // Only flags 0 and 1 show a toast; any other flag closes the screen without one.
            if (flag == 0) {
                ToastUtils.showToast(getApplicationContext(), "注册成功！");
            } else if (flag == 1) {
                ToastUtils.showToast(getApplicationContext(), "密码重置成功！");
            }
            finish();
        } else if (message.what == 3) {
            // A failed code request gives the button back at once, with no countdown. Server text
            // is shown only when a reply object came back.
            codebtn.setEnabled(true);
            codebtn.setBackgroundColor(Color.RED);
            CodeMsg codeMsg = (CodeMsg) message.obj;
            if (codeMsg != null) {
                ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
            }
        } else if (message.what == 4) {
            CodeMsg codeMsg = (CodeMsg) message.obj;
            if (codeMsg != null) {
                ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so none are posted after the screen is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    // 验证手机格式
    public boolean isMobile(String userCode) {
        // Eleven digits in all: 13, 14 or 18 followed by any digit, or 15 followed by any digit
        // except 4, then eight more digits. For example, 13812345678 matches, while 15412345678
        // and 17012345678 do not.
        String str = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(userCode);

        return m.matches();
    }

}
