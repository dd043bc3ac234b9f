/*
 * Plays one local video file in a SurfaceView, with a play icon, a play/pause check box, a seek
 * bar and labels for elapsed and total time. init reads the path argument, asks VideoTool for the
 * length in seconds to set up the controls, and registers the surface callback. surfaceCreated
 * then builds a MediaPlayer, whose onPrepared seeks to the saved position and may start playback.
 * Shown progress is a seconds counter that a one-second Handler loop advances while isPlaying; it
 * is not read back from the player. onPause saves the player position in milliseconds so the next
 * prepare can restore it, and onDestroy releases the player.
 */
package com.zallevan.virsical.activity.message;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.util.VideoTool;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_video)
public class MessageVideoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Argument key for the video path; newInstance stores it and init reads it back.
     */
    public static final String EXT_FILE_PATH = "ext_file_path";
    public static final String EXT_VIDEO_LENGTH = "ext_video_length";
    @ViewById(R.id.surfaceView)
    protected SurfaceView surfaceView;
    @ViewById(R.id.playIv)
    protected ImageView playIcon;
    @ViewById(R.id.playBtn)
    protected CheckBox playBtn;
    @ViewById(R.id.timeTv)
    protected TextView timeTv;
    @ViewById(R.id.totalTv)
    protected TextView totalTv;
    @ViewById(R.id.playSeek)
    protected SeekBar playSeek;
    @ViewById(R.id.optionLy)
    protected RelativeLayout optionLy;
    @ViewById(R.id.bottomLy)
    protected RelativeLayout bottomLy;
    /**
     * Path taken from the arguments and handed to both VideoTool and MediaPlayer.setDataSource.
     */
    private String mVideoPath;
    // 视频总时长：秒数
    private int mVideoLength;
    // 视频播放进度：秒数
    private int mProgress;
    /**
     * Replaced on every preparePlay, and the old instance is released first. It stays null until
     * the first surfaceCreated in the foreground, which is why play and pausePlay check it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set only by play, and cleared by pausePlay and onCompletion; it gates the progress ticker
     * and the tap that toggles the controls.
     */
    private boolean isPlaying = false;
    /**
     * When true, the next onPrepared clears it and starts playback. init sets it so the first
     * prepare plays at once, and onPause sets it when it interrupts playback.
     */
    private boolean isPauseByActivity = false;
    // 最后播放位置，单位：毫秒
    private int lastPlayPosition;
    /**
     * Main-looper handler for the delayed hide of the controls and for the one-second progress
     * tick, so both runnables touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Bitmap lastBitmap;

    /**
     * Builds MessageVideoFragment_ rather than this class so its view binding and init run, and
     * passes the path as the EXT_FILE_PATH argument.
     */
    public static Fragment newInstance(String filePath) {
        Fragment fragment = new MessageVideoFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(EXT_FILE_PATH, filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Click(R.id.playIv)
    protected void clickIcon() {
        play();
    }

    /**
     * The check box has already toggled when the click arrives, so checked means the user asked to
     * play and unchecked means pause.
     */
    @Click(R.id.playBtn)
    protected void clickPlayBtn() {
        if (playBtn.isChecked()) {
            play();
        } else {
            pausePlay();
        }
    }

    @AfterViews
    protected void init() {
        // The arguments must carry EXT_FILE_PATH, as newInstance sets it; otherwise the path is
        // null.
        mVideoPath = getArguments().getString(EXT_FILE_PATH);
        VideoTool.INSTANCE.getVideoLength(mVideoPath, new VideoTool.LengthCallback() {
            @Override
            public void onSuccess(int length) {
                mVideoLength = length;
                initControlViews();
            }

            @Override
            public void onFailed() {
                initControlViews();
            }
        });

        // Logs mVideoLength as it stands now, which is still 0 unless the callback has already
        // run.
        Util.print("要播放的视频长度：" + mVideoLength);
        // A zero length becomes 1, so later reads of mVideoLength see at least one second.
        if (mVideoLength == 0) {
            mVideoLength = 1;
        }
        // 添加SurfaceView回调方法，初始化MediaPlayer
        surfaceView.getHolder().addCallback(this);
        mProgress = 0;
        // Marks playback as wanted, so the first onPrepared starts playing without a tap.
        isPauseByActivity = true;
        lastPlayPosition = 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Util.print("video surface create");
        // Preparing is skipped while the activity is in the background; the player is then built
        // only on a later surfaceCreated.
        if (!Util.isInBackground(getActivity())) {
            preparePlay();
        } else {
            Util.print("activity 不在前台，暂不开始播放");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // 准备视频
    private void preparePlay() {
        // 新建一个MediaPlayer对象并设置音频流类型为音乐
        if (mMediaPlayer != null) {
            // A released player can't be reused, so a new one is always built after the old one
            // frees its resources.
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 为MediaPlayer对象注册一些事件监听器
        mMediaPlayer.setOnPreparedListener(this);// 在媒体文件加载完毕，可以播放时触发
        mMediaPlayer.setOnCompletionListener(this);// 在媒体文件播放完毕时触发
        mMediaPlayer.setOnInfoListener(this);// 在视频开始缓冲或结束缓冲及渲染第一帧时触发
        mMediaPlayer.setOnVideoSizeChangedListener(this);// 视频大小变化时触发
        // The listeners are set before prepareAsync, which returns at once; onPrepared arrives
        // later through the listener.
        try {
            // 设置要播放的文件
            mMediaPlayer.setDataSource(mVideoPath);
            // 绑定Surface
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            // 装载并准备
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On an IOException, prepareAsync is not reached and onPrepared never fires for this
            // player.
            e.printStackTrace();
        }
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Util.print("media player on prepared");
        Util.print("恢复播放位置：" + lastPlayPosition);
        // Position 0 becomes 1 ms before the seek. For example, a first open seeks to 1, while a
        // pause at 12345 ms resumes by seeking to 12345.
        if (lastPlayPosition == 0) {
            lastPlayPosition = 1;
        }
        mMediaPlayer.seekTo(lastPlayPosition);
        // Starts only when a start was wanted (first open, or playback interrupted by onPause); a
        // video the user paused stays paused after re-preparing.
        if (isPauseByActivity) {
            Util.print("界面关闭时暂停了播放，恢复播放状态");
            isPauseByActivity = false;
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Util.print("media player on completion");
        // 播放完毕
        isPlaying = false;
        // Resets the UI to stopped: controls shown, play icon back, counter at 0.
        showViewStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            // getCurrentPosition gives milliseconds, the same unit seekTo takes in onPrepared.
            lastPlayPosition = mMediaPlayer.getCurrentPosition();
        }
        Util.print("最终播放位置：" + lastPlayPosition);
        // Only active playback sets isPauseByActivity, so coming back resumes only what onPause
        // itself stopped.
        if (isPlaying) {
            isPauseByActivity = true;
            Util.print("正在播放中，准备暂停");
            pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    /**
     * Pauses the player, clears isPlaying so the ticker stops advancing, and shows the paused
     * controls; does nothing while no player exists.
     */
    private void pausePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            isPlaying = false;
            showViewPause();
        }
    }

    /**
     * Starts or resumes the player and switches the UI to playing, which hides the controls and
     * restarts the one-second ticker.
     */
    private void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            isPlaying = true;
            showViewPlaying();
        }
    }

    private void initControlViews() {
        // 视频播放时的地图虚拟按键处理：适配比较麻烦，为避免虚拟按键与app界面绘制在
        // 一起导致播放进度遮挡，此处的办法是让底部操作区域添加一个bottom margin，
        // 当有虚拟按键时就会预留点位。
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionLy.getLayoutParams();
        // The reserved space is the navigation bar height that PlatformUtil reports for this
        // activity.
        params.bottomMargin = PlatformUtil.getNavigationBarHeight(getActivity());
        optionLy.setLayoutParams(params);

        // 控制栏位各种监听设定
        playSeek.setMax(mVideoLength);
        // The seek bar works in whole seconds: its max is mVideoLength and its progress is
        // mProgress, both in seconds.
        playSeek.setOnSeekBarChangeListener(onSeekBarChangeListener);
        timeTv.setText(TimeUtil.buildTimeSeconds(0));
        totalTv.setText(TimeUtil.buildTimeSeconds(mVideoLength));
        // Taps on the video toggle the controls only during playback; see onTouchVideo.
        surfaceView.setOnTouchListener(onTouchVideo);
    }

    private View.OnTouchListener onTouchVideo = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN toggles, so one tap toggles once and not on both press and release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isPlaying) {
                        switchOptionLayoutVisible();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // performClick on release lets click handling and accessibility services see
                    // the tap.
                    v.performClick();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }
    };

    /**
     * Posted by hideDelay to hide the controls 2 s after a tap has shown them.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideOptionLayout();
        }
    };

    private void switchOptionLayoutVisible() {
        // Taps during the 300 ms hide animation are ignored. bottomLy stays VISIBLE until the
        // animation ends, so without this guard a tap would start a second hide.
        if (isHiding) {
            return;
        }
        if (bottomLy.getVisibility() == View.VISIBLE) {
            hideOptionLayout();
        } else {
            showOptionLayout();
            // After a tap shows the controls, they hide again on their own; showViewPause cancels
            // this pending hide.
            hideDelay();
        }
    }

    private void hideDelay() {
        // Removing before posting keeps at most one hide pending, so repeated taps restart the
        // 2000 ms timer instead of stacking hides.
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, 2000);
    }

    private void showOptionLayout() {
        if (bottomLy.getVisibility() != View.VISIBLE) {
            bottomLy.setVisibility(View.VISIBLE);
            // Slides up from 300 px below its place into its place in 300 ms; controls that are
            // already visible are left alone.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 300, 0);
            animation.setDuration(300);
            bottomLy.startAnimation(animation);
        }
    }

    /**
     * True from the start of the hide animation until onAnimationEnd sets bottomLy GONE.
     */
    private boolean isHiding = false;

    /**
     * Does nothing when the controls are already gone. The visibility becomes GONE only when the
     * slide-down ends, so the bar stays drawn during the animation.
     */
    private void hideOptionLayout() {
        if (bottomLy.getVisibility() == View.GONE) {
            return;
        }
        isHiding = true;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 300);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLy.setVisibility(View.GONE);
                isHiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLy.startAnimation(animation);
    }

    /**
     * Dragging the bar pauses playback and shows the dragged second in timeTv; on release it seeks
     * to that second and plays again.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Filters onProgressChanged so only changes during a drag update mProgress; the ticker's
        // setProgress calls are ignored.
        private boolean isTouch = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isTouch) {
                Util.print("Progress seek to: " + progress);
                mProgress = progress;
                timeTv.setText(TimeUtil.buildTimeSeconds(mProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouch = true;
            pausePlay();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouch = false;
            // mProgress is in seconds and seekTo takes milliseconds, so dragging to 42 seeks to
            // 42000.
            mMediaPlayer.seekTo(mProgress * 1000);
            // Playback resumes after any drag, even if it was paused before the drag.
            play();
        }
    };

    /**
     * Playing state: checks the button, hides the big icon and the controls, and renders progress,
     * which also restarts the ticker.
     */
    private void showViewPlaying() {
        playBtn.setChecked(true);
        playIcon.setVisibility(View.GONE);
        hideOptionLayout();
        showProgress();
    }

    @Override
    protected void showProgress() {
        if (mProgress == 0) {
            timeTv.setText(TimeUtil.buildTimeSeconds(0));
            playSeek.setProgress(0);
        } else if (mProgress <= mVideoLength) {
            timeTv.setText(TimeUtil.buildTimeSeconds(mProgress));
            playSeek.setProgress(mProgress);
        } else {
            timeTv.setText(TimeUtil.buildTimeSeconds(mVideoLength));
            playSeek.setProgress(mVideoLength);
        }
        // Removing before posting keeps one tick pending, so repeated play calls don't speed up
        // the counter.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.postDelayed(progressRunnable, 1000);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 1 s while playing and below the length. When it stops posting, the
            // loop ends until showProgress runs again; for length 3 it ticks 1, 2, 3 and then
            // stops.
            if (isPlaying && mProgress < mVideoLength) {
                mProgress += 1;
                showProgress();
            }
        }
    };

    /**
     * Playback finished: paused controls and counter back to 0. showProgress also posts one tick,
     * which does nothing while isPlaying is false.
     */
    private void showViewStop() {
        showViewPause();
        mProgress = 0;
        showProgress();
    }

    private void showViewPause() {
        // Cancels a pending auto-hide so the controls stay visible while paused.
        mHandler.removeCallbacks(hideRunnable);
        showOptionLayout();
        playBtn.setChecked(false);
        playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false marks info events as not handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        changeVideoSize(width, height);
    }

    /**
     * Scales the surface to the video's aspect ratio, dividing by the larger of the two size
     * ratios so both sides fit the current surface. For a 1920x1080 video on a 1080x1920 surface,
     * wRatio is 1.78, hRatio is 0.56 and ratio is 1.78, which gives 1080x608 (607.5 rounded up).
     */
    public void changeVideoSize(int vWidth, int vHeight) {
        // 如果video的宽或者高超出了当前屏幕的大小，则要进行缩放
        float wRatio = (float) vWidth / (float) surfaceView.getWidth();
        float hRatio = (float) vHeight / (float) surfaceView.getHeight();
        // 选择大的一个进行缩放
        float ratio;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratio = Math.max(wRatio, hRatio);
        } else {
            // 横屏时同样按较大的比例缩放
            ratio = Math.max(wRatio, hRatio);
        }
        // ceil rounds up, so each side is at least the exact scaled value.
        int resultWidth = (int) Math.ceil((float) vWidth / ratio);
        int resultHeight = (int) Math.ceil((float) vHeight / ratio);

        // 设置surfaceView的布局参数
        ViewGroup.LayoutParams vParams = surfaceView.getLayoutParams();
        vParams.width = resultWidth;
        vParams.height = resultHeight;
        surfaceView.setLayoutParams(vParams);
    }

    /**
     * Lets a caller pause this page from outside, with the same UI change as the pause button.
     */
    public void resetPlay() {
        pausePlay();
    }

}
