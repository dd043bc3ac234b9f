/*
 * Plays a ring or notification sound from the app's raw resources through MediaPlayer on the ring
 * stream, optionally restarting it each time it completes. start() picks the sound and loop flag
 * and calls startPlay(); onCompletion replays while looping. stop() releases the player and sets
 * the audio mode back to normal. The context given to start() is kept for stopVoice, so a stop
 * only touches the audio mode after a start.
 */
package com.zallevan.virsical.caas.agora;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.service.CaasService;

import java.io.IOException;

public class RingHelper implements MediaPlayer.OnCompletionListener {

    public static final int RING_TYPE_NEW_MESSAGE = 1111;

    private MediaPlayer mp;
    private Uri ringFileUri;
    private Context mContext;
    private boolean mLoop;

    public void start(Context context, int type) {
        start(context, type, true);
    }

    public void startOnce(Context context, int type) {
        start(context, type, false);
    }

    public void start(Context context, int type, boolean loop) {
        mLoop = loop;
        mContext = context;
        // The voice ring is the default, used for every type other than video calls and
        // RING_TYPE_NEW_MESSAGE.
        int id = R.raw.audio_ring;
        switch (type) {
            case CaasService.CALL_TYPE_AGORA_VIDEO:
                // 视频通话
                id = R.raw.video_ring;
                break;
            case RING_TYPE_NEW_MESSAGE:
                id = R.raw.new_msg_notify;
                break;
            default:
                break;
        }
        // Builds an android.resource URI from the package name and the resource id, which
        // setDataSource can open with the context.
        ringFileUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        startPlay();
    }

    public void stop() {
        stopVoice();
    }

    public void stopVoice() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
            // The audio mode is reset only when a player existed, so stop() before any start
            // changes nothing.
            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    protected void startPlay() {
        if (ringFileUri == null) {
            return;
        }
        // The player is created once and reused; reset() returns it to the idle state so
        // setDataSource can be called again on every replay.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
        }
        try {
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            mp.setDataSource(mContext, ringFileUri);
            mp.prepare();
            mp.start();
        } catch (IllegalArgumentException e) {
            // Any setup failure is only printed, which leaves the helper silent; no error reaches
            // the caller.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Looping restarts through startPlay instead of MediaPlayer.setLooping, so each round
        // resets and re-prepares the file.
        if (mLoop) {
            startPlay();
        }
    }
}
