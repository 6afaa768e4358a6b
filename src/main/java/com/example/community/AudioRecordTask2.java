/*
 * Records microphone audio as 16-bit mono PCM, encodes each read to AAC and appends it to
 * reply.fos while reply.recordStopped stays true and less than 60 seconds have passed. The
 * AudioRecord and both timestamps are stored on the Reply rather than kept locally. Afterwards it
 * releases the recorder, frees the encoder, posts the dialog dismissal to the UI thread and closes
 * the stream. The calling thread is blocked for the whole recording.
 */
package com.example.community;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.community.util.ConfirmDialog;
import com.sinaapp.bashell.VoAACEncoder;

import java.io.IOException;

/**
 * 录音处理
 */
final class AudioRecordTask2 implements Runnable {
    /**
     * 包含的回复窗口
     */
    final Reply reply;
    /**
     * 关联的对话框
     */
    private final ConfirmDialog dialog;

    /**
     * 构造方法
     *
     * @param reply      回复activity实例
     * @param dialog     录音时显示的对话框
     */
    AudioRecordTask2(Reply reply, ConfirmDialog dialog) {
        this.reply = reply;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 初始化AAC编码器
        VoAACEncoder audioEncoder = new VoAACEncoder();
        audioEncoder.Init(reply.sampleRate, 16000, (short) 1, (short) 1);
        // 得到录音缓冲区长度
        int minBufferSize = AudioRecord.getMinBufferSize(reply.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The floor keeps the recorder buffer at least as large as one 2048-byte read: a device
        // minimum of 1280 becomes 2048, while 4096 stays 4096.
        minBufferSize = minBufferSize < 2048 ? 2048 : minBufferSize;
        // 录音缓冲区
        byte[] audioBuffer = new byte[2048];
        // 录音实例
        reply.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, reply.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        // 记录当前的录音开始时间
        reply.recordedTime = System.currentTimeMillis();
        // 开始录音
        reply.audioRecord.startRecording();
        // 更新录音按钮的状态
        Reply.showRecordingState(reply);
        // 循环录音和编码，直到录音结束或超过60秒
        while (reply.recordStopped
                && System.currentTimeMillis() - reply.recordedTime < 60000L) {
            // 从缓冲区读取录音到字节数组中
            int bytesReaded = reply.audioRecord.read(audioBuffer, 0, 2048);
            // 将录音数据编码为AAC
            byte[] enc = audioEncoder.Enc(audioBuffer);
            // 只在读到录音数据时才写入
            if (bytesReaded > 0) {
                System.out.println("ret:" + enc.length);
                // 写入AAC数据
                try {
                    // A failed write is printed and the loop goes on with the next chunk.
                    reply.fos.write(enc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 记录录音结束时间
        reply.recordStartTime = System.currentTimeMillis();
        // 停止录音
        reply.audioRecord.stop();
        // 释放录音实例
        reply.audioRecord.release();
        // Cleared after release so the Reply no longer points at a released recorder.
        reply.audioRecord = null;

        // 销毁编码器
        audioEncoder.Uninit();
        // The dismissal goes through runOnUiThread because dialogs must be touched on the UI
        // thread; an IOException from close is only printed.
        try {
            // 对话框立即消除
            reply.runOnUiThread(new DismissDialogTask2(this, dialog));
            // 关闭输出流
            reply.fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
