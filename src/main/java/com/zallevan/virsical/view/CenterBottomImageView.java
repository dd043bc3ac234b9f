package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度等比例缩放的ImageView,超出部分裁剪
 */
public class CenterBottomImageView extends AppCompatImageView {
	public CenterBottomImageView(Context context) {
		super(context);
		setup();
	}

	public CenterBottomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CenterBottomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	/**
	 * MATRIX is required; other scale types ignore the matrix set in setFrame.
	 */
	private void setup() {
		// Set the default scale type to matrix
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Scale the image so that its width fills the view width
	 *
	 * @see android.widget.ImageView#setFrame(int, int, int, int)
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Without an image there is nothing to scale yet; setting one lays the view out again.
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}
		final int imgWidth = getDrawable().getIntrinsicWidth();
		final int imgHeight = getDrawable().getIntrinsicHeight();
		// Scale comes from the width alone and applies to both axes from the top-left, so any
		// extra height is cropped at the bottom. A 1080-wide view with a 540-wide image gives 2.0.
		final float scale = ((float) r - l) / (float) imgWidth;
		Matrix matrix = getImageMatrix();
		matrix.setScale(scale, scale, 0, 0);
		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}
}
