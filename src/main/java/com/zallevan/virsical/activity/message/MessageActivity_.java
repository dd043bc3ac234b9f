/*
 * Subclass of MessageActivity that binds its views and wires the title click. onCreate swaps in
 * its own notifier and registers itself as listener before the parent's onCreate runs, restores
 * the previous notifier, then sets the session layout. Every setContentView overload notifies the
 * listener, which looks up the views into the parent's fields, attaches titleClick and calls init.
 * IntentBuilder_ starts the activity from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.message.input.MessageInputLayoutView;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_ extends MessageActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override public void onCreate(Bundle savedInstanceState) {
		// init_ registers with whichever notifier is current, so the swap must surround it;
		// restoring afterwards keeps registrations made elsewhere on the earlier notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after super.onCreate, so views are bound and init is called only once the parent's
		// onCreate has returned, unless the parent sets a content view itself.
		setContentView(R.layout.activity_message_session);
	}

	@SuppressWarnings("unchecked") @Override public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	/**
	 * Any view absent from the layout leaves its field null; only the title is null-checked before
	 * a listener is attached.
	 */
	@Override public void onViewChanged(HasViews hasViews) {
		toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
		listView = (PullDownRefreshListView) hasViews.internalFindViewById(R.id.message_session_listview);
		inputView = (MessageInputLayoutView) hasViews.internalFindViewById(R.id.msg_send_input_view);
		bgImageView = (ImageView) hasViews.internalFindViewById(R.id.message_bg);
		unReadMsgLy = (RelativeLayout) hasViews.internalFindViewById(R.id.more_unread_ly);
		unReadMsgDes = (TextView) hasViews.internalFindViewById(R.id.unread_msg_des);
		if (toolbar_title_tv != null) {
			toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					titleClick();
				}
			});
		}
		// Runs after every field is assigned, and again on each later setContentView call.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MessageActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity serves as the context, and the fragment is kept so that
			// results return to it.
			super(fragment.getActivity(), MessageActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * The fragment is preferred so its onActivityResult receives the result; a context that is
		 * not an Activity cannot get results, so it only starts the activity.
		 */
		@Override public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else {
				ContextCompat.startActivity(context, intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}
	}
}
