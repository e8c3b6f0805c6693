/*
 * Sorts connectivity into one of three NetworkStatusListener codes, either on each
 * CONNECTIVITY_ACTION broadcast or on demand through getNetworkState. The receiver keeps the last
 * Wi-Fi and mobile states and the last code in fields, then passes the code to its listener.
 * Register it with the filter from getIntentFiter; getBroadcastReceiver only wraps the
 * constructor.
 */
package com.valvador.valvador.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusBroadcastReceiver
  extends BroadcastReceiver
{
  /**
   * onReceive calls this for every matching broadcast with no null check, so it must be set.
   */
  NetworkStatusListener listener;
  /**
   * The last code sent to the listener, overwritten on each matching broadcast.
   */
  int netState;
  NetworkInfo.State wifiState = null;
  NetworkInfo.State mobileState = null;
  public static String action = ConnectivityManager.CONNECTIVITY_ACTION;
  
  public NetworkStatusBroadcastReceiver(NetworkStatusListener listener)
  {
    this.listener = listener;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    // Broadcasts with any other action are ignored and leave every field unchanged.
    if (action.equals(intent.getAction()))
    {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      try
      {
        // If a lookup throws, these fields keep their values from the previous broadcast.
        this.wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        this.mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Wi-Fi takes priority: CONNECTED or CONNECTING on Wi-Fi gives WIFI_CONNECTED even when
      // mobile is also up. Other states, such as DISCONNECTED, SUSPENDED or UNKNOWN, fall through.
      if ((this.wifiState != null) && (
        (this.wifiState == NetworkInfo.State.CONNECTED) || (this.wifiState == NetworkInfo.State.CONNECTING)))
      {
        this.netState = NetworkStatusListener.WIFI_CONNECTED;
        this.listener.onNetStatusChange(NetworkStatusListener.WIFI_CONNECTED);
      }
      else if (((this.wifiState != null) && (
        (this.wifiState == NetworkInfo.State.CONNECTED) || (this.wifiState == NetworkInfo.State.CONNECTING))) || ((this.mobileState != null) && (
        (this.mobileState == NetworkInfo.State.CONNECTED) || (this.mobileState == NetworkInfo.State.CONNECTING))))
      {
        this.netState = NetworkStatusListener.NET_CONNECTED;
        this.listener.onNetStatusChange(NetworkStatusListener.NET_CONNECTED);
      }
      else
      {
        // Both networks down or unknown, including both states still null when the lookups fail on
        // the first broadcast.
        this.netState = NetworkStatusListener.NO_CONNECT;
        this.listener.onNetStatusChange(NetworkStatusListener.NO_CONNECT);
      }
    }
  }
  
  /**
   * Same classification as onReceive, but it uses locals. A failed lookup leaves null here, which
   * gives NO_CONNECT.
   */
  public static int getNetworkState(Context context)
  {
    // Placeholder; every branch below overwrites it.
    int netState = 0;
    
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;
    try
    {
      wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
      mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if ((wifiState != null) && (
      (wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING)))
    {
      netState = NetworkStatusListener.WIFI_CONNECTED;
    }
    else if (((wifiState != null) && (
      (wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING))) || ((mobileState != null) && (
      (mobileState == NetworkInfo.State.CONNECTED) || (mobileState == NetworkInfo.State.CONNECTING))))
    {
      netState = NetworkStatusListener.NET_CONNECTED;
    }
    else
    {
      netState = NetworkStatusListener.NO_CONNECT;
    }
    return netState;
  }
  
  public static NetworkStatusBroadcastReceiver getBroadcastReceiver(NetworkStatusListener listener)
  {
    NetworkStatusBroadcastReceiver receiver = new NetworkStatusBroadcastReceiver(listener);
    
    return receiver;
  }
  
  /**
   * Matches only CONNECTIVITY_ACTION, the same value the action field starts with.
   */
  public static IntentFilter getIntentFiter()
  {
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    
    return mFilter;
  }
  
  /**
   * onReceive passes only these three constants to onNetStatusChange.
   */
  public static abstract interface NetworkStatusListener
  {
    public static final int NO_CONNECT = -11;
    public static final int WIFI_CONNECTED = 2;
    public static final int NET_CONNECTED = 3;
    
    public abstract void onNetStatusChange(int netState);
  }
}
