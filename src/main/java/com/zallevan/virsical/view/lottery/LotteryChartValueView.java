/*
 * Draws one vertical bar as a stack of up to 27 rounded rectangles filled from the bottom, each
 * coloured by a top-to-bottom gradient. setColor paints the gradient over the whole view area into
 * bgBitmap. setValue draws the needed rectangles in grey onto a fresh bitmap, then draws bgBitmap
 * over them with SRC_IN so that only the rectangle pixels take the gradient. It shows the result
 * with setImageBitmap. The size constants are converted from dp once, at class load, through the
 * application context.
 */
package com.zallevan.virsical.view.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.Util;

/**
 * 抽奖统计value
 */

public class LotteryChartValueView extends AppCompatImageView {
    /**
     * value最大时的矩形个数
     */
    public final static int MAX_VALUE_RECT_COUNT = 27;
    /**
     * 单个矩形的高度
     */
    public final static int RECT_HEIGHT = Util.dp2px(BaseApplication.getContext(), 4);
    /**
     * 矩形之间的间隔
     */
    public final static int RECT_SPLIT  = Util.dp2px(BaseApplication.getContext(), 2);
    /**
     * 矩形的圆角弧度
     */
    public final static int RECT_RADIUS = Util.dp2px(BaseApplication.getContext(), 1.5f);

    /**
     * view的高度
     */
    public final static int VIEW_HEIGHT =
            (RECT_HEIGHT + RECT_SPLIT) * MAX_VALUE_RECT_COUNT;

    /**
     * view的宽度
     */
    public final static int VIEW_WIDTH = Util.dp2px(BaseApplication.getContext(), 30);

    /**
     * 渐变起始颜色
     */
    private int     colorStart;
    /**
     * 渐变结束颜色
     */
    private int     colorEnd;
    /**
     * 背景
     */
    private Bitmap  bgBitmap;

    @SuppressWarnings("unused")
    public LotteryChartValueView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Stores the pair and replaces bgBitmap with a view-sized bitmap, colorStart at y 0 and
     * colorEnd at VIEW_HEIGHT. CLAMP keeps the end colours past either edge.
     */
    public void setColor(int start, int end) {
        this.colorStart = start;
        this.colorEnd = end;
        Paint paint = new Paint();
        paint.setShader(
                new LinearGradient(
                        0,
                        0,
                        0,
                        VIEW_HEIGHT,
                        new int[] { colorStart, colorEnd },
                        new float[] { 0, 1f },
                        Shader.TileMode.CLAMP));
        bgBitmap =
                Bitmap.createBitmap(
                        VIEW_WIDTH,
                        VIEW_HEIGHT,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);

        canvas.drawRect(
                0,
                0,
                VIEW_WIDTH,
                VIEW_HEIGHT,
                paint);
    }

    /**
     * Must follow setColor, because bgBitmap is drawn below. Every call builds and shows a new
     * bitmap, so earlier bars are not kept.
     */
    public void setValue(int max, int value) {
        // Truncated share of 27 rectangles. For example, max 80 and value 30 give 30*27/80 =
        // 10.125, so 10 rectangles. value equal to max gives all 27. Callers pass a positive max.
        int row = (int) (value * MAX_VALUE_RECT_COUNT * 1.0f / max);
        Rect dstRect =
                new Rect(0,
                        0,
                        VIEW_WIDTH,
                        VIEW_HEIGHT);

        Paint bitPaint = new Paint();
        // Only the opaque alpha of this grey matters. SRC_IN later swaps its colour for the
        // gradient and keeps the rectangle shapes.
        bitPaint.setColor(0xff424242);

        Bitmap target =
                Bitmap.createBitmap(
                        VIEW_WIDTH,
                        VIEW_HEIGHT,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        // 从底部向上绘制矩形
        bitPaint.setAntiAlias(true);
        // Starts fully transparent, so the area above the filled rectangles stays empty and SRC_IN
        // draws nothing there.
        canvas.drawARGB(0, 0, 0, 0);
        int height = VIEW_HEIGHT;
        for (int i = 0; i < row; i ++) {
            // Each step moves up by one gap plus one rectangle, leaving a RECT_SPLIT gap under
            // each rectangle. With all 27 drawn, the top rectangle starts at y 0.
            height -= RECT_SPLIT + RECT_HEIGHT;
            RectF rectF = new RectF(0, height, VIEW_WIDTH, height + RECT_HEIGHT);
            canvas.drawRoundRect(rectF, RECT_RADIUS, RECT_RADIUS, bitPaint);
        }

        // 用渐变背景填充已绘制的矩形
        bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the gradient only where the target already has alpha, so each rectangle
        // shows the gradient colour at its own height.
        canvas.drawBitmap(bgBitmap, dstRect, dstRect, bitPaint);

        setImageBitmap(target);
    }
}
