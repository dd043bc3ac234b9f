/*
 * Subclass of MessageGroupAdminActivity that inflates activity_room_admin and fills in the toolbar
 * fields and memberListView before the parent's @AfterViews method runs. onCreate makes its own
 * OnViewChangedNotifier current while init_ registers the activity, then restores the previous
 * notifier. The setContentView that follows fires the notifier, and onViewChanged assigns the
 * views, binds the title click, and calls initViews. The nested IntentBuilder_ starts this screen
 * from a Context or a support Fragment, choosing how results are delivered.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupAdminActivity_ extends MessageGroupAdminActivity
    implements HasViews, OnViewChangedListener {

  /**
   * This notifier receives the registration made in init_ and is fired by each setContentView
   * overload, so the views are reassigned whenever the content changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration binds to the current notifier, which is why this one must be installed before
    // init_ and put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so initViews, reached through onViewChanged, runs
    // only after the parent's creation work.
    setContentView(R.layout.activity_room_admin);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns whatever view has this id, typed by the caller's cast; this is the lookup
    // onViewChanged relies on.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the new content is in place, since onViewChanged searches
    // it for views.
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

  public static MessageGroupAdminActivity_.IntentBuilder_ intent(Context context) {
    return new MessageGroupAdminActivity_.IntentBuilder_(context);
  }

  public static MessageGroupAdminActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new MessageGroupAdminActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
    // The parent's initList sets an adapter on this field, so the layout needs a ListView with
    // this id; a missing one leaves the field null.
    memberListView = (ListView) hasViews.internalFindViewById(R.id.room_user_admin_list);
    if (toolbar_title_tv != null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageGroupAdminActivity_.this.titleClick();
        }
      });
    }
    // initViews is called only after all fields above are set, so its reads of the intent extra
    // and its list setup see the bound views.
    initViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MessageGroupAdminActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MessageGroupAdminActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The Context is taken from the fragment's activity, so the fragment must be attached when
      // the builder is made.
      super(fragment.getActivity(), MessageGroupAdminActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // With a fragment, the result returns to that fragment. With an Activity context,
      // ActivityCompat carries lastOptions. Any other Context falls back to startActivity without
      // a request code, so no result is delivered.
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
