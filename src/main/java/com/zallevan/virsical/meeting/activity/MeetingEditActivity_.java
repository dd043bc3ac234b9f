/*
 * Subclass of MeetingEditActivity that binds the toolbar, attendee grids, scroll view and cancel
 * button from the submit layout. It wires title and cancel clicks to the parent's methods and then
 * runs the parent's no-argument onCreate. The binding runs through onViewChanged, which this
 * instance's notifier calls after every setContentView. onCreate registers the activity with that
 * notifier by making it current during setup and restoring the previous one afterwards.
 * IntentBuilder_ starts this class from a Context or a support Fragment.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingEditActivity_
		extends MeetingEditActivity
		implements HasViews, OnViewChangedListener
{

	/**
	 * Private to this activity; each setContentView override notifies it, so binding does not
	 * depend on which notifier is current later.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The swap scopes registration: init_ runs while this notifier is current, then the
		// previous notifier is restored.
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here, after super.onCreate, is what triggers onViewChanged and so
		// binds cancelButton before the parent's setup code uses it.
		setContentView(R.layout.activity_meeting_submit_4);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// T is unchecked; a mismatched view type surfaces only at the explicit casts in
		// onViewChanged.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState)
	{
		// Effective only because onCreate has made onViewChangedNotifier_ the current notifier
		// when this runs.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		// The layout is installed first so the lookups in onViewChanged find the new views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static MeetingEditActivity_.IntentBuilder_ intent(Context context)
	{
		return new MeetingEditActivity_.IntentBuilder_(context);
	}

	public static MeetingEditActivity_.IntentBuilder_ intent(Fragment fragment)
	{
		return new MeetingEditActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Each layout change rebinds all fields; ids the layout lacks yield null.
		toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
		attendGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv);
		externalGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv);
		scrollView = (ScrollView) hasViews.internalFindViewById(R.id.meeting_submit_scroll);
		cancelButton = (Button) hasViews.internalFindViewById(R.id.meeting_submit_cancel_button);
		{
			// Listeners are attached only when the view exists, so a layout without the title view
			// is tolerated.
			View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingEditActivity_.this.titleClick();
					}
				});
			}
		}
		{
			// The click on this button reaches cancelMeeting, which relies on the meeting stored
			// by buildMeetingInfo.
			View view = hasViews.internalFindViewById(R.id.meeting_submit_cancel_button);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingEditActivity_.this.cancelMeeting();
					}
				});
			}
		}
		// Parent setup runs after binding, so its code sees non-null views for ids present in the
		// layout.
		onCreate();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<MeetingEditActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context)
		{
			super(context, MeetingEditActivity_.class);
		}

		public IntentBuilder_(Fragment fragment)
		{
			// The fragment's activity serves as context, and the fragment is remembered so it can
			// receive the result.
			super(fragment.getActivity(), MeetingEditActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			// Start from the fragment, else from an Activity with the last options; a plain
			// Context cannot return results, so it ignores requestCode.
			if (fragmentSupport_ != null)
			{
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else
			{
				if (context instanceof Activity)
				{
					ActivityCompat.startActivityForResult(
							(Activity) context, intent, requestCode, lastOptions);
				}
				else
				{
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
