/*
 * Binds the layout and toolbar views for ViewMessageActivity, then starts its setup. onCreate puts
 * its own OnViewChangedNotifier in place while init_ registers this activity and the parent
 * onCreate runs, restores the previous notifier, and then sets the layout. Each setContentView
 * variant notifies listeners, which leads to onViewChanged: it looks up the toolbar views,
 * attaches the title and right-button clicks, and runs initViews last. IntentBuilder_ starts this
 * class from a Context or a support Fragment.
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

public final class ViewMessageActivity_
  extends ViewMessageActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap brackets init_ and super.onCreate, so the listener registration goes to this
    // activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the swap triggers onViewChanged, so the views exist before
    // initViews reads them.
    setContentView(R.layout.activity_view_message);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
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

  public static ViewMessageActivity_.IntentBuilder_ intent(Context context) {
    return new ViewMessageActivity_.IntentBuilder_(context);
  }

  public static ViewMessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ViewMessageActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id gives null, and the listeners below are attached only to views that exist.
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    if (toolbar_title_tv!= null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ViewMessageActivity_.this.titleClick();
        }

      }
      );
    }
    if (toolbar_right_btn!= null) {
      toolbar_right_btn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ViewMessageActivity_.this.rightBtn();
        }

      }
      );
    }
    // initViews runs after every toolbar field is assigned, because initToolBar writes to those
    // fields; each later setContentView call runs it again.
    initViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ViewMessageActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ViewMessageActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ViewMessageActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A Fragment-started request goes through the fragment, so the result returns there. A context
     * that is not an Activity cannot receive results, so it falls back to plain startActivity and
     * drops the request code.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
          Context context_ = context;
        if (context_ instanceof Activity) {
          Activity activity = ((Activity) context_);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context_.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
