// Stand-in for the AISpeech cloud speech SDK (not served by any registry): what onReadyForSpeech reports (never reported here).
package com.aispeech.speech;

public class SpeechReadyInfo {
}
