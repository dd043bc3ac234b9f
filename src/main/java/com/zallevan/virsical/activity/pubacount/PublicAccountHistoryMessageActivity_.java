/*
 * Subclass that wires the history-message screen's views and starts it through an intent builder.
 * onCreate installs its own view-change notifier and registers itself. It runs super.onCreate,
 * restores the previous notifier, and then sets the layout. Any setContentView call fires
 * onViewChanged, which looks up the toolbar and list views and then calls init(). IntentBuilder_
 * launches the screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicAccountHistoryMessageActivity_ extends PublicAccountHistoryMessageActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes init_ register this activity on its own notifier. The previous notifier
		// is put back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so the views are bound only from this point on.
		setContentView(R.layout.activity_public_account_message);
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
		// Notifying after each overload repeats the view lookups and init() whenever content is
		// replaced.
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

	public static PublicAccountHistoryMessageActivity_.IntentBuilder_ intent(Context context) {
		return new PublicAccountHistoryMessageActivity_.IntentBuilder_(context);
	}

	public static PublicAccountHistoryMessageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new PublicAccountHistoryMessageActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Missing ids leave the matching fields null, and the title listener below is skipped when
		// the title view is absent.
		toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
		listView = hasViews.internalFindViewById(R.id.public_account_message_listview);
		if (toolbar_title_tv != null) {
			toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PublicAccountHistoryMessageActivity_.this.titleClick();
				}
			});
		}
		// Called only after all view fields are set, which is why init() can rely on listView and
		// the toolbar views.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<PublicAccountHistoryMessageActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, PublicAccountHistoryMessageActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			// Uses the fragment's host activity as the context, so the fragment must already be
			// attached.
			super(fragment.getActivity(), PublicAccountHistoryMessageActivity_.class);
			this.fragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Results go to the fragment when one was given. A non-Activity context falls back to
			// plain startActivity and ignores requestCode.
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
