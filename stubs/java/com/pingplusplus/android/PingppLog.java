// Stand-in for Ping++'s PingppLog debug switch.
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
