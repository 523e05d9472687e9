// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served): recognizer init result (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
