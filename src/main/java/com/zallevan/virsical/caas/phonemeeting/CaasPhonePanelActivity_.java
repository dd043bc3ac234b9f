/*
 * Concrete phone panel activity that binds views and click handlers onto the fields and methods of
 * CaasPhonePanelActivity. onCreate installs this instance's notifier, registers itself on it, runs
 * the parent onCreate and then sets the layout. Each setContentView override fires the notifier,
 * which calls onViewChanged to look up the toolbar, grid, checkboxes and timer views, attach the
 * three click handlers and finally call init(). showTime is moved onto the UI thread, and
 * IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.caas.phonemeeting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaasPhonePanelActivity_ extends CaasPhonePanelActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier makes the registration inside init_ land on
		// onViewChangedNotifier_. The previous notifier is put back after super.onCreate, so the
		// shared notifier is left as it was found.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after the notifier is restored, and the override notifies
		// onViewChanged, so view binding and init() run after the parent's onCreate has finished.
		setContentView(R.layout.activity_caas_phone_panel);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// onViewChanged uses this lookup through HasViews to resolve each id against the
		// activity's content.
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		// Registers on whichever notifier is current, which is onViewChangedNotifier_ only because
		// onCreate installed it just before.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so replacing the content rebinds all fields and
		// runs init() again.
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

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragmentSupport) {
		return new IntentBuilder_(fragmentSupport);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// An id that is missing from the layout leaves its field null. Only the three clickable
		// views below are null-checked before use.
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
							CaasPhonePanelActivity_.this.titleClick();
						}
					}
			);
		}
		if (view_stop_call_bt != null) {
			view_stop_call_bt.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CaasPhonePanelActivity_.this.clickStop();
						}
					}
			);
		}
		if (view_return_tv != null) {
			view_return_tv.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CaasPhonePanelActivity_.this.clickReturn();
						}
					}
			);
		}
		// init() runs last, so it sees every bound field and attached listener.
		init();
	}

	@Override
	protected void showTime() {
		// Posts super.showTime with an empty id and zero delay, so a caller on any thread has the
		// view update run on the UI thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CaasPhonePanelActivity_.super.showTime();
			}
		}, 0L);
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<IntentBuilder_> {

		/**
		 * Set only by the Fragment constructor. When set, startForResult goes through the fragment
		 * so the result returns to it.
		 */
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, CaasPhonePanelActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), CaasPhonePanelActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Order of choice: the fragment first, then an Activity context for a result with
			// lastOptions, and otherwise a plain start.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					ActivityCompat.startActivityForResult(activity, intent, requestCode,
							lastOptions);
				} else {
					// With a non-Activity context, requestCode is dropped and no result can come
					// back.
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
