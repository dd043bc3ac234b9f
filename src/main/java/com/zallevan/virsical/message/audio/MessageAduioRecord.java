package com.zallevan.virsical.message.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;

/**
 * Records one voice message at a time into an AMR file under the cache folder.
 */
public class MessageAduioRecord {

    public interface onDelayStopFinish {
        void OnFinished(File tmpFile);
    }

    private static MessageAduioRecord instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File recordFile;

    public static synchronized MessageAduioRecord getInstance() {
        if (instance == null) {
            instance = new MessageAduioRecord();
        }
        return instance;
    }

    public synchronized void start(Context context) {
        release();
        File dir = new File(FileUtil.getCacheFilePath(), "voice");
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Util.print("录音启动失败：" + e.getMessage());
            release();
            recordFile = null;
        }
    }

    /**
     * Keeps recording for delayMillis so the last syllable is not cut, then stops and hands over
     * the file (null if nothing was recorded).
     */
    public void stopRecordingDelay(long delayMillis, final onDelayStopFinish callback) {
        final MediaRecorder target;
        synchronized (this) {
            target = recorder;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File file;
                synchronized (MessageAduioRecord.this) {
                    file = recorder == target ? stop() : null;
                }
                if (callback != null) {
                    callback.OnFinished(file);
                }
            }
        }, delayMillis);
    }

    public synchronized void doCancel() {
        File file = stop();
        if (file != null) {
            file.delete();
        }
    }

    private synchronized File stop() {
        File file = recordFile;
        recordFile = null;
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            file = null;
        }
        release();
        return file != null && file.length() > 0 ? file : null;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
