// Stand-in for iflytek MSC's FaceRequest (face recognition): no request is ever sent, so cancel has nothing to stop.
package com.iflytek.cloud;

public class FaceRequest {
    public void cancel() {
    }
}
