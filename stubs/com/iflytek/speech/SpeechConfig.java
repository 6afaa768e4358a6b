// Plain stand-in for the iFlytek speech SDK's SpeechConfig (a speech service, not rebuilt): only the RATE constants the app passes.
package com.iflytek.speech;

public class SpeechConfig {
    private SpeechConfig() {
    }

    public enum RATE {
        rate16k
    }
}
