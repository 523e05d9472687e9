// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served): one dictation result as iFlytek's JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
