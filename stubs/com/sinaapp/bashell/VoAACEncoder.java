// Plain stand-in for the VisualOn AAC encoder wrapper VoAACEncoder (a native device codec, not rebuilt): no JNI; Enc wraps the PCM bytes in ADTS frame headers instead of encoding them.
package com.sinaapp.bashell;

import java.io.ByteArrayOutputStream;

/**
 * Enc returns the input bytes unchanged inside ADTS frames (AAC LC header, sample rate and
 * channel count from Init) when Init was given adts != 0, otherwise a plain copy. The output is
 * not decodable audio; it only has the shape the callers write to their files.
 */
public class VoAACEncoder {
    private static final int[] SAMPLE_RATES = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };
    private static final int HEADER_LENGTH = 7;
    private static final int MAX_FRAME_LENGTH = 0x1FFF;

    private int sampleRateIndex = 8;
    private int channels = 1;
    private boolean adts = true;

    public VoAACEncoder() {
    }

    /** Returns 0 (success). bitRate is ignored. */
    public int Init(int sampleRate, int bitRate, short channels, short adts) {
        this.sampleRateIndex = indexOf(sampleRate);
        this.channels = channels & 0x7;
        this.adts = adts != 0;
        return 0;
    }

    public byte[] Enc(byte[] pcm) {
        if (pcm == null) {
            return new byte[0];
        }
        if (!adts) {
            return pcm.clone();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(pcm.length + HEADER_LENGTH);
        int maxPayload = MAX_FRAME_LENGTH - HEADER_LENGTH;
        int offset = 0;
        do {
            int payload = Math.min(maxPayload, pcm.length - offset);
            writeHeader(out, payload + HEADER_LENGTH);
            out.write(pcm, offset, payload);
            offset += payload;
        } while (offset < pcm.length);
        return out.toByteArray();
    }

    public void Uninit() {
    }

    private void writeHeader(ByteArrayOutputStream out, int frameLength) {
        int profile = 1; // AAC LC (object type 2) minus one
        out.write(0xFF);
        out.write(0xF1); // MPEG-4, layer 0, no CRC
        out.write((profile << 6) | (sampleRateIndex << 2) | (channels >> 2));
        out.write(((channels & 0x3) << 6) | (frameLength >> 11));
        out.write((frameLength >> 3) & 0xFF);
        out.write(((frameLength & 0x7) << 5) | 0x1F);
        out.write(0xFC);
    }

    private static int indexOf(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return 8; // 16000
    }
}
