/*
 * A bar-style sound wave whose bar heights are re-randomised every 100 ms. The construction of the
 * view starts a self-reposting loop: timeRefresh recomputes the heights, invalidates and schedules
 * itself again. onDraw records the canvas size and draws either the bars, when active, or a flat
 * centre line. Each height comes from a bounded random walk scaled by the volume ratio, multiplied
 * by a bell-shaped weight that peaks near a randomly shifted middle bar.
 */
package com.zallevan.virsical.activity.smart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallevan.virsical.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 声音波浪控件
 */
public class VoiceAnimView extends View {
    
    public static final int MAX_WAVE_ITEM_DIVISION = 5;
    public static final int MIN_WAVE_ITEM_DIVISION = 10;
    public static final int MAX_WAVE_RATE = 15;
    public static final int MAX_WAVE_CREST_RANGE = 10;
    public static final int MAX_WAVE_CREST_COUNT = 5;
    public static final int MIN_WAVE_CREST_COUNT = 2;
    public static final int WAVE_ITEM_COUNT = 50;
    /**
     * Milliseconds between height recalculations, passed to postDelayed.
     */
    public static final int REFRESH_TIME = 100;
    public static final float WAVE_SPACE_ITEM_RATE = 1.5f;
    public static final int MAX_WAVE_TOP = 5;
    public static final int MIN_VOLUME_VALUE = 5;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    /**
     * Used against mMaxValue as a ratio; the default of 80 out of 100 gives visible waves before
     * any volume is set.
     */
    private int mVolumeValue = 80;
    private int mMaxValue = 100;
    
    private List<WaveItemSize> waveItemSizes = new ArrayList<>();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            timeRefresh();
        }
    };
    private boolean isActive = false;

    public VoiceAnimView(Context context) {
        super(context);
        init();
    }

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.text_color_gary));
        paint.setStyle(Paint.Style.STROKE);
        
        // Starts the refresh loop right away. Heights stay empty until the first onDraw has stored
        // a non-zero viewHeight, because calItemsHeight returns early before that.
        timeRefresh();        
    }

    private void timeRefresh() {
        calItemsHeight();
        invalidate();
        postDelayed(refreshRunnable, REFRESH_TIME);
    }

    public void setMaxVolumeValue(int maxVolumeValue) {
        this.mMaxValue = maxVolumeValue;
    }

    /**
     * 设置当前音量
     * @param volume 0-100
     */
    public void setCurrentVolume(int volume) {
        this.mVolumeValue = volume;
    }

    /**
     * Only chooses what onDraw paints; heights keep being recalculated either way.
     */
    public void setActivie(boolean actived) {
        isActive = actived;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is taken from the canvas on every draw and then used by calItemsHeight on the
        // next tick.
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        
        if (isActive) {
            drawWave(canvas);
        } else {
            paint.setStrokeWidth(1);
            canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, paint);
        }
    }

    private void drawWave(Canvas canvas) {
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        
        // The width is split into 50 bars and 51 gaps of 1.5 bar widths. Example: a width of 253
        // gives the divisor 50 + 51 × 1.5 = 126.5, so the bar width is 2 and the gap is 3. Bar i
        // is centred at 2i + 3(i + 1), so bar 0 is at 3 and bar 49 at 248.
        float itemWidth = viewWidth / (WAVE_ITEM_COUNT * 1.0f + (WAVE_ITEM_COUNT + 1) * WAVE_SPACE_ITEM_RATE);
        float spaceItemWidth = itemWidth * WAVE_SPACE_ITEM_RATE;
        paint.setStrokeWidth(itemWidth);
        for (int i = 0; i < waveItemSizes.size(); i++) {
            WaveItemSize itemSize = waveItemSizes.get(i);
            drawWaveItem(canvas, itemSize, i * itemWidth + spaceItemWidth *(i + 1), viewHeight / 2);
        }
    }
    
    private void drawWaveItem(Canvas canvas, WaveItemSize itemSize, float x, float heightCenter) {
        canvas.drawLine(x, heightCenter - itemSize.height / 2, x, heightCenter + itemSize.height / 2, paint);
    }
    
    private void calItemsHeight() {
        if (viewHeight == 0) {
            return;
        }
        waveItemSizes.clear();
        // 计算最大值   当前音量/最大音量 * 高度 / 5
        float maxHeight = (viewHeight * (Math.max(MIN_VOLUME_VALUE, this.mVolumeValue) / (1.0f * this.mMaxValue))) / MAX_WAVE_TOP;
        float sumValue = 0;
        // A random walk keeps sumValue roughly within [0, maxHeight). When a step crosses a bound,
        // it is reflected by adding twice the step in the opposite direction. Example: with
        // maxHeight 16, sum 14 and a step of +3.2, the sum reaches 17.2 ≥ 16 and becomes 17.2 −
        // 6.4 = 10.8.
        for (int i = 0; i < WAVE_ITEM_COUNT; i++) {
            int directory = randomDirectory();
            float plusValue = randomPlusValue(maxHeight);
            sumValue += directory * plusValue;
            if (sumValue >= maxHeight) {
                directory = -1;
                sumValue = sumValue + plusValue * directory * 2;
            } else if (sumValue < 0) {
                directory = 1;
                sumValue = sumValue + plusValue * directory * 2;
            }
            // Multiplying by a weight of up to 5 undoes the division by MAX_WAVE_TOP, so the
            // tallest bars approach viewHeight × volume / max.
            waveItemSizes.add(new WaveItemSize(getPositionRate(i) * sumValue));
        }
    }

    /**
     * 获取当前下标的比例，离波峰越近比例越大
     */
    private float getPositionRate(int i) {
        // Computes 5 / (1 + ((i − c) / 15)²), where a new crest position c is drawn for each bar.
        // Example: i = c gives 5, and i = c ± 15 gives 2.5.
        return (float) ((MAX_WAVE_TOP * 1.0f) / (1 + Math.pow((i - randomWaveCrestPosition()) / (MAX_WAVE_RATE * 1.0f), 2)));
    }

    /**
     * 随机波峰的位置
     */
    private int randomWaveCrestPosition() {
        Random random = new Random();
        // nextInt(10) + (25 − 5) places the crest somewhere from bar 20 to bar 29.
        return random.nextInt(MAX_WAVE_CREST_RANGE) + (WAVE_ITEM_COUNT / 2 - MAX_WAVE_CREST_RANGE / 2);
    }

    /**
     * 随机增加方向
     */
    private int randomDirectory() {
        Random random = new Random();
        // Maps the two outcomes 0 and 1 to −1 and +1.
        int res = random.nextInt(2);
        if (res == 0) {
            res = -1;
        }
        return res;
    }

    /**
     * 随机增加值
     */
    private float randomPlusValue(float standValue) {
        Random random = new Random();
        // nextInt(5) + 5 yields a divisor from 5 to 9. Example: with a standValue of 16, the step
        // lies between 16/9 ≈ 1.78 and 16/5 = 3.2.
        int res = random.nextInt(MAX_WAVE_ITEM_DIVISION) + (MIN_WAVE_ITEM_DIVISION - MAX_WAVE_ITEM_DIVISION);
        return standValue / (1.0f * res);
    }


    private static class WaveItemSize {
        private float height;
        
        public WaveItemSize(float height) {
            this.height = height;
        }
    }    
}
