/*
 * Toolbar for web pages that differs from its Toolbar base only by returning R.layout.toolbar_web
 * from getLayoutId; the three constructors just pass their arguments through.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;

import com.zallevan.virsical.R;

/**
 * 网页类toolbar
 */
public class WebToolbar extends Toolbar {
	public WebToolbar(Context context) {
		super(context);
	}

	public WebToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	@LayoutRes
	protected int getLayoutId() {
		return R.layout.toolbar_web;
	}
}
