// Stand-in for iflytek MSC's SpeechUtility: there is no iflytek service here; createUtility only returns an instance.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
