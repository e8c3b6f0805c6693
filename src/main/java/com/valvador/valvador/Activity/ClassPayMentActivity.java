/*
 * Shows a class's details and price and takes the user through payment. onCreate parses the class
 * from the intent, refreshes the stored user on worker threads and fills the views. Commit slides
 * up a bar offering two channels; each channel builds a PayBean and calls pay, which asks the
 * server for a charge off the main thread. Codes passed to sendMessage are dispatched by
 * HandleMessages: 100 shows the balance, -1 shows a login-expired toast and closes, 1 carries the
 * charge reply, and -3 closes after the external payment screen returns OK. The outcome goes back
 * to the caller as a result intent.
 */
package com.valvador.valvador.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.PayBean;
import com.valvador.valvador.POJO.PayChargeInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.PaySync;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.LoadView;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.Locale;

public class ClassPayMentActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.pay_class_price)
    TextView price;
    @Bind(R.id.pay_class_title)
    TextView title;
    @Bind(R.id.pay_class_desc)
    TextView desc;
    @Bind(R.id.pay_class_pay_count)
    TextView counts;
    @Bind(R.id.pay_class_teacher)
    TextView teacher;
    @Bind(R.id.pay_class_thumb)
    ImageView thumb;
    @Bind(R.id.pay_class_commit)
    Button commit;
    @Bind(R.id.pay_class_yuebar)
    LinearLayout yuebar;
    @Bind(R.id.pay_class_yue)
    TextView yue;
    @Bind(R.id.pay_class_choosebar)
    RelativeLayout chooseBar;
    @Bind(R.id.pay_class_alipay)
    View chooseAlipay;
    @Bind(R.id.pay_class_check)
    CheckBox userBalance;
    @Bind(R.id.pay_class_wechat)
    View chooseWechat;
    /**
     * Loading dialog shown by pay. HandleMessages dismisses it on every message, which has no
     * effect when it is not showing.
     */
    Dialog dialog;
    ClassInfo classInfo;
    User user;
    private PayChargeInfo payChargeInfo;
    private PayBean payBean;

    /**
     * Slide-in and slide-out animations for chooseBar, loaded in initView; they must be set before
     * any click reaches chooseBar or the channel buttons.
     */
    private Animation popin;
    private Animation popout;

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = LoadView.getDialog(this, "操作请求中...");
        View view = View.inflate(this.getApplicationContext(), R.layout.activity_class_pay_ment, null);
        setContentView(view);
        user = MixApplication.getInstance().getData("currentUser", User.class);
        ButterKnife.bind(this);
        initActionBar(view);
        // The classInfo extra is a JSON object, and initView reads its fields right away, so the
        // extra must be present.
        classInfo = JSON.parseObject(getIntent().getStringExtra("classInfo"), ClassInfo.class);

        // Refreshes the user and reports 0 on success or -1 on failure or when no user is stored.
        // For 0, HandleMessages only dismisses the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                User temp = user == null ? null : UserInfoSync.getUserInfo(getApplicationContext(), user.getUser_id(), user.getSession_id());
                if (temp != null) {
                    user = temp;
                    sendMessage(0);
                } else {
                    sendMessage(-1);
                }
            }

        }).start();

        initView();
    }


    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "购买");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        // The right button is set INVISIBLE, so onClick needs no case for it.
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);

    }


    private void initView() {
        desc.setText(classInfo.getNote());
        // The Locale.CHINA currency format prints the yuan sign and two decimals; for example,
        // 12.5 becomes ¥12.50.
        price.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(classInfo.getPrice()));
        title.setText(classInfo.getTitle());
        counts.setText("" + classInfo.getMember_count());
        imageLoader.displayImage(classInfo.getImage_url(), thumb);
        teacher.setText(classInfo.getTeacher_name());
        // Both bars start hidden. yuebar appears only after a refreshed balance above zero, and
        // chooseBar only after commit.
        yuebar.setVisibility(View.GONE);
        commit.setOnClickListener(this);

        popin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_in_bottom);
        popout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_bottom);
        chooseBar.setVisibility(View.GONE);
        chooseBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBar.setVisibility(View.GONE);
                chooseBar.startAnimation(popout);
            }
        });

        // A second refresh, which reports 100 so that HandleMessages can show the balance. With no
        // stored user it sends nothing, and the -1 from the refresh in onCreate closes the screen
        // instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    User temp = UserInfoSync.getUserInfo(getApplicationContext(), user.getUser_id(), user.getSession_id());
                    if (temp != null) {
                        user = temp;
                        sendMessage(100);
                    } else {
                        sendMessage(-1);
                    }
                }
            }
        }).start();

        chooseAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payBean = new PayBean();
                // use_balance is "1" when the balance checkbox is ticked and "0" otherwise; the
                // channel string picks the payment method.
                payBean.setUse_balance(userBalance.isChecked()?"1":"0");
                payBean.setChannel("alipay");
                pay();
            }
        });

        chooseWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payBean = new PayBean();
                payBean.setUse_balance(userBalance.isChecked()?"1":"0");
                payBean.setChannel("wx");
                pay();
            }
        });
    }


    /**
     * Hides the channel bar, shows the dialog and fetches a charge on a worker thread. The result,
     * which may be null, arrives in HandleMessages as what 1 with the PayChargeInfo in obj.
     * payBean must be set first, as both channel listeners do.
     */
    private void pay() {
        chooseBar.setVisibility(View.GONE);
        chooseBar.startAnimation(popout);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayChargeInfo payChargeInfo = PaySync.getPayCharge(user, classInfo, "3", payBean);
                Message msg = new Message();
                msg.obj = payChargeInfo;
                msg.what = 1;
                sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_class_commit:
                chooseBar.setVisibility(View.VISIBLE);
                chooseBar.startAnimation(popin);
                break;

            case R.id.btn_actionbar_left:
                finish();
                break;

        }
    }


    @Override
    public void HandleMessages(Message msg) {
        dialog.dismiss();
        if (msg.what == 100) {
            // amount must be numeric text, or parseFloat throws. The balance row is shown only for
            // a positive amount.
            yue.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(Float.parseFloat(user.getAmount())));
            if (Float.parseFloat(user.getAmount()) > 0) {
                yuebar.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == -1) {
            Toast.makeText(getApplicationContext(), "登录状态已经失效，请重新登录", Toast.LENGTH_LONG).show();
            this.finish();
        } else if (msg.what == 1) {
            PayChargeInfo payChargeInfo = (PayChargeInfo) msg.obj;
            if (payChargeInfo == null) {
                // No reply, or one that could not be read: reported as a failed payment.
                payChargeInfo = new PayChargeInfo();
                payChargeInfo.setRec_msg("操作失败，请稍后重试！");
            }
            // On a rec_code of 1, balance_enough equal to "1" ends with a success result at once.
            // Any other value, including null, opens the external payment screen with the returned
            // charge.
            if (payChargeInfo != null && payChargeInfo.getRec_code() == 1) {
                if(payChargeInfo.getBalance_enough()!=null&&payChargeInfo.getBalance_enough().equals("1"))
                {
                    Intent data = new Intent();
                    data.putExtra("pay_result", "success");
                    data.putExtra("error_msg", "none");
                    data.putExtra("extra_msg", "none");

                    setResult(RESULT_OK, data);

                    finish();
                }else{
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target is resolved inside this app's own package as the class
                    // wxapi.WXPayEntryActivity, and its result returns to onActivityResult under
                    // REQUEST_CODE_PAYMENT.
                    ComponentName componentName = new ComponentName(packageName,
                            packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);

                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payChargeInfo.getCharge());

                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                }

            } else {
                ToastUtils.showToast(getApplicationContext(), payChargeInfo.getRec_msg());
                // Failures also finish with RESULT_OK, so callers must read the pay_result extra
                // ("fail" here) to tell outcomes apart. The message is in error_msg and the code
                // in extra_msg.
                Intent data = new Intent();
                data.putExtra("pay_result", "fail");
                data.putExtra("error_msg", payChargeInfo.getRec_msg());
                data.putExtra("extra_msg", payChargeInfo.getRec_code());
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (msg.what == -3) {
            finish();
        }
    }

    /**
     * Links the request started in HandleMessages to the check in onActivityResult.
     */
    static final int REQUEST_CODE_PAYMENT = 42324;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理结果
         */

        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only an OK result is forwarded: its data becomes this activity's result, and -3
            // makes HandleMessages finish. Any other result code leaves the screen open.
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                sendMessage(-3);

            }
        }
    }
}
