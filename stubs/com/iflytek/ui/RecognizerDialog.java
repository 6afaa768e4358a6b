// Plain stand-in for the iFlytek speech SDK's RecognizerDialog (a speech-input service, not rebuilt): show() answers with the text set by setResultText, no dialog or microphone.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * show() posts to the main Looper: with a text given through setResultText, listener.onResults
 * (one RecognizerResult holding that text, isLast true) and then listener.onEnd(null); with no
 * text (the default, or setResultText(null)), only listener.onEnd with a SpeechError. The text
 * stays set for every later show() until changed.
 */
public class RecognizerDialog {
    /** Error code reported when no text was given (no speech recognized). */
    public static final int ERROR_NO_MATCH = 10118;

    private static volatile String resultText;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;
    private String engine;
    private SpeechConfig.RATE sampleRate;

    /** Sets the text every later show() recognizes; null makes show() end with a SpeechError. */
    public static void setResultText(String text) {
        resultText = text;
    }

    public RecognizerDialog(Context context, String params) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setEngine(String engine, String params, String grammar) {
        this.engine = engine;
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
        this.sampleRate = rate;
    }

    /**
     * Unlike the iFlytek dialog, which records from the microphone and may deliver several
     * onResults calls before the last, this delivers the whole text at once. The engine and sample
     * rate it stored are never used.
     */
    public void show() {
        final RecognizerDialogListener target = listener;
        final String text = resultText;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (text == null) {
                    target.onEnd(new SpeechError(ERROR_NO_MATCH, "no speech text given to the stand-in"));
                    return;
                }
                ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
                results.add(new RecognizerResult(text));
                target.onResults(results, true);
                target.onEnd(null);
            }
        });
    }
}
