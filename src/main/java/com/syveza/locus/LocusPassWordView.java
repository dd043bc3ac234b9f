package com.syveza.locus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 pattern lock. The user links points with one stroke; the password is the string of the
 * linked point indices (0-8) in order. A stroke shorter than the minimum length is an error.
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);

        void onError();
    }

    private final Bitmap roundOriginal;
    private final Bitmap roundClick;
    private final Bitmap roundClickError;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[][] points = new float[9][2];
    private final List<Integer> selected = new ArrayList<>();
    private float radius;
    private float moveX, moveY;
    private boolean moving = false;
    private boolean error = false;
    private int passwordMinLength = 4;
    private OnCompleteListener onCompleteListener;

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundOriginal = BitmapFactory.decodeResource(getResources(), R.mipmap.locus_round_original);
        roundClick = BitmapFactory.decodeResource(getResources(), R.mipmap.locus_round_click);
        roundClickError = BitmapFactory.decodeResource(getResources(), R.mipmap.locus_round_click_error);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setPasswordMinLength(int length) {
        passwordMinLength = length;
    }

    public void clearPassword() {
        selected.clear();
        error = false;
        moving = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        radius = cell / 4f;
        linePaint.setStrokeWidth(radius / 3f);
        for (int i = 0; i < 9; i++) {
            points[i][0] = left + cell * (i % 3) + cell / 2f;
            points[i][1] = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(error ? Color.parseColor("#cf2424") : Color.parseColor("#3f8fe0"));
        for (int i = 1; i < selected.size(); i++) {
            float[] a = points[selected.get(i - 1)];
            float[] b = points[selected.get(i)];
            canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
        }
        if (moving && !selected.isEmpty()) {
            float[] a = points[selected.get(selected.size() - 1)];
            canvas.drawLine(a[0], a[1], moveX, moveY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            Bitmap bitmap = !selected.contains(i) ? roundOriginal : error ? roundClickError : roundClick;
            Rect dst = new Rect((int) (points[i][0] - radius), (int) (points[i][1] - radius),
                    (int) (points[i][0] + radius), (int) (points[i][1] + radius));
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPassword();
                moving = true;
                hit(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                finishStroke();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - points[i][0];
            float dy = y - points[i][1];
            if (dx * dx + dy * dy <= radius * radius * 1.5f && !selected.contains(i)) {
                selected.add(i);
                return;
            }
        }
    }

    private void finishStroke() {
        if (selected.isEmpty()) {
            return;
        }
        if (selected.size() < passwordMinLength) {
            error = true;
            if (onCompleteListener != null) {
                onCompleteListener.onError();
            }
            return;
        }
        StringBuilder password = new StringBuilder();
        for (int i : selected) {
            password.append(i);
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(password.toString());
        }
    }
}
