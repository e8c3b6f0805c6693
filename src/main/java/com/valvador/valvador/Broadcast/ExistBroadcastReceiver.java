/*
 * Finishes the host Activity when a broadcast with SendBroadcasterHelper.ACTION_CLOSE arrives, so
 * the Context it is registered with must be an Activity.
 */
package com.valvador.valvador.Broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExistBroadcastReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null) {
      if (SendBroadcasterHelper.ACTION_CLOSE.equals(intent.getAction())) {
        ((Activity)context).finish();
      }
    }
  }
}
