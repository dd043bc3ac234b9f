/*
 * Circular progress ring for press-and-hold recording. onDraw paints a white disc, then a full
 * white ring, then a common_color_blue arc from the top whose sweep is animValue degrees. Two
 * drivers set animValue: startAnimator and stopAnimator use a linear ValueAnimator, while start
 * and stop use a Timer that recomputes the angle from elapsed wall time every UPDATE_CYCLE
 * milliseconds. Both stop paths reset animValue to 0 and redraw.
 */
package com.zallevan.virsical.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音长按动画view
 */
public class RecordLongPressView extends View {

    public RecordLongPressView(Context context) {
        super(context);
        init();
    }

    public RecordLongPressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordLongPressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private long startTime = 0;
    private long totalTime;
    public static final long UPDATE_CYCLE = 20L;
    private Timer timer;
    private ValueAnimator animator;
    /**
     * Sweep angle in degrees. It is written from the animator callback or the Timer thread and
     * read in onDraw.
     */
    private float animValue = 0;

    private Paint paint;
    private RectF oval;

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        oval = new RectF();
    }

    /**
     * Animator variant: sweeps 0 to 360 degrees linearly over second seconds; pair it with stopAnimator.
     */
    public void startAnimator(int second) {
        Util.print("Record animation total value:" + second);
        animator = ObjectAnimator.ofFloat(0, 360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                Util.printVerbose("Record value:" + animValue);
                postInvalidate();
            }
        });
        animator.setDuration(second * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        animValue = 0;
        postInvalidate();
    }

    public void start(int second) {
        // totalTime is in milliseconds; for second = 10 it is 10000.
        totalTime = second * 1000;
        // Cancels any earlier timer before creating a new one, so repeated calls do not leave two
        // timers running.
        stop();
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateCycle();
            }
        }, UPDATE_CYCLE, UPDATE_CYCLE);
    }

    private void updateCycle() {
        // 按已用时间占总时长的比例换算成角度
        animValue = (System.currentTimeMillis() - startTime) * 360f /  totalTime;
        postInvalidate();
    }

    /**
     * 停止录音，取消动画
     */
    public void stop() {
        // timer is null before the first start, and the empty catch absorbs the resulting
        // exception.
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        animValue = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Everything is sized from the shorter side so the ring stays circular in a non-square
        // view.
        int l = Math.min(width, height);
        float v = (float)l;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2f, height / 2f, v / 2.7f, paint);

        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = v / 10;
        paint.setStrokeWidth(strokeWidth);

        // The oval is inset by half the stroke width so the stroke stays inside the square. For a
        // 100 by 100 view, the stroke is 10 and the oval spans 5 to 95.
        oval.left = (width - l + strokeWidth) / 2;
        oval.top = (height - l + strokeWidth) / 2;
        oval.right = (width + l - strokeWidth) / 2;
        oval.bottom = (height + l - strokeWidth) / 2;

        // The paint is still white from the disc, so this draws the full track ring in white
        // before the blue progress arc.
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getContext().getResources().getColor(R.color.common_color_blue));
        // 270 degrees is the top of the oval, so progress grows clockwise from there.
        canvas.drawArc(oval, 270, animValue, false, paint);
    }
}
