/*
 * Reads device identifiers and build details. IMEI, IMSI and the line-1 number come from
 * TelephonyManager, the model and release string from Build, and the Wi-Fi MAC from WifiManager.
 * Each call fetches its system service again, and nothing is cached. The telephony getters return
 * whatever the system returns, which may be null, and they need the phone-state permission.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class MobileInfo {

    public static String getMobileImei(Context context)
    {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = mTm.getDeviceId();
        return imei;
    }

    public static String getMobileImsi(Context context)
    {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTm.getSubscriberId();
        return imsi;
    }

    public static String getMobileModel(Context context)
    {
        return Build.MODEL;
    }
    /**
     * Returns the Build release string, not the numeric SDK_INT API level.
     */
    public static String getMobileSDKVsersion(Context context)
    {
        return Build.VERSION.RELEASE;
    }
    public static String getLine1Number(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line1Number=tm.getLine1Number();
        return line1Number;
    }
    /**
     * Returns the MAC address that the current Wi-Fi connection info reports.
     */
    private String getMacAddress(Context context){
        String result = "";
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        result = wifiInfo.getMacAddress();
        return result;
    }
}
