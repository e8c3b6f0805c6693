/*
 * Reads the device id from the telephony service; the app needs the phone-state permission for
 * this call.
 */
package open.nuatar.nuatarz.Tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Androids {

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
