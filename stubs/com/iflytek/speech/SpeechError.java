// Plain stand-in for the iFlytek speech SDK's SpeechError (a speech service, not rebuilt): the error a recognition ends with.
package com.iflytek.speech;

public class SpeechError {
    private final int errorCode;
    private final String errorDesc;

    public SpeechError(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "SpeechError " + errorCode + ": " + errorDesc;
    }
}
