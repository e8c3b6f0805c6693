// Stand-in for Ping++ One's PayActivity: the app only sets which channels it would show; nothing is paid.
package com.pingplusplus.libone;

public class PayActivity {
    public static boolean SHOW_CHANNEL_ALIPAY = false;
    public static boolean SHOW_CHANNEL_WECHAT = false;
}
