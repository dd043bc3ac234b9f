/*
 * Plays a raw sound resource a set number of times in a row. The constructor prepares a
 * MediaPlayer, and play resets the repeat count and starts it. The completion callback rewinds the
 * player and restarts it until maxRepeatCount plays are reached. A dead media server finishes the
 * owning activity, while any other media error releases and clears the player. After close, an
 * error release or a failed build, play and replay do nothing.
 */
package com.zallevan.virsical.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public final class VoiceManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "VoiceManager";

    private static final float BEEP_VOLUME = 1.0f;

    private MediaPlayer mediaPlayer;
    private final Activity activity;

    /**
     * Total plays per play() call: with 3, the first two completions raise repeatCount to 1 and 2
     * and replay, and the third completion stops.
     */
    private int mMaxRepeatCount = 1;
    private int repeatCount = 0;

    /**
     * Instantiates a new voice manager.
     *
     * @param activity the activity
     * @param music    需要重复播放的音乐
     */
    public VoiceManager(Activity activity, int music, int maxRepeatCount) {
        mMaxRepeatCount = maxRepeatCount;
        this.activity = activity;
        this.mediaPlayer = null;
        // Null when the resource cannot be set up, which turns later play and replay calls into
        // no-ops.
        this.mediaPlayer = buildMediaPlayer(activity, music);
    }

    public synchronized void play() {
        // Resets the count so that each play call gets the full number of repeats.
        repeatCount = 0;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
    /**
     * Unlike play, this keeps the current repeat count, which is what lets onCompletion count up
     * to the limit.
     */
    public void replay(){
        if(mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private MediaPlayer buildMediaPlayer(Context activity, int music) {
        MediaPlayer mediaPlayerLocal = new MediaPlayer();
        mediaPlayerLocal.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // When the beep has finished playing, rewind to queue up another one.
        mediaPlayerLocal.setOnCompletionListener(this);
        mediaPlayerLocal.setOnErrorListener(this);

        AssetFileDescriptor file = activity.getResources().openRawResourceFd(
                music);
        try {
            mediaPlayerLocal.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayerLocal.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayerLocal.prepare();
        } catch (IOException e) {
            Log.w(TAG, e);
            // After an IOException no player is returned, so the manager stays silent.
            mediaPlayerLocal = null;
        }
        return mediaPlayerLocal;
    }

    public void onCompletion(MediaPlayer mp) {
        // When the beep has finished playing, rewind to queue up another one.
        mp.seekTo(0);
        repeatCount ++;
        // With maxRepeatCount 1 or less, the first completion ends playback.
        if (repeatCount < mMaxRepeatCount) {
            replay();
        }
    }

    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // media server died, so finish
            activity.finish();
        } else {
            // possibly media player error, so release
            mp.release();
            mediaPlayer = null;
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener for it.
        return true;
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
