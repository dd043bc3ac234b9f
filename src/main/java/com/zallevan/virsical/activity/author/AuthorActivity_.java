/*
 * Subclass that binds views into AuthorActivity and runs its setup once the layout is set.
 * onCreate installs its own view-change notifier while init_ registers this activity, restores the
 * previous notifier, and then sets the layout. Every setContentView variant fires that notifier,
 * which calls onViewChanged to bind the toolbar views and invoke initViews. IntentBuilder_ starts
 * the activity from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.author;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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

@SuppressWarnings("unused")
public final class AuthorActivity_ extends AuthorActivity implements HasViews,
		OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this activity's notifier makes the registration in init_ attach to it rather
		// than to whichever notifier was current; the earlier one is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Because the layout is set after super.onCreate, initViews runs only once the base class
		// has been created.
		setContentView(R.layout.activity_author);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This is an unchecked cast, so the caller's expected type must match the view found under
		// that id.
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

	/**
	 * The builder adds no extras, so callers must put the client id in EXTRA_TITLE and the secret
	 * in EXTRA_EMAIL, or initViews finishes at once.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Toolbar fields take whatever the layout holds under these ids, and the left button gets
		// its click handler only if it is present.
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
		if (toolbar_left_btn != null) {
			toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					AuthorActivity_.this.titleClick();
				}
			});
		}
		// initViews runs after the toolbar fields are bound, because initToolBar uses them.
		initViews();
	}

	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, AuthorActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), AuthorActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// From a fragment, the result returns to that fragment; from an Activity context, it
			// returns to that activity with any stored options. From any other context, the
			// activity starts without a result and requestCode is dropped.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(
							(Activity) context, intent, requestCode,
							lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}
	}

}
