/*
 * Single static helper that reads an application-level meta-data entry from the manifest at
 * runtime.
 */
package com.valvador.valvador.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * The manifest &lt;meta-data&gt; value named key, or null.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                // String.valueOf turns numeric or boolean meta-data into text as well.
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logged and then treated like a missing key.
            e.printStackTrace();
        }
        return null;
    }
}
