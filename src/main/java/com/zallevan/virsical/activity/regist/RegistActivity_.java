/*
 * Subclass that binds RegistActivity to its layout and views. onCreate installs its own notifier
 * so that init_ registers this activity as the listener, then restores the previous notifier and
 * sets the layout. Every setContentView variant then triggers onViewChanged, which looks up the
 * toolbar views, attaches the back click and calls initViews. IntentBuilder_ builds intents that
 * start this class from a context or a fragment.
 */
package com.zallevan.virsical.activity.regist;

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

public final class RegistActivity_ extends RegistActivity
	implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes the registration in init_ land on onViewChangedNotifier_; the previous
		// notifier is restored once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Because the layout is set last, onViewChanged and initViews run after the base class's
		// onCreate.
		setContentView(R.layout.activity_regist);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This cast is unchecked, so a wrong requested type only fails with a ClassCastException
		// where the caller assigns the result.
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

	public static RegistActivity_.IntentBuilder_ intent(Context context) {
		return new RegistActivity_.IntentBuilder_(context);
	}

	public static RegistActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new RegistActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup may return null when the layout lacks that id, hence the null checks before
		// listeners are attached.
		toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
		toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
		toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
		toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
		toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
		if (toolbar_left_btn != null) {
			toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RegistActivity_.this.titleClick();
				}
			});
		}
		// setOnClickListener keeps a single listener, so this one replaces the titleClick listener
		// above and a tap calls backLeft.
		if (toolbar_left_btn != null) {
			toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RegistActivity_.this.backLeft();
				}
			});
		}
		initViews();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<RegistActivity_.IntentBuilder_> {

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, RegistActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), RegistActivity_.class);
			fragment_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment starts the activity itself so the result goes to that fragment. An
			// Activity context uses ActivityCompat with any stored options. Any other context can
			// only start the activity without a result.
			if (fragment_!= null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
