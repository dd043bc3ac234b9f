/*
 * Subclass of DocListActivity that binds its views and click handlers and then runs initViews.
 * onCreate registers this object with its own view-change notifier and then sets the layout.
 * Setting the layout fires onViewChanged, which finds the views, attaches the handlers, and calls
 * initViews last, so initViews always sees bound views. IntentBuilder_ creates intents that start
 * this class.
 */
package com.zallevan.virsical.idoc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocListActivity_ extends DocListActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this activity's notifier around init_ makes the static register call in
		// init_ attach to it. The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate. The overridden setContentView then notifies the
		// listener, which triggers onViewChanged.
		setContentView(R.layout.activity_doc_list);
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
		// Each setContentView variant re-runs view binding, so replacing the content view rebinds
		// every field and calls initViews again.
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

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Binds the toolbar fields declared in the parent class together with this screen's own
		// views.
		toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
		toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
		toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
		toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
		toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
		swipeRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipRefresh));
		recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
		ly_download = ((LinearLayout) hasViews.internalFindViewById(R.id.ly_download));
		ly_mail = ((LinearLayout) hasViews.internalFindViewById(R.id.ly_mail));
		ly_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ly_bottom));
		View view_ly_search = hasViews.internalFindViewById(R.id.ly_search);
		// A click handler is attached only when that view exists in the current layout.
		if (toolbar_title_tv != null) {
			toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					titleClick();
				}
			});
		}
		if (view_ly_search != null) {
			view_ly_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SearchClick();
				}
			});
		}
		if (ly_mail != null) {
			ly_mail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MailClick();
				}
			});
		}
		if (ly_download != null) {
			ly_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					downloadClick();
				}
			});
		}
		// Runs last, after every field and click handler is in place.
		initViews();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, DocListActivity_.class);
		}

		/**
		 * A builder created from a fragment still uses the fragment's activity as its context, but
		 * startForResult launches through the fragment.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), DocListActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The result comes back to the fragment when one was given, and otherwise to the
			// context's activity. A context that is not an Activity can only start the screen
			// without a result.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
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
