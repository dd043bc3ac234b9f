/*
 * Subclass of MessageGroupForwardActivity that inflates activity_group and fills in the toolbar
 * fields and the pull-to-refresh listView before calling the parent's initViews. In onCreate, its
 * own OnViewChangedNotifier is installed while init_ registers the activity as a listener, and the
 * previous notifier is restored afterwards. The setContentView that follows triggers
 * onViewChanged, which does the view assignment, the title click binding and the initViews call in
 * that order. IntentBuilder_ starts this screen from a Context or a support Fragment.
 */
package com.zallevan.virsical.activity.message;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupForwardActivity_ extends MessageGroupForwardActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Receives this activity's registration and is fired from each setContentView overload, so view
   * fields track the current content.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must precede init_, because the static registration attaches to whichever notifier
    // is current at that moment.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The content is set after super.onCreate, so initViews, which sends the first group request,
    // runs once the parent has finished creating.
    setContentView(R.layout.activity_group);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The lookup used by onViewChanged; the returned view is typed by the caller's cast.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notification comes after the content is set, so the new views can be found.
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

  public static MessageGroupForwardActivity_.IntentBuilder_ intent(Context context) {
    return new MessageGroupForwardActivity_.IntentBuilder_(context);
  }

  public static MessageGroupForwardActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new MessageGroupForwardActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
    // The parent's initViews calls setAdapter and setOnRefreshListener on this field right away,
    // so activity_group must contain a PullToRefreshListView with this id.
    listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.group_listview);
    if (toolbar_title_tv != null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageGroupForwardActivity_.this.titleClick();
        }
      });
    }
    // Called last, so the parent's toolbar and list setup sees every field assigned above.
    initViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MessageGroupForwardActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MessageGroupForwardActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity becomes the Context, so the fragment must already be attached.
      super(fragment.getActivity(), MessageGroupForwardActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment start returns the selected group to that fragment. An Activity context goes
      // through ActivityCompat with lastOptions. Any other Context uses startActivity without a
      // request code, so the selection cannot come back.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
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
