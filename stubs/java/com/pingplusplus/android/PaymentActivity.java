// Stand-in for Ping++'s PaymentActivity (the app reaches it as .wxapi.WXPayEntryActivity). Billing is
// not rebuilt: it keeps the charge it was handed and answers unpaid ("cancel") unless a test sets
// another answer with setPayResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static String lastCharge;
    /**
     * Fixed answer for every charge, where the real activity reports the actual payment outcome.
     * It is static, so a value set in one test outlasts it.
     */
    private static String payResult = "cancel";

    public static void setPayResult(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastCharge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "success".equals(payResult) ? "" : "user_cancelled");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
