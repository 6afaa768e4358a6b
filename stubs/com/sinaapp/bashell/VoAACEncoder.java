// Plain stand-in for the VisualOn AAC encoder wrapper VoAACEncoder (a native device codec, not rebuilt): no JNI; Enc hands back the PCM bytes as given, not encoded.
package com.sinaapp.bashell;

public class VoAACEncoder {
    /** Returns 0 (success); the arguments are ignored. */
    public int Init(int sampleRate, int bitRate, short channels, short adts) {
        return 0;
    }

    public byte[] Enc(byte[] pcm) {
        return pcm;
    }

    public void Uninit() {
    }
}
