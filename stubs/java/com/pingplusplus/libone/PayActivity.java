// Stand-in for Ping++ One's PayActivity: the app sets which channels it would show and starts it with a
// charge for request 100. Billing is not rebuilt: it answers unpaid (result code 101, "pay_canceled").
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static boolean SHOW_CHANNEL_ALIPAY = false;
    public static boolean SHOW_CHANNEL_WECHAT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(101, new Intent().putExtra("result", "pay_canceled").putExtra("code", 0));
        finish();
    }
}
