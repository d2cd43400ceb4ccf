// Stand-in for the AISpeech cloud speech SDK (not served by any registry): callbacks of the cloud recognition engine.
package com.aispeech.export.listeners;

import com.aispeech.AIError;
import com.aispeech.AIResult;
import com.aispeech.speech.SpeechReadyInfo;

public interface AIASRListener {
    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onError(AIError error);

    void onInit(int status);

    void onResults(AIResult result);

    void onReadyForSpeech(SpeechReadyInfo info);

    void onRmsChanged(float rmsdB);
}
