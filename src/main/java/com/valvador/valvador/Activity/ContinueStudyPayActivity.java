/*
 * Lets the user pick a continuing-study course and pay for it. Courses load on a worker thread and
 * reach the UI as message 0 in HandleMessages. Tapping a course records its price and id and opens
 * the payment bar, unless the user's personal details are incomplete. A channel tap sends the
 * charge request on another thread, and its reply arrives as message 1. That reply either finishes
 * at once, when the balance covers the price, or launches the payment screen. A successful outcome
 * goes to the class-choice screen through message -4. The user object is shared by the threads and
 * by the price display.
 */
package com.valvador.valvador.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvador.valvador.Adapter.ContinueStudyPayAdapter;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.ContinueStudyPayBean;
import com.valvador.valvador.POJO.PayBean;
import com.valvador.valvador.POJO.PayChargeInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.SyncData.PaySync;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.LoadView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 续学选课Activity
 */
public class ContinueStudyPayActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView = null;
    private ContinueStudyPayAdapter mContinueStudyPayAdapter = null;
    /**
     * The course in focus. It is taken from the app data store at start and reset on each list
     * load and each item tap.
     */
    private ContinueStudyPayBean mCourse;

    private List<ContinueStudyPayBean> mContinueStudyPayBeanList = null;

    /**
     * Volatile because worker threads replace it with a refreshed copy while the UI thread reads
     * it.
     */
    private volatile User user = null;
    private TextView pay_class_yue = null;
    private TextView pay_class_price = null;

    /**
     * Price of the tapped course. It stays 0 until a course is tapped.
     */
    private float mPrice = 0;
    private String mCourse_id = null;

    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy.
     */
    public static ContinueStudyPayActivity mInstance = null;

    private Animation popin;
    private Animation popout;
    RelativeLayout chooseBar;
    View chooseAlipay;
    View chooseWechat;

    CheckBox userBalance;
    private PayBean payBean;
    private PayChargeInfo payChargeInfo;

    /**
     * Identifies the payment screen's reply in onActivityResult. Every other request code is
     * treated as a return from a non-payment screen.
     */
    private static final int REQUEST_CODE_PAYMENT = 42324;

    private Dialog dialog;
    /**
     * Once set to true in showPay it is never reset, so the details check runs only until it first
     * passes.
     */
    private boolean isPersonalInfoOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_continuestudypay, null);
        setContentView(view);
        mInstance = this;
        // Cached user from the app store. The thread below swaps in a fresh copy from the server
        // and keeps the cached one if that call returns null.
        user = MixApplication.getInstance().getData("currentUser",User.class);

        ButterKnife.bind(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    User temp = UserInfoSync.getUserInfo(getApplicationContext(), user.getUser_id(), user.getSession_id());
                    if (temp != null) {
                        user = temp;
                    }
                }
            }
        }).start();

        try {
            // Restores the last course stored under "continue". Message 0 then checks its purchase
            // flag, even before the list loads.
            mCourse = MixApplication.getInstance().getData("continue",ContinueStudyPayBean.class);
            sendMessage(0);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The loading dialog shown by pay(). HandleMessages dismisses it at the start of every
        // message.
        dialog = LoadView.getDialog(this, "操作请求中...");

        initActionBar(view);

        chooseBar = (RelativeLayout) findViewById(R.id.pay_class_choosebar);
        chooseAlipay = findViewById(R.id.pay_class_alipay);
        userBalance = (CheckBox) findViewById(R.id.pay_class_check);
        pay_class_yue = (TextView) findViewById(R.id.pay_class_yue);
        pay_class_price = (TextView) findViewById(R.id.pay_class_price);
        chooseWechat = findViewById(R.id.pay_class_wechat);



        // 初始化ContinueStudyPayBean视图
        mListView = (ListView) findViewById(R.id.listview);
        // The list must exist before the loader thread starts, because message 0 adds to it. The
        // adapter is refreshed only when message 0 arrives.
        mContinueStudyPayBeanList = new ArrayList<>();
        // 初始化数据(异步请求数据)
        new Thread(new ContinueStudyPayBeanThread()).start();
        mContinueStudyPayAdapter = new ContinueStudyPayAdapter(ContinueStudyPayActivity.this, mContinueStudyPayBeanList);
        mListView.setAdapter(mContinueStudyPayAdapter);
        // 选择课程
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String price = ((ContinueStudyPayBean) adapterView.getAdapter().getItem(i)).getPrice();
                // The price string is parsed as a float, and a null price counts as 0.
                mPrice = price == null ? 0 : Float.valueOf(price);
                mCourse = (ContinueStudyPayBean) adapterView.getAdapter().getItem(i);
                mCourse_id = ((ContinueStudyPayBean) adapterView.getAdapter().getItem(i)).getCourse_id();
                // The tapped item also becomes mCourse, replacing whatever the list load chose.
                showPay();
            }
        });

        popin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_in_bottom);
        popout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_slide_out_bottom);

        // The payment bar starts hidden. A tap anywhere on it hides it again with the slide-out
        // animation.
        chooseBar.setVisibility(View.GONE);
        chooseBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBar.setVisibility(View.GONE);
                chooseBar.startAnimation(popout);
            }
        });
        chooseAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBean = new PayBean();
                // Each channel tap builds a new PayBean. It records whether the balance box is
                // ticked ("1") or not ("0") and the channel name.
                payBean.setUse_balance(userBalance.isChecked() ? "1" : "0");
                payBean.setChannel("alipay");
                pay();
            }
        });

        chooseWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBean = new PayBean();
                payBean.setUse_balance(userBalance.isChecked() ? "1" : "0");
                payBean.setChannel("wx");
                pay();
            }
        });

        userBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Shown price is the course price minus the balance, in yuan. For example, a
                    // price of 120 and an amount of "30" show ¥90.00.
                    pay_class_price.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mPrice - Float.valueOf(user.getAmount())));
                } else {
                    pay_class_price.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mPrice));
                }
            }
        });
    }

    /**
     * Hides the bar and shows the dialog, then builds the charge on a worker thread. The reply is
     * always posted as message 1, with a null obj when the call returns nothing.
     */
    private void pay() {
        chooseBar.setVisibility(View.GONE);
        chooseBar.startAnimation(popout);

        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ClassInfo classInfo = new ClassInfo();
                classInfo.setPrice(mPrice);
                classInfo.setClass_id(mCourse_id);
                // The charge uses the current mPrice, mCourse_id and payBean, so a course and a
                // channel must both be chosen first.
                PayChargeInfo payChargeInfo = PaySync.getPayCharge(user, classInfo, "A", payBean);

                //发Handle信息
                Message msg = new Message();
                msg.obj = payChargeInfo;
                msg.what = 1;
                sendMessage(msg);

            }
        }).start();


    }

    /**
     * Entry point after a course tap. It either sends the user to fill in personal details or
     * opens the payment bar with the price already worked out.
     */
    public void showPay() {

        // All five identity and work fields must be non-null and non-empty for the details to
        // count as complete.
        if (user.getId_no() != null && user.getId_no().length() > 0
                && user.getReal_name() != null && user.getReal_name().length() > 0
                && user.getCredential_no() != null && user.getCredential_no().length() > 0
                && user.getIssuing_authority() != null && user.getIssuing_authority().length() > 0
                && user.getWork_unit() != null && user.getWork_unit().length() > 0) {
            isPersonalInfoOk = true;
        }

        if (!isPersonalInfoOk) {// 进入填写个人信息页面
            // After this screen returns, onActivityResult refreshes the user. The course must then
            // be tapped again to reach the payment bar.
            startActivityForResult(new Intent(getApplicationContext(), UserContinueStudyActivity.class), 1122332211);
        } else {
            chooseBar.setVisibility(View.VISIBLE);
            chooseBar.startAnimation(popin);
            // Repeats the price rule from the checkbox listener, so the text is right when the bar
            // opens with the box already ticked.
            if (userBalance.isChecked()) {
                pay_class_price.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mPrice - Float.valueOf(user.getAmount())));
            } else {
                pay_class_price.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mPrice));
            }

            final LinearLayout pay_class_yuebar = (LinearLayout) findViewById(R.id.pay_class_yuebar);
            // The balance row shows only when the parsed amount is above zero.
            if (Float.parseFloat(user.getAmount()) > 0) {
                pay_class_yuebar.setVisibility(View.VISIBLE);
            } else {
                pay_class_yuebar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public void HandleMessages(Message msg) {
        dialog.dismiss();
        // -1 means the session has expired. The user is told to log in again and the screen
        // closes.
        if (msg.what == -1) {
            Toast.makeText(getApplicationContext(), "登录状态已经失效，请重新登录", Toast.LENGTH_LONG)
                    .show();
            finish();
        }  else if (msg.what == 1) {
            PayChargeInfo payChargeInfo = (PayChargeInfo) msg.obj;
            if (payChargeInfo == null) {
                // No reply, or one that could not be read: reported as a failed payment.
                payChargeInfo = new PayChargeInfo();
                payChargeInfo.setRec_msg("操作失败，请稍后重试！");
            }
            if (payChargeInfo != null && payChargeInfo.getRec_code() == 1) {
                // When balance_enough is "1", no payment screen is launched. This screen returns
                // success to its caller and goes on to the class choice as after a payment.
                if (payChargeInfo.getBalance_enough() != null && payChargeInfo.getBalance_enough().equals("1")) {
                    Intent data = new Intent();
                    data.putExtra("pay_result", "success");
                    data.putExtra("error_msg", "none");
                    data.putExtra("extra_msg", "none");
                    setResult(RESULT_OK, data);
                    sendMessage(-4);
                } else {
                    // The charge is given to the app's own payment entry activity, found by
                    // package name, under the payment library's charge key. Its reply returns to
                    // onActivityResult with REQUEST_CODE_PAYMENT.
                    Intent intent = new Intent();
                    String packageName = ContinueStudyPayActivity.this.getPackageName();
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payChargeInfo.getCharge());
                    Log.e("charg:", payChargeInfo.getCharge());
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                }
            } else {
                // A failed charge passes its message and code back to the caller as a "fail"
                // result, then closes.
                ToastUtils.showToast(getApplicationContext(), payChargeInfo.getRec_msg());
                Intent data = new Intent();
                data.putExtra("pay_result", "fail");
                data.putExtra("error_msg", payChargeInfo.getRec_msg());
                data.putExtra("extra_msg", payChargeInfo.getRec_code());
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (msg.what == -3){

            finish();

        } else if (msg.what == -4) {

            // -4 means the course is paid. The class-choice screen gets the tapped course id, and
            // the "cclass" extra passes through unchanged.
            Intent it = new Intent(getApplicationContext(),ChooseClassActivity.class);
            it.putExtra("course_id", mCourse_id);
            String cclass = getIntent().getStringExtra("cclass");
            it.putExtra("cclass", cclass);
            startActivity(it);

            finish();
        } else if (msg.what == 0) {
            // The loader thread's message 0 carries the courses it read.
            if (msg.obj != null)
                mContinueStudyPayBeanList.addAll((List<ContinueStudyPayBean>) msg.obj);
            if (mContinueStudyPayBeanList != null && mContinueStudyPayBeanList.size() > 0) {
                // Every loaded bean passes through mCourse and the store, so the last one in the
                // list is what stays. For example, with courses A and B loaded, mCourse and
                // "continue" both end up as B.
                for (ContinueStudyPayBean bean : mContinueStudyPayBeanList) {
                    mCourse = bean;
                    MixApplication.getInstance().putData("continue", mCourse);
                }
                mContinueStudyPayAdapter.notifyDataSetChanged();
            }
            if (mCourse != null) {
                // A purchase flag of 1 skips payment and goes straight to class choice for that
                // course's id.
                if (mCourse.getPurchase_flag() == 1) { // 已购买、成功缴费
                    Intent it = new Intent(getApplicationContext(),ChooseClassActivity.class);
                    it.putExtra("course_id", mCourse.getCourse_id());
                    String cclass = getIntent().getStringExtra("cclass");
                    it.putExtra("cclass", cclass);
                    startActivity(it);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the payment screen is acted on. Any other result code leaves this
        // screen open.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                // The payment screen's pay_result decides between class choice (-4) and closing
                // (-3).
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    sendMessage(-4);
                } else {
                    sendMessage(-3);
                }
            }
        } else {
            // Covers every non-payment request, such as the personal-info screen, so that showPay
            // sees the updated fields. A failed refresh keeps the user it had.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    User temp = UserInfoSync.getUserInfo(getApplicationContext(), user.getUser_id(), user.getSession_id());
                    if (temp != null) {
                        user = temp;
                    }
                    return null;
                }
            }.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle so it does not outlive this screen.
        mInstance = null;
        super.onDestroy();
    }

    /**
     * 初始化ActionBar
     *
     * @param view
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils=new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "学时选择");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(),view, R.mipmap.icon_back,View.VISIBLE,this);
        // An invisible right button keeps the bar layout the same as on other screens without
        // offering an action.
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    /**
     * 初始化数据的线程
     */
    private class ContinueStudyPayBeanThread implements Runnable{
        @Override
        public void run() {
            // Runs off the UI thread. A null or empty result leaves obj null.
            List<ContinueStudyPayBean> datas = ContinueStudySync.getContinueStudyPay();
            Message msg = new Message();
            if (datas != null && datas.size() > 0) {
                msg.obj = datas;
            }
            // A new Message has what 0, so the list result is always handled as message 0, and one
            // with no data adds nothing.
            sendMessage(msg);
        }
    }

}
