/*
 * Forwards a broadcast carrying ACTION to an InterruptListener, passing the "name" string extra as
 * the task name. Register an instance with the filter from getIntentFiter. A null listener makes
 * onReceive do nothing.
 */
package com.valvador.valvador.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DownloadInterruptReceiver
  extends BroadcastReceiver
{
  public static String ACTION = "com.valvador.valvador.Service.InterruptService";
  private InterruptListener listener;
  
  public DownloadInterruptReceiver(InterruptListener listener)
  {
    this.listener = listener;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ((intent != null) && 
      (intent.getAction().equals(ACTION)) && 
      (this.listener != null)) {
      // When the intent has no "name" extra, onInterrupt receives null.
      this.listener.onInterrupt(intent.getStringExtra("name"));
    }
  }
  
  public static IntentFilter getIntentFiter()
  {
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction(ACTION);
    
    return mFilter;
  }
  
  public static abstract interface InterruptListener
  {
    public abstract void onInterrupt(String taskName);
  }
}
