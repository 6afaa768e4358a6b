package com.example.community;

import android.media.AudioRecord;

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
        // 16 is CHANNEL_IN_MONO and 2 is ENCODING_PCM_16BIT; the floor also replaces a negative
        // error code.
        int i = AudioRecord.getMinBufferSize(this.postTopic.sampleRate, 16, 2);
        if (i < 2048) {
            i = 2048;
        }
        // Each read takes 2048 bytes, which is 1024 16-bit mono samples.
        byte abyte0[] = new byte[2048];
        // Source 1 is MediaRecorder.AudioSource.MIC, and the buffer is never smaller than one
        // read.
        this.postTopic.audioRecord = new AudioRecord(1, this.postTopic.sampleRate, 16, 2, i);
        this.postTopic.recordStartTime = System.currentTimeMillis();
        this.postTopic.audioRecord.startRecording();
        this.postTopic.recording = true;
        do {
            // Checked once per read, so a stop request waits for the current read to return.
            if (!this.postTopic.recording || System.currentTimeMillis() - this.postTopic.recordStartTime >= 60000L) {
                this.postTopic.recordEndTime = System.currentTimeMillis();
                this.postTopic.audioRecord.stop();
                this.postTopic.audioRecord.release();
                this.postTopic.audioRecord = null;
                encoder.Uninit();
                try {
                    // This loop runs on a worker thread, so dismissing the dialog is posted to the
                    // UI thread.
                    this.postTopic.runOnUiThread(new DismissDialogTask(this, this.progressDialog));
                    this.postTopic.recordOutput.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                return;
            }
            int k = this.postTopic.audioRecord.read(abyte0, 0, 2048);
            byte abyte1[] = encoder.Enc(abyte0);
            // Only a positive read count writes encoded output.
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
