/*
 * Plays a collected voice clip that is toggled by a checkbox, and shows its progress and total
 * length. A tap stops a playing clip, or fetches the file through CacheFileUtil and passes it to
 * startPlay, which reuses one MediaPlayer. When playback starts, the start time is stored in the
 * progress bar's tag, and showTime keeps scheduling short timer tasks that turn elapsed time into
 * a percentage. Stopping and completion clear the progress and uncheck the box, and errors uncheck
 * it. onPause stops playback and onDestroy releases the player.
 */
package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.CacheFileUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection_wav)
public class CollectionWavActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.wav_cb)
    protected CheckBox playCb;
    @ViewById(R.id.progress_tv)
    protected TextView progressTv;
    @ViewById(R.id.wav_progress)
    protected ProgressBar progressBar;
    /**
     * Created by the first startPlay and kept until onDestroy releases it and sets it to null.
     */
    private MediaPlayer mp;
    /**
     * Each showTime call cancels the previous timer before creating a new one, and showViewStop
     * cancels it when playback ends.
     */
    private Timer playTimer;

    @Click(R.id.wav_cb)
    protected void clickPlay() {
        if (isPlaying()) {
            stopVoice();
        } else {
            playVoice();
        }
    }

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_wav);
        // The duration is in seconds, and getTimeStr formats it as minutes and seconds.
        progressTv.setText(getTimeStr(collectionVO.getWavDuration()));
        progressBar.setMax(100);
    }

    /**
     * 播放声音
     */
    public void playVoice() {
        // startPlay returns on a null file, so nothing plays from here unless loadFile returns
        // one. loadFileCallback also sends a loaded file to startPlay, and turns a failure into an
        // unchecked box and an error toast.
        File file = CacheFileUtil.loadFile(collectionVO.getWavUrl(), loadFileCallback);
        startPlay(file);
    }

    /**
     * 停止播放
     */
    public void stopVoice() {
        showViewStop();
        // The views are reset even when nothing is playing, so the box and the bar return to their
        // idle state on every stop.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    private CacheFileUtil.FileCallback loadFileCallback = new CacheFileUtil.FileCallback() {
        @Override
        public void fileLoaded(File file, String url) {
            startPlay(file);
        }

        @Override
        public void loadError(String errorMsg) {
            onError();
            ToastUtils.sendErrorVToast(errorMsg);
        }
    };

    protected void startPlay(File file) {
        if (null == file) {
            return;
        }

        if (null == mp) {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showViewStop();
                }
            });
        }

        try {
            // reset lets the reused player accept a new data source whatever state the last clip
            // left it in. prepare is synchronous, so any of the caught errors simply unchecks the
            // box.
            mp.reset();
            mp.setDataSource(file.getPath());
            mp.prepare();
            mp.start();
            showViewStart();
        } catch (IllegalArgumentException e) {
            onError();
            e.printStackTrace();
        } catch (SecurityException e) {
            onError();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            onError();
            e.printStackTrace();
        } catch (IOException e) {
            onError();
            e.printStackTrace();
        }
    }

    private void showViewStart() {
        startPlayTime();
    }

    private void showViewStop() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        progressBar.setProgress(0);
        playCb.setChecked(false);
    }

    private void onError() {
        playCb.setChecked(false);
    }

    /**
     * 判断当前语音是不是正在播放
     */
    public boolean isPlaying() {
        if (mp == null) {
            return false;
        }
        return mp.isPlaying();
    }

    private synchronized void startPlayTime() {
        // The start time is kept in the bar's tag so that the TimerTask can read it. It is unboxed
        // back to long there.
        progressBar.setTag(System.currentTimeMillis());
        showTime();
    }

    @UiThread
    protected void showTime() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (!isPlaying()) {
            return;
        }
        playTimer = new Timer();
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Progress is elapsed milliseconds divided by the duration in milliseconds, times
                // 100. For a 20 s clip, 5000 ms elapsed gives 5000 / 20000 * 100 = 25. Once the
                // value passes 100, no further timer is scheduled.
                long startTime = (long) progressBar.getTag();
                int progressIndex = (int) ((System.currentTimeMillis() - startTime) * 1.0f / (collectionVO.getWavDuration() * 1000L) * 100.0f);
                if (progressIndex <= 100) {
                    progressBar.setProgress(progressIndex);
                    showTime();
                }
            }
        }, 10);
    }

    /**
     * Taking seconds modulo 3600 leaves only minutes and seconds. 125 gives 2:05, and 3725 also
     * gives 2:05 because the hour part is dropped.
     */
    private String getTimeStr(long second) {
        float restM = second % 3600.0f;
        int minute = (int) (restM / 60);
        int secondInMinute = (int) (restM % 60);
        return minute + ":" + ((secondInMinute < 10) ? ("0" + secondInMinute) : (secondInMinute));
    }
}
