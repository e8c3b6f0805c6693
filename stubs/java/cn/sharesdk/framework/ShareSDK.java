// Stand-in for ShareSDK's framework entry point (not served by any registry): nothing to initialise here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
