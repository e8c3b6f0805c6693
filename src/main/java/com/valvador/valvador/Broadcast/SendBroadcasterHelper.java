/*
 * Sends the ACTION_CLOSE broadcast that ExistBroadcastReceiver handles by finishing its Activity.
 */
package com.valvador.valvador.Broadcast;

import android.content.Context;
import android.content.Intent;

public class SendBroadcasterHelper
{
  public static String ACTION_CLOSE = "com.android.close.valvador";
  
  public static void existSys(Context context)
  {
    Intent intent = new Intent();
    intent.setAction(ACTION_CLOSE);
    context.sendBroadcast(intent);
  }
}
