/*
 * Records microphone audio for PostTopic and writes it as AAC data to PostTopic.recordOutput. It
 * shares its state with PostTopic: it sets audioRecord, recordStartTime, recordEndTime and the
 * recording flag, and it reads that flag on each loop pass, so clearing the flag elsewhere ends
 * the capture. On exit it releases the recorder and the encoder, dismisses the progress dialog on
 * the UI thread and closes the output stream.
 */
package com.example.community;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.community.util.ConfirmDialog;
import com.sinaapp.bashell.VoAACEncoder;

import java.io.IOException;

final class AudioRecordTask implements Runnable {
    final PostTopic postTopic;
    private final ConfirmDialog progressDialog;

    AudioRecordTask(PostTopic posttopic, ConfirmDialog confirmdialog) {
        this.postTopic = posttopic;
        this.progressDialog = confirmdialog;
    }

    // records AAC audio until recording is stopped or 60 seconds have passed
    @Override
    public final void run() {
        VoAACEncoder encoder = new VoAACEncoder();
        encoder.Init(this.postTopic.sampleRate, 16000, (short) 1, (short) 1);
        // The floor also replaces a negative error code.
        int i = AudioRecord.getMinBufferSize(this.postTopic.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (i < 2048) {
            i = 2048;
        }
        // Each read takes 2048 bytes, which is 1024 mono 16-bit samples, and the whole chunk goes
        // to the encoder.
        byte abyte0[] = new byte[2048];
        // The buffer is never smaller than one read.
        this.postTopic.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.postTopic.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, i);
        this.postTopic.recordStartTime = System.currentTimeMillis();
        this.postTopic.audioRecord.startRecording();
        this.postTopic.recording = true;
        do {
            // Elapsed time is measured from the start time set just before startRecording, so
            // capture stops at 60,000 ms even if the flag is still true.
            if (!this.postTopic.recording || System.currentTimeMillis() - this.postTopic.recordStartTime >= 60000L) {
                this.postTopic.recordEndTime = System.currentTimeMillis();
                this.postTopic.audioRecord.stop();
                this.postTopic.audioRecord.release();
                this.postTopic.audioRecord = null;
                encoder.Uninit();
                try {
                    this.postTopic.runOnUiThread(new DismissDialogTask(this, this.progressDialog));
                    this.postTopic.recordOutput.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                return;
            }
            int k = this.postTopic.audioRecord.read(abyte0, 0, 2048);
            byte abyte1[] = encoder.Enc(abyte0);
            // Encoding happens before this check. Only a positive read count leads to a write, and
            // a failed write is logged while the loop keeps going.
            if (k > 0) {
                System.out.println((new StringBuilder("ret:")).append(abyte1.length).toString());
                try {
                    this.postTopic.recordOutput.write(abyte1);
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
        } while (true);
    }
}
