/*
 * Concrete activity that binds the layout and toolbar views for MeetingTimeActivity and then runs
 * its @AfterViews setup. onCreate installs its own notifier while the base class is created and
 * then sets the layout. Each setContentView call notifies onViewChanged, which looks up the
 * toolbar views, wires the title click and calls the parent's onCreate(). The nested builder makes
 * intents for this class and starts it for a result from a fragment or an activity.
 */
package com.zallevan.virsical.activity.meeting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingTimeActivity_ extends MeetingTimeActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier so that the registration in init_ attaches to it, then
		// restores the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, and this call fires onViewChanged, so the view
		// fields are only filled from here on.
		setContentView(R.layout.activity_meeting_time);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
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

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup may return null if the layout lacks that id; only the title gets a null
		// check before its listener is set.
		toolbar_left_btn = (TextView) hasViews
				.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = (TextView) hasViews
				.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = (ImageView) hasViews
				.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = (ImageView) hasViews
				.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = (Button) hasViews
				.internalFindViewById(R.id.toolbar_right_btn);
		if (toolbar_title_tv != null) {
			toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					titleClick();
				}
			});
		}
		// Runs the parent's setup last so the toolbar fields are already assigned; every
		// setContentView call lands here, so setting the content again would run the setup again.
		onCreate();
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private android.support.v4.app.Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, MeetingTimeActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), MeetingTimeActivity_.class);
			this.fragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context,
						intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent);
			}
			return new PostActivityStarter(context);
		}

	}

}
