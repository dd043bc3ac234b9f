/*
 * Draws one outlined circle per view of a ViewFlow, plus a filled circle that slides along with
 * the flow's horizontal scroll. The ViewFlow is attached through setViewFlow; onScrolled then
 * stores each scroll position and the flow's current width and redraws. Without a ViewFlow, both
 * drawing and measuring assume three circles.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallevan.virsical.R;

/**
 * 用小圆点指示ViewFlow当前位置的View
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow = null;

	private int radius = 4;

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int currentScroll = 0;

	private int flowWidth = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleFlowIndicator);

		int fillColor = a.getColor(0, 0xFFFFFFFF);

		int strokeColor = a.getColor(2, 0xFFFFFFFF);

		radius = a.getInt(1, 4);
		a.recycle();

		initColors(fillColor, strokeColor);
	}

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(0xFFFFFFFF, 0xFFFFFFFF);
	}

	private void initColors(int fillColor, int strokeColor) {
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(strokeColor);

		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(fillColor);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = 3;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}

		for (int iLoop = 0; iLoop < count; iLoop++) {
			// Circle centres lie 3 * radius apart; with radius 4 they fall at paddingLeft plus 4,
			// 16 and 28.
			canvas.drawCircle(getPaddingLeft() + radius + ((radius * 2 + radius) * iLoop), getPaddingTop() + radius,
					radius, mPaintStroke);
		}

		int offset = 0;

		if (flowWidth != 0) {
			// One full flow width of scroll moves the dot by one circle spacing. With radius 4,
			// width 1080 and scroll 1620, the offset is 1620 * 12 / 1080 = 18. Multiplying before
			// dividing avoids losing the fraction to integer division, and a zero width leaves the
			// dot on the first circle.
			offset = currentScroll * (radius * 2 + radius) / flowWidth;
		}

		canvas.drawCircle(getPaddingLeft() + radius + offset, getPaddingTop() + radius, radius, mPaintFill);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The width may still be 0 if the flow is not laid out yet; onScrolled reads it again on
		// each scroll.
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Relies on setViewFlow having been called first, because it reads viewFlow's width.
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int count = 3;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}

			// Circles of width 2 * radius separated by gaps of radius, plus one pixel; three
			// circles with radius 4 need 24 + 8 + 1 = 33 plus padding.
			result = getPaddingLeft()
					+ getPaddingRight()
					+ (count * 2 * radius) + (count - 1) * radius + 1;

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// One circle's diameter plus one pixel and the vertical padding.
			result = 2 * radius + getPaddingTop() + getPaddingBottom() + 1;

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/** 
	 * <p>Description: 设置填充颜色</p> 
	 * @param color
	 */
	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	/** 
	 * <p>Description: 设置描边颜色</p> 
	 * @param color
	 */
	public void setStrokeColor(int color) {
		mPaintStroke.setColor(color);
		invalidate();
	}

}
