/*
 * Shows a one-item course cart with its total and the user's balance, then asks a server for a
 * payment charge and hands it to the payment library's PayActivity. onCreate reads the current
 * user and the GoodBean and ClassInfo extras. It also starts a thread that refreshes the user and
 * posts arg1 0 to show the balance, then wires the list, the total and the pay button. A click
 * turns the channel radio buttons and the balance checkbox into a PayBean. pay posts it from a
 * worker thread and reports back with arg1 1 (message) or 2 (charge intent), and onActivityResult
 * toasts the outcome of request 100.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvador.valvador.Adapter.GoodsAdapter;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.GoodBean;
import com.valvador.valvador.POJO.PayBean;
import com.valvador.valvador.POJO.PayChargeInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class MyPayActivity extends BaseActivity implements View.OnClickListener {

    private ListView          mListView;
    private TextView          amountView;
    private TextView          pay_class_yue;         // 我的余额
    private CheckBox          pay_class_check;      // 是否使用零钱
    private RadioButton       pay_class_channel_wx;      // 微信支付
    private RadioButton       pay_class_channel_aalipay;  // 支付宝支付
    /**
     * Holds only the GoodBean from the intent; both calculate and pay total over it.
     */
    private List<GoodBean>    mList;
    private GoodBean          mGoodBean = null;
    private User              user;
    /**
     * Source of the class id sent to the server as obj_id_arr.
     */
    private ClassInfo         mClassInfo = null;
    private String            class_id = null;


    private GoodsAdapter myAdapter;
    /**
     * Built in onCreate from the api_server string plus getPayCharge; being static, it keeps the
     * value set by the latest instance.
     */
    private static String CHARGE_URL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getApplicationContext(), R.layout.activity_example, null);
        setContentView(rootView);
        initActionBar(rootView);

        CHARGE_URL = getResources().getString(R.string.api_server) + "getPayCharge";

        // The stored user must be non-null, since both the refresh thread and pay read its ids.
        user = MixApplication.getInstance().getData("currentUser", User.class);
        // Both extras are read straight from getExtras(), so the starting intent must carry a
        // bundle with GoodBean and ClassInfo.
        mGoodBean = (GoodBean)getIntent().getExtras().get("GoodBean");
        mClassInfo = (ClassInfo)getIntent().getExtras().get("ClassInfo");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; only a non-null result replaces user and triggers the
                // balance display, so on failure the balance view is left untouched.
                User temp = UserInfoSync.getUserInfo(getApplicationContext(),user.getUser_id(),user.getSession_id());
                if(temp != null){
                    user = temp;
                    Message msg = new Message();
                    msg.arg1 = 0;
                    sendMessage(msg);//用handler把数据显示到布局文件
                }
            }
        }).start();


        pay_class_yue = (TextView)findViewById(R.id.pay_class_yue);
        pay_class_check = (CheckBox) findViewById(R.id.pay_class_check);
        pay_class_channel_aalipay = (RadioButton) findViewById(R.id.pay_class_channel_aalipay);
        pay_class_channel_wx = (RadioButton) findViewById(R.id.pay_class_channel_wx);

        mListView = (ListView) findViewById(R.id.listView);
        amountView = (TextView) findViewById(R.id.textview_amount);
        mList = new ArrayList<>();

        mList.add(mGoodBean);

        TextView textView2 = (TextView) findViewById(R.id.textView2);
        // Always reads 共1门课程 here, since the list holds just the one good.
        textView2.setText("共" + mList.size() + "门课程");
        // The first total is computed before the adapter exists; later changes reach calculate
        // through the observer registered below.
        calculate();

        myAdapter = new GoodsAdapter(this, mList);
        mListView.setAdapter(myAdapter);
        findViewById(R.id.button).setOnClickListener(this);

        // Any notifyDataSetChanged on the adapter recomputes the total, keeping textview_amount in
        // step with mList.
        myAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                calculate();
                super.onChanged();
            }
        });

        // 添加指定渠道：wx或者alipay
        PayActivity.SHOW_CHANNEL_WECHAT = true;
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
        // Turns on the payment library's debug flag; like the channel flags above it is static and
        // applies process-wide.
        PingppLog.DEBUG = true;
    }


    private void initActionBar(View rootView) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(rootView, "课程购物车");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), rootView, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(rootView, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    /**
     * Sums price times count over mList as floats and shows two decimals, e.g. price 12.5 with
     * count 2 gives 25.0, shown as 25.00.
     */
    private void calculate() {
        float amount = 0;
        for (GoodBean shoppingPart : mList) {
            amount += shoppingPart.getPrice() * shoppingPart.getCount();
        }
        amountView.setText(String.format("%.2f", amount));
    }

    /**
     * The channel is "alipay" or "wx"; if neither button is checked, no channel is set. The
     * balance flag is "1" or "0".
     */
    @Override
    public void onClick(View v) {
        PayBean payBean = new PayBean();
        if(pay_class_channel_aalipay.isChecked()){
            payBean.setChannel("alipay");
        }else if(pay_class_channel_wx.isChecked()){
            payBean.setChannel("wx");
        }

        String useBalance = pay_class_check.isChecked()?"1":"0";
        payBean.setUse_balance(useBalance);

        pay(payBean);
    }

    private void pay(final PayBean payBean) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The total is recomputed here rather than read from amountView, so it reflects
                // mList at click time.
                float amount = 0;
                for (GoodBean shoppingPart : mList) {
                    amount += shoppingPart.getPrice() * shoppingPart.getCount();
                }
                Map<String, String> params = new HashMap<>();
                // Sent as the total times 100, truncated to an int: 25.00 becomes 2500.
                params.put("amount", "" + (int) (amount * 100.0F));
                params.put("user_id", user.getUser_id());
                params.put("session_id", user.getSession_id());
                params.put("channel", payBean.getChannel());
                params.put("type_id_arr", payBean.getType_id_arr());
                params.put("obj_id_arr", mClassInfo.getClass_id());
                params.put("count_arr", payBean.getCount_arr());
                params.put("use_balance", payBean.getUse_balance());
                // Blocking UTF-8 form POST on this worker thread; the JSON reply is parsed
                // straight into PayChargeInfo.
                PayChargeInfo payChargeInfo = JSON.parseObject(HttpManager.postForm(params, "utf-8", CHARGE_URL), PayChargeInfo.class);
                Message msg = new Message();
                // Only a success code with balance_enough not equal to "1" opens the payment
                // screen; success with balance_enough "1" falls to the else branch and just toasts
                // rec_msg.
                if (payChargeInfo.getRec_code() == 1 && !"1".equals(payChargeInfo.getBalance_enough())) {
                    msg.arg1 = 2;
                    msg.obj = new Intent(getApplicationContext(), PayActivity.class).putExtra("charge", payChargeInfo.getCharge());
                } else {
                    msg.arg1 = 1;
                    msg.obj = payChargeInfo.getRec_msg();
                }
                sendMessage(msg);
            }


        }).start();

    }

    /**
     * Handles only request 100 with result code 101; the returned extras carry a result string and
     * an int code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 100 && resultCode == 101) {
            String result = data.getExtras().getString("result");
            int code = data.getExtras().getInt("code");

            // Success needs both the string pay_successed and code 1; anything else is toasted raw
            // as result , code.
            if ("pay_successed".equals(result) && code == 1) {
                ToastUtils.showToast(getApplicationContext(),"付款成功");
            } else {
                ToastUtils.showToast(getApplicationContext(),result + " , "+code);
            }
        }
    }

    /**
     * arg1 0 shows the refreshed balance with a "元" suffix, but only when it is non-empty. arg1 1
     * toasts message.obj as text. arg1 2 starts the payment intent in message.obj for request 100.
     */
    @Override
    public void HandleMessages(Message message) {
        if (message.arg1 == 0) { // 显示用户数据
            // Skips null or empty amounts, so the balance view keeps its layout text.
            if(user.getAmount() != null && !user.getAmount().equals("")){
                pay_class_yue.setText(user.getAmount()+ "元");
            }
        } else if (message.arg1 == 1) { // 显示错误原因
            ToastUtils.showToast(getApplicationContext(),String.valueOf(message.obj));
        } else if (message.arg1 == 2) {
            startActivityForResult((Intent) message.obj, 100);
        }

    }
}
