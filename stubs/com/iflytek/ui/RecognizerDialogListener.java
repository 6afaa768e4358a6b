// Plain stand-in for the iFlytek speech SDK's RecognizerDialogListener (a speech service, not rebuilt): results, then the end of a recognition.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    /** error is null when the recognition succeeded. */
    void onEnd(SpeechError error);
}
