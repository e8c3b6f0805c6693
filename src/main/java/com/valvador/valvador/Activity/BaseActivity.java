/*
 * Common parent of the screens shown. onCreate applies a hold transition and registers an
 * ExistBroadcastReceiver for SendBroadcasterHelper.ACTION_CLOSE, and onDestroy unregisters it
 * before calling super. HandleMessages ignores messages here, and the screens shown that send
 * messages override it.
 */
package com.valvador.valvador.Activity;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.valvador.valvador.Broadcast.ExistBroadcastReceiver;
import com.valvador.valvador.Broadcast.SendBroadcasterHelper;
import com.valvador.valvador.R;

import open.nuatar.nuatarz.Utils.MixActivity;

public class BaseActivity extends MixActivity {
    private ProgressDialog progDialog = null;

    public ExistBroadcastReceiver existBroadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus();
        overridePendingTransition(R.anim.hold, R.anim.hold);

        existBroadcastReceiver = new ExistBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SendBroadcasterHelper.ACTION_CLOSE);
        registerReceiver(existBroadcastReceiver, intentFilter);
    }

    private void setTranslucentStatus() {
    }

    @Override
    protected void onDestroy() {
        // The receiver is kept in a field so onDestroy unregisters the same instance that onCreate
        // registered.
        if (existBroadcastReceiver != null) {
            unregisterReceiver(existBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void HandleMessages(Message message) {

    }
}
