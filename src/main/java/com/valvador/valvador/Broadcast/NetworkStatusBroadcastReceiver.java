package com.valvador.valvador.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity as WIFI_CONNECTED, NET_CONNECTED or NO_CONNECT. Wi-Fi takes precedence over
 * mobile.
 */
public class NetworkStatusBroadcastReceiver
  extends BroadcastReceiver
{
  NetworkStatusListener listener;
  int netState;
  NetworkInfo.State wifiState = null;
  NetworkInfo.State mobileState = null;
  public static String action = "android.net.conn.CONNECTIVITY_CHANGE";
  
  public NetworkStatusBroadcastReceiver(NetworkStatusListener listener)
  {
    this.listener = listener;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    // listener is called with no null check, so the constructor must be given one.
    if (action.equals(intent.getAction()))
    {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
      try
      {
        // Network types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. If a lookup
        // throws, these fields keep their values from the previous broadcast.
        this.wifiState = cm.getNetworkInfo(1).getState();
        this.mobileState = cm.getNetworkInfo(0).getState();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // CONNECTING counts as connected, so a network that is still coming up is reported early.
      if ((this.wifiState != null) && (
        (this.wifiState == NetworkInfo.State.CONNECTED) || (this.wifiState == NetworkInfo.State.CONNECTING)))
      {
        this.netState = 2;
        this.listener.onNetStatusChange(2);
      }
      else if (((this.wifiState != null) && (
        (this.wifiState == NetworkInfo.State.CONNECTED) || (this.wifiState == NetworkInfo.State.CONNECTING))) || ((this.mobileState != null) && (
        (this.mobileState == NetworkInfo.State.CONNECTED) || (this.mobileState == NetworkInfo.State.CONNECTING))))
      {
        this.netState = 3;
        this.listener.onNetStatusChange(3);
      }
      else
      {
        this.netState = -11;
        this.listener.onNetStatusChange(-11);
      }
    }
  }
  
  /**
   * Same classification as onReceive, but it uses locals. A failed lookup leaves null here, which
   * gives -11.
   */
  public static int getNetworkState(Context context)
  {
    int netState = 0;
    
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
    
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;
    try
    {
      wifiState = cm.getNetworkInfo(1).getState();
      mobileState = cm.getNetworkInfo(0).getState();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if ((wifiState != null) && (
      (wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING)))
    {
      netState = 2;
    }
    else if (((wifiState != null) && (
      (wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING))) || ((mobileState != null) && (
      (mobileState == NetworkInfo.State.CONNECTED) || (mobileState == NetworkInfo.State.CONNECTING))))
    {
      netState = 3;
    }
    else
    {
      netState = -11;
    }
    return netState;
  }
  
  public static NetworkStatusBroadcastReceiver getBroadcastReceiver(NetworkStatusListener listener)
  {
    NetworkStatusBroadcastReceiver receiver = new NetworkStatusBroadcastReceiver(listener);
    
    return receiver;
  }
  
  public static IntentFilter getIntentFiter()
  {
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    
    return mFilter;
  }
  
  public static abstract interface NetworkStatusListener
  {
    public static final int NO_CONNECT = -11;
    public static final int WIFI_CONNECTED = 2;
    public static final int NET_CONNECTED = 3;
    
    public abstract void onNetStatusChange(int netState);
  }
}
