/*
 * Subclass of MessageGroupActivity that inflates activity_group, looks up the toolbar views into
 * the parent's fields, and offers an IntentBuilder_ for starting the screen. During onCreate this
 * instance's OnViewChangedNotifier is made current so that init_ can register the activity as a
 * listener; the previous notifier is restored afterwards. The later setContentView call fires
 * notifyViewChanged, which runs onViewChanged: it assigns the view fields, binds the title click,
 * and then calls init().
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

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGroupActivity_ extends MessageGroupActivity implements HasViews, OnViewChangedListener {
  /**
   * Holds the listeners registered during onCreate; every setContentView overload notifies it, so
   * view fields are looked up again whenever the content is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to whichever notifier is current, so this swap must
    // happen before init_ runs; restoring the old one afterwards keeps other objects on their own
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set only after super.onCreate, so the view lookups and init() in onViewChanged
    // run once the parent's own creation has finished.
    setContentView(R.layout.activity_group);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives onViewChanged a way to find views through the HasViews interface; the result type
    // comes from the caller's cast.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The view is set first and listeners are notified second, because onViewChanged reads views
    // that exist only after inflation.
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

  public static MessageGroupActivity_.IntentBuilder_ intent(Context context) {
    return new MessageGroupActivity_.IntentBuilder_(context);
  }

  public static MessageGroupActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new MessageGroupActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup returns null when the layout has no view with that id, which is why the title
    // listener below is attached only if the title view was found.
    toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
    if (toolbar_title_tv != null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageGroupActivity_.this.titleClick();
        }
      });
    }
    // init() is called last, after every toolbar field has been assigned.
    init();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MessageGroupActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MessageGroupActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is used as the Context, so the fragment must be attached when this
      // builder is created.
      super(fragment.getActivity(), MessageGroupActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // There are three routes. A fragment start delivers the result to that fragment. An Activity
      // context goes through ActivityCompat so that lastOptions are passed along. Any other
      // Context takes a plain startActivity, where requestCode is not used.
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
