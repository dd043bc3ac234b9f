package com.zallevan.virsical.caas.phonemeeting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TwilioPhonePanelActivity_ extends TwilioPhonePanelActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_caas_phone_panel);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
		gridView = (GridView) hasViews.internalFindViewById(R.id.call_panel_gv);
		muteAllCB = (CheckBox) hasViews.internalFindViewById(R.id.mute_all_cb);
		recordCB = (CheckBox) hasViews.internalFindViewById(R.id.record_cb);
		duringTv = (TextView) hasViews.internalFindViewById(R.id.time_tv);
		View view_stop_call_bt = hasViews.internalFindViewById(R.id.stop_call_bt);
		View view_return_tv = hasViews.internalFindViewById(R.id.return_tv);
		if (toolbar_title_tv != null) {
			toolbar_title_tv.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TwilioPhonePanelActivity_.this.titleClick();
						}
					}
			);
		}
		if (view_stop_call_bt != null) {
			view_stop_call_bt.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TwilioPhonePanelActivity_.this.clickStop();
						}
					}
			);
		}
		if (view_return_tv != null) {
			view_return_tv.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TwilioPhonePanelActivity_.this.clickReturn();
						}
					}
			);
		}
		init();
	}

	@Override
	protected void showTime() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				TwilioPhonePanelActivity_.super.showTime();
			}
		}, 0L);
	}

}
