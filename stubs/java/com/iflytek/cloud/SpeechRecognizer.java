// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served): no microphone, engine or network. The only
// speech it "hears" is text given to giveText() (e.g. by a test): while a recognizer is listening, each text is
// posted to its listener as a last result in iFlytek's dictation JSON; text given earlier waits for the next
// startListening(). It never ends speech by itself, so it never calls onEndOfSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer {
    private static final List<String> sPendingTexts = new ArrayList<>();
    private static SpeechRecognizer sListening;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * 交给正在听写的识别器一段"说出的"文字，没有正在听写的识别器时留到下次startListening
     */
    public static synchronized void giveText(String text) {
        sPendingTexts.add(text);
        if (sListening != null) {
            sListening.deliverPending();
        }
    }

    /**
     * 替身没有录音和端点检测，参数不起作用
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            mListener = listener;
            sListening = this;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        deliverPending();
        return 0;
    }

    public boolean isListening() {
        synchronized (SpeechRecognizer.class) {
            return sListening == this;
        }
    }

    public void stopListening() {
        synchronized (SpeechRecognizer.class) {
            if (sListening == this) {
                sListening = null;
            }
        }
    }

    public void cancel() {
        stopListening();
    }

    public boolean destroy() {
        stopListening();
        return true;
    }

    private void deliverPending() {
        synchronized (SpeechRecognizer.class) {
            for (String text : sPendingTexts) {
                final RecognizerListener listener = mListener;
                final RecognizerResult result = new RecognizerResult(toIatJson(text));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, true);
                    }
                });
            }
            sPendingTexts.clear();
        }
    }

    private static String toIatJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
