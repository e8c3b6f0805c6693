// Stand-in for iflytek MSC's RequestListener.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
