/*
 * Reports a usable network whenever NetworkStatusBroadcastReceiver's state is anything other than
 * NO_CONNECT.
 */
package com.valvador.valvador.CacheFile;

import android.content.Context;

import com.valvador.valvador.Broadcast.NetworkStatusBroadcastReceiver;

public class NetUtil {

    public static boolean checkNetworkStatus(Context context) {
        return NetworkStatusBroadcastReceiver.getNetworkState(context) != NetworkStatusBroadcastReceiver.NetworkStatusListener.NO_CONNECT;
    }
}
