/*
 * Plays one voice message behind an ImageView, where a tap toggles playback and the audio is
 * cached locally and prepared on a worker thread. setAudioUrl must come before the first tap
 * because it supplies the URL. Prepare results come back through onPrepared, which sets
 * mIsprepared and plays if a tap asked for it. Player callbacks and workers post codes to
 * VoiceHandler, which swaps the button drawables on the constructing thread, while VoiceListener
 * hears start, completion and failure.
 */
package com.zallevan.virsical.activity.message.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.server.FileHelper;
import com.zallevan.virsical.util.StringUtil;

import java.io.File;

public class MessageVoice {

    String TAG = "MessageVoice";

    /**
     * VoiceHandler acts on START_VIEW and STOP_VIEW only, so ERROR_VIEW and PREPARE_VIEW leave the
     * button unchanged.
     */
    private static final int START_VIEW = 111;
    private static final int STOP_VIEW = 112;
    private static final int PREPARE_VIEW = 110;
    private static final int ERROR_VIEW = 113;

    private String mId;
    /**
     * Set true only in onPrepared and never reset here, so after the first prepare a tap goes
     * straight to doPlay.
     */
    private boolean mIsprepared;
    /**
     * Tells the next successful prepare to start playback; a tap sets it and stopPlay clears it
     * when nothing is playing.
     */
    private boolean playAfterDownload;
    /**
     * Volatile because worker threads write it while the click path reads it.
     */
    private volatile boolean isDownloading;

    ImageView voiceButton;
    MediaPlayer mMediaPlayer;
    private Handler mHandler;

    private AnimationDrawable mAnimationDrawable;

    private Context mContext;
    VoiceListener mVoiceListener;

    String wavPath;

    boolean isSend = false;
    boolean isMsg = true;
    String messageIdString;
    /**
     * Empty until setAudioUrl; startStopPlay's own prepare path downloads from this value.
     */
    String wavStringUrl = "";

    public MessageVoice(ImageView voiceButton, String messageIdString, boolean isSend, boolean isMsg, Context mContext){
        super();
        this.mContext = mContext;
        this.messageIdString= messageIdString;
        this.isSend = isSend;
        this.voiceButton = voiceButton;
        this.isMsg = isMsg;
        init();
    }

    public void init() {
        mMediaPlayer = new MediaPlayer();
        mHandler = new VoiceHandler();

        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStopPlay();
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.v(TAG, "onCompletion");
                // A completion before any successful prepare counts as a failure, not a finished
                // playback.
                if (mIsprepared) {
                    mHandler.sendEmptyMessage(STOP_VIEW);
                    if(mVoiceListener!=null)
                        mVoiceListener.playCompletion(MessageVoice.this);
                } else {
                    mHandler.sendEmptyMessage(ERROR_VIEW);
                    if(mVoiceListener!=null)
                        mVoiceListener.playFail(MessageVoice.this);
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError");
                mHandler.sendEmptyMessage(ERROR_VIEW);
                if(mVoiceListener!=null)
                    mVoiceListener.playFail(MessageVoice.this);
                // Returning false makes MediaPlayer also invoke the completion listener, so one
                // error can also reach playCompletion or a second playFail.
                return false;
            }
        });

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.v(TAG, "onInfo");
                return false;
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.v(TAG, "onPrepared");
                mIsprepared = true;

                // A tap that came during preparation re-enters startStopPlay, which fires
                // playStart again and now plays because mIsprepared is true.
                if (playAfterDownload) {
                    startStopPlay();
                } else {
                    mHandler.sendEmptyMessage(STOP_VIEW);
                }
            }
        });
    }

    public void  startStopPlay(){
        if (mMediaPlayer.isPlaying()) {
            doStop();
        } else {
            if(mVoiceListener!=null)
                mVoiceListener.playStart(MessageVoice.this);
            if (mIsprepared) {
                doPlay();
            } else if (isDownloading) {
                // A preparation is already under way: onPrepared starts playback once it is ready.
                playAfterDownload = true;
            } else {
                // Unlike setAudioUrl this path skips the blank-path check; a failed doPrepare
                // returns false and clears isDownloading so the next tap retries.
                isDownloading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playAfterDownload = true;
                        wavPath = getTempWavFile(wavStringUrl).getPath();
                        isDownloading = doPrepare(wavPath);
                    }
                }).start();
            }
        }
    }

    private void doPlay() {
        mHandler.sendEmptyMessage(START_VIEW);
        try {
            mMediaPlayer.start();
            Log.v("", "launchApp media player");
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(ERROR_VIEW);
            if(mVoiceListener!=null)
                mVoiceListener.playFail(MessageVoice.this);
        }
    }

    /**
     * For outside callers: it stops a playing clip or cancels a pending start, so a running
     * prepare ends on the stopped view instead of playing.
     */
    public void stopPlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            doStop();
            Log.v(TAG, "now is playing stop");
        } else {
            playAfterDownload = false;
            Log.v(TAG, "now is not playing, set playAfterDownload = false");
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public String getId() {
        return mId;
    }

    public void setBubbleListener(VoiceListener listener) {
        mVoiceListener = listener;
    }

    /**
     * Starts the download and prepare at once, but plays only if a tap sets playAfterDownload in
     * the meantime.
     */
    public void setAudioUrl(final String id, final String url) {
        mId = id;
        wavStringUrl = url;
        // Set until the preparation fails, so that a tap meanwhile waits for it instead of
        // preparing the same player a second time; once prepared, mIsprepared decides.
        isDownloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                wavPath = getTempWavFile(url).getPath();
                // Success leaves isDownloading true, while failure clears it so a later tap starts
                // a fresh attempt.
                isDownloading = StringUtil.isNotBlank(wavPath) && doPrepare(wavPath);
            }
        }).start();
    }

    /**
     * Built in init without a Looper, so it runs on the constructing thread's Looper and
     * worker-thread posts update the views there.
     */
    private class VoiceHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case STOP_VIEW:
                    setStopView();
                    break;
                case START_VIEW:
                    setPlayingView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocks the calling worker thread: reset returns the player to idle so a new source can be
     * set, and prepare waits until the file is playable.
     */
    private boolean doPrepare(String path) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(ERROR_VIEW);
            if(mVoiceListener!=null)
                mVoiceListener.playFail(MessageVoice.this);
        }
        return false;
    }

    /**
     * Pausing and seeking to 0 instead of stopping keeps the player prepared, so the next doPlay
     * restarts from the beginning without another prepare.
     */
    private void doStop() {
        mHandler.sendEmptyMessage(STOP_VIEW);
        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);
        Log.v("", "stop media player");
    }

    /**
     * The image resource picked here must be an AnimationDrawable, or the cast below throws.
     */
    private void setPlayingView() {
        Log.v(TAG, "playing view");
        if(isSend){
            voiceButton.setBackgroundResource(R.drawable.msg_item_send_bg);
            voiceButton.setImageResource(R.drawable.message_voice);
        }else{
            voiceButton.setBackgroundResource(R.drawable.msg_item_receive_bg);
            voiceButton.setImageResource(R.drawable.message_chatfrom_voice);
        }
        mAnimationDrawable = (AnimationDrawable) voiceButton.getDrawable();
        mAnimationDrawable.start();
    }

    private void setStopView() {
        Log.v(TAG, "stop view");
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        // Clearing the image first drops the animation frame before the static icon is set.
        voiceButton.setImageResource(0);
        if(isSend){
            voiceButton.setBackgroundResource(R.drawable.msg_item_send_bg);
            voiceButton.setImageResource(R.drawable.msgto_voice_playing);
        }else{
            voiceButton.setBackgroundResource(R.drawable.msg_item_receive_bg);
            voiceButton.setImageResource(R.drawable.msgfrom_voice_playing);
        }
    }

    /**
     * Caches by the URL's last path segment: a URL ending in /v/abc.amr maps to the cache folder's
     * wav/abc.amr, shared by any URL ending in abc.amr, and downloads only when that file is
     * missing.
     */
    private File getTempWavFile(String path) {
        String fileName = path.substring(path.lastIndexOf("/")+1);
        String cachePath = new ImageManager(mContext).getCachePath()+"/wav/";
        File tempFile = new File(cachePath);
        if(!tempFile.exists())
            tempFile.mkdirs();
        File file= null;
        if(cachePath!=null){
            file = new File(cachePath, fileName);
            if (!file.exists()) {
                downFile(path,file.getPath());
            }
        }
        return file;
    }

    /**
     * Hands the download to FileHelper with no third argument and this instance as the fourth.
     */
    private void downFile(String url,String localPath){
        FileHelper fileHelper = new FileHelper();
        fileHelper.downloadFile(url, localPath, null, MessageVoice.this);
    }

}
