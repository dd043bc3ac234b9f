/*
 * Subclass of MeetingDetialActivity that, once the layout is set, looks up the detail screen's
 * views by id and stores them in the parent's fields. It also attaches click handlers that forward
 * to the parent's methods, then calls the parent's no-argument onCreate. onCreate makes this
 * instance's notifier the current one while the parent's onCreate runs, so the listener registered
 * in init_ attaches to it, and then puts the previous notifier back. Each setContentView override
 * notifies that notifier, which calls back onViewChanged with this activity as the source of
 * views. IntentBuilder_ builds an intent aimed at this class and starts it from a Context or a
 * support Fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingDetialActivity_
		extends MeetingDetialActivity
		implements HasViews, OnViewChangedListener
{

	/**
	 * Owned by this instance; the setContentView overrides notify it directly, so binding still
	 * happens after the shared current notifier has been restored.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// While this notifier is current, registrations made by init_ and the parent's onCreate
		// attach to it; restoring the previous one right after leaves any other notifier
		// undisturbed.
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after the notifier swap is undone, yet still reaches onViewChanged, because the
		// override below notifies onViewChangedNotifier_ itself.
		setContentView(R.layout.activity_meeting_detial_43);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// The cast to T is unchecked, so a view of the wrong type only fails at the caller's
		// explicit cast in onViewChanged.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState)
	{
		// Must run while onViewChangedNotifier_ is the current notifier, which onCreate arranges
		// by calling it between the two replaceNotifier calls.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		// Notifying only after super has installed the layout means findViewById can already see
		// the new views.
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

	public static MeetingDetialActivity_.IntentBuilder_ intent(Context context)
	{
		return new MeetingDetialActivity_.IntentBuilder_(context);
	}

	public static MeetingDetialActivity_.IntentBuilder_ intent(Fragment fragment)
	{
		return new MeetingDetialActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Each notification reassigns every field; an id missing from the current layout leaves
		// that field null.
		toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
		toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
		toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
		toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
		toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
		roomtTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_room_value);
		startTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_start_time_value);
		endTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_end_time_value);
		titleTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_title_value);
		hosTextView = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_host_value);
		startCallBtn = (Button) hasViews.internalFindViewById(R.id.start_phone_meeting);
		scrollView = (ScrollView) hasViews.internalFindViewById(R.id.meeting_detail_view);
		attendGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv);
		outerGridView = (AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.outer_attend_gv);
		receiptLy = (RelativeLayout) hasViews.internalFindViewById(R.id.receipt_ly);
		receiptDesEt = (EditText) hasViews.internalFindViewById(R.id.receipt_et);
		receiptAgreeBtn = (Button) hasViews.internalFindViewById(R.id.receipt_yes);
		receiptRejectBtn = (Button) hasViews.internalFindViewById(R.id.receipt_no);
		auditLy = (RelativeLayout) hasViews.internalFindViewById(R.id.audit_ly);
		auditDesEt = (EditText) hasViews.internalFindViewById(R.id.audit_et);
		auditAgreeBtn = (Button) hasViews.internalFindViewById(R.id.audit_yes);
		auditRejectBtn = (Button) hasViews.internalFindViewById(R.id.audit_no);
		receiptValueTv = (TextView) hasViews.internalFindViewById(R.id.meeting_detail_receipt_value);
		receiptValueIv = (ImageView) hasViews.internalFindViewById(R.id.meeting_detail_receipt_action);
		{
			// The null check makes a layout without this id skip the click binding instead of
			// throwing.
			View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.titleClick();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.start_phone_meeting);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.startCallMeeting();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.receipt_no);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.receiptReject();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.receipt_yes);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.receiptAgree();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.audit_no);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.auditReject();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.audit_yes);
			if (view != null)
			{
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MeetingDetialActivity_.this.auditAgree();
					}
				});
			}
		}
		// The parent's setup runs last, after every field and click listener is in place, so it
		// may use them freely.
		onCreate();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<MeetingDetialActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context)
		{
			super(context, MeetingDetialActivity_.class);
		}

		public IntentBuilder_(Fragment fragment)
		{
			// The fragment's host activity is the context for the intent; the fragment is kept so
			// results can come back to it.
			super(fragment.getActivity(), MeetingDetialActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			// A fragment starts it so its own onActivityResult gets the answer; otherwise an
			// Activity context starts it for a result with the last options. Any other context can
			// only use startActivity, so requestCode is dropped and no result returns.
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
