/*
 * Drives a press-and-hold voice recording button: a press on the bound TextView starts recording
 * and shows a dialog with an animated microphone and an elapsed-time label, sliding up by 100
 * pixels or more switches to cancel mode, and releasing either sends or discards the recording.
 * One shared instance holds the context, the recorder, the dialog and the flags that the touch
 * listener, the timer and the finish logic all read and write. Callers get the instance with
 * getInstance, call prepare to bind the view and callback before touches arrive, and call destroy
 * to unbind, with results delivered through the callback.
 */
package com.zallevan.virsical.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.message.audio.MessageAduioRecord;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecord {
    /**
     * onStart follows an accepted press, onCancel reports a discarded recording, onFinish gives
     * the saved file and its length in whole seconds, and checkVoicePrivate is asked on each
     * press, where false refuses the recording.
     */
    public interface RecordComplate {
        void onStart();

        void onCancel();

        void onFinish(File recordFile, int duration);

        boolean checkVoicePrivate();
    }


    private TextView mRecordView;
    private TextView timetv;
    private Dialog alertDialog;
    private ImageView soundMaike;
    private TextView titletv;
    private static MessageAduioRecord aduioRecord;
    private Timer timer;
    private RecordComplate mRecordComplate;
    private static Context mContext;

    /**
     * True while the finger is at least 100px above the press point; read at release to choose
     * between sending and cancelling.
     */
    private boolean mScolling = false;
    private Point mLastPoint = new Point(0, 0);
    /**
     * Guards recordFinish so a recording ends once, even when both the 60 s timer limit and the
     * release reach it.
     */
    private boolean recordingFinish = false;
    private boolean isRecording = false;

    private static VoiceRecord mVoiceRecord;

    /**
     * Each call replaces the stored context, so the latest caller's context is used for the
     * dialog, strings and UI-thread posting; the instance and recorder are created only on the
     * first call.
     */
    public static VoiceRecord getInstance(Context context) {
        mContext = context;
        if (mVoiceRecord == null) {
            mVoiceRecord = new VoiceRecord();
        }
        if (aduioRecord == null) {
            aduioRecord = MessageAduioRecord.getInstance();
        }
        return mVoiceRecord;
    }

    public void prepare(TextView mRecordView, RecordComplate mRecordComplate) {
        this.mRecordView = mRecordView;
        this.mRecordView.setOnTouchListener(recordViewTouch);
        this.mRecordComplate = mRecordComplate;
    }

    /**
     * Unhooking the listener first stops new presses, and cancelling the timer stops ticks from
     * calling recordFinish; an unfinished recording is then cancelled without notifying the
     * callback.
     */
    public void destroy() {
        if (mRecordView != null) {
            mRecordView.setOnTouchListener(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isRecording && !recordingFinish) {
            recordingFinish = true;
            aduioRecord.doCancel();
        }
        isRecording = false;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        this.mRecordView = null;
        this.mRecordComplate = null;
    }

    private View.OnTouchListener recordViewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a refused press means the view receives no further
                    // events of this gesture, so MOVE and UP are not handled.
                    if (mRecordComplate != null && mRecordComplate.checkVoicePrivate()) {
                        mScolling = false;
                        mLastPoint.y = (int) y;
                        mLastPoint.x = (int) event.getX();
                        startRecord();
                        mRecordView.setText(R.string.message_send_voice_input_Press);
                        isRecording = true;
                        mRecordComplate.onStart();
                    } else {
                        isRecording = false;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRecording == false) {
                        return false;
                    }
                    // Sliding up by at least 100px switches to cancel mode
                    float slop = y - mLastPoint.y;
                    Util.printVerbose("slop:  " + slop);
                    Util.printVerbose("Math.abs(slop):  " + Math.abs(slop));
                    // Example: a press at y=500 moved to y=390 gives slop -110, so cancel mode;
                    // moving back to y=420 gives -80 and the dialog returns to continue mode.
                    if (slop <= -100) {
                        mScolling = true;
                        prepareCancel();
                    } else if (slop > -100) {
                        mScolling = false;
                        prepareContinu();
                    } else {
                        mScolling = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isRecording == false) {
                        return false;
                    }
                    // Skipped when the timer already ended the recording at its limit; the button
                    // label is still reset.
                    if (!recordingFinish) {
                        recordFinish(!mScolling);
                    }
                    mRecordView.setText(R.string.message_send_voice_input_text);
                    isRecording = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isRecording) {
                        if (!recordingFinish) {
                            recordFinish(!mScolling);
                        }
                        alertDialog.dismiss();
                        mRecordView.setText(mContext.getString(R.string.message_send_voice_input_text));
                        isRecording = false;
                    } else {
                        return false;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    private long recordDuration = 0;

    /**
     * Recording and timing begin only once the dialog is actually showing, through the show
     * listener, and not at all if the recording was finished before that. The dialog views are
     * looked up after show, then prepareContinu starts the microphone animation.
     */
    private synchronized void startRecord() {
        recordingFinish = false;
        alertDialog = new Dialog(mContext, R.style.messagedialog);
        alertDialog.setContentView(R.layout.message_send_voice);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!recordingFinish) {
                    updateTimeText();
                    aduioRecord.start(mContext);
                }
            }
        });
        alertDialog.show();
        alertDialog.getWindow().getAttributes().alpha = (float) 0.7;
        soundMaike = (ImageView) alertDialog.findViewById(R.id.message_send_voice_maike);
        titletv = (TextView) alertDialog.findViewById(R.id.message_send_voice_title);
        timetv = (TextView) alertDialog.findViewById(R.id.message_send_voice_time);
        prepareContinu();
    }

    /**
     * The duration is captured before being reset. Example: 4300 ms gives onFinish with 4 seconds,
     * 800 ms gives max(1, 0) = 1 second, and 500 ms or less is cancelled with a toast and onCancel
     * whatever send says.
     */
    private synchronized void recordFinish(final boolean send) {
        recordingFinish = true;
        final long lenght = recordDuration;
        recordDuration = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (lenght <= 500) {
            aduioRecord.doCancel();
            if (mRecordComplate != null) {
                mRecordComplate.onCancel();
            }
            Util.sendToast(R.string.message_voice_alert);
            return;
        }
        if (send) {
            // The file arrives later through OnFinished; a null file produces no callback at all.
            aduioRecord.stopRecordingDelay(700, new MessageAduioRecord.onDelayStopFinish() {
                @Override
                public void OnFinished(File tmpFile) {
                    if (tmpFile != null) {
                        Util.print("tmpFile:  " + tmpFile.toString());
                        if (mRecordComplate != null) {
                            mRecordComplate.onFinish(tmpFile, Math.max(1, (int) (lenght / 1000)));
                        }
                    }
                }
            });
        } else {
            aduioRecord.doCancel();
            if (mRecordComplate != null) {
                mRecordComplate.onCancel();
            }
        }
    }

    private void prepareCancel() {
        soundMaike.setImageResource(R.drawable.message_voiceback);
        titletv.setText(mContext.getString(R.string.message_send_voice_input_upglide_cancel));
    }

    /**
     * When the current image is not an AnimationDrawable, as after prepareCancel, the cast throws
     * and the loading animation is set again and started; an animation already running is left
     * alone.
     */
    private synchronized void prepareContinu() {
        AnimationDrawable animation = null;
        try {
            animation = (AnimationDrawable) soundMaike.getDrawable();
        } catch (Exception e) {
            soundMaike.setImageResource(R.drawable.message_voice_loading);
            animation = (AnimationDrawable) soundMaike.getDrawable();
        }
        if (!animation.isRunning()) {
            animation.start();
        }
        titletv.setText(mContext.getString(R.string.message_send_voice_input_upglide));
    }

    /**
     * A timer ticks every 100 ms on a background thread and posts to the UI thread, so mContext
     * must be an Activity. Each tick shows the current value, then adds 100, so duration is
     * counted by ticks: 9500 shows "00:09''" and 12300 shows "00:12''". Past 60000 the tick calls
     * recordFinish, which cancels this timer.
     */
    private void updateTimeText() {
        recordDuration = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recordDuration <= 60000) {
                            String format = "00:" + (recordDuration < 10000 ? ("0" + recordDuration / 1000) : recordDuration / 1000);
                            timetv.setText(format + "''");
                            recordDuration += 100;
                        } else {
                            recordFinish(!mScolling);
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Returns the absolute ratio of horizontal to vertical distance, e.g. (10,0) and (0,20) gives
     * 0.5; equal y values give a float division by zero, yielding Infinity or NaN.
     */
    private float calculateGradient(Point p1, Point p2) {
        return Math.abs(((float) (p1.x - p2.x)) / (p1.y - p2.y));
    }

}
