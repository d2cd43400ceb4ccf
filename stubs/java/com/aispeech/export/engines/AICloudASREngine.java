// Stand-in for the AISpeech cloud speech SDK (not served by any registry): the cloud speech-to-text engine. There is no speech
// service here: init() reports onInit(0) (the engine object is ready), and each start() reports, on the main
// thread, onError with code 70911 ("speech service unavailable") and no result.
package com.aispeech.export.engines;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aispeech.AIError;
import com.aispeech.export.listeners.AIASRListener;

public class AICloudASREngine {

    public static final int ERROR_SERVICE_UNAVAILABLE = 70911;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AIASRListener listener;
    private int rtMode;
    private int maxSpeechTimeS;
    private boolean vadEnable;
    private boolean volEnable;
    private boolean useTxtPost;

    private AICloudASREngine() {
    }

    public static AICloudASREngine getInstance() {
        return new AICloudASREngine();
    }

    public void setRTMode(int rtMode) {
        this.rtMode = rtMode;
    }

    public void setMaxSpeechTimeS(int seconds) {
        this.maxSpeechTimeS = seconds;
    }

    public void setVadEnable(boolean enable) {
        this.vadEnable = enable;
    }

    public void setVolEnable(boolean enable) {
        this.volEnable = enable;
    }

    public void setUseTxtPost(boolean use) {
        this.useTxtPost = use;
    }

    public void init(Context context, AIASRListener listener, String appKey, String secretKey) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AICloudASREngine.this.listener != null) {
                    AICloudASREngine.this.listener.onInit(0);
                }
            }
        });
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AIError(ERROR_SERVICE_UNAVAILABLE, "speech service unavailable"));
                }
            }
        });
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
