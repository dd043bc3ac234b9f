/*
 * Subclass of CostDetailActivity that carries out its annotations at run time and offers an intent
 * builder for starting the screen. onCreate makes this instance's notifier current while the
 * superclass onCreate runs, then restores the previous one and sets the layout. Each
 * setContentView override then calls onViewChanged, which looks up views by id, attaches the click
 * handlers and calls init. Because init runs inside onViewChanged, any later setContentView call
 * runs it again.
 */
package com.zallevan.virsical.approve.activity;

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
import com.zallevan.virsical.view.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostDetailActivity_ extends CostDetailActivity implements HasViews, OnViewChangedListener {
  /**
   * Per-instance notifier; it informs the listeners registered while it was the current notifier
   * whenever the content view changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before, so it can be restored once
    // super.onCreate returns; the registration in init_ must happen while this one is current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means views are bound and init runs only after the superclass
    // onCreate has finished.
    setContentView(R.layout.activity_approval_cost_detail);
  }

  @Override
  public <T extends View>T internalFindViewById(int viewId) {
    // onViewChanged resolves every id through this lookup against this activity's content view.
    return findViewById(viewId);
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The toolbar fields belong to the base class and are bound here by id; any id the layout
    // lacks leaves its field null.
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    lv = ((NoScrollListView) hasViews.internalFindViewById(R.id.lv_cost_detail));
    View view_tv_add = hasViews.internalFindViewById(R.id.tv_add);
    // The null checks let a layout omit the title or the add view; the click is then simply not
    // wired.
    if (toolbar_title_tv!= null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CostDetailActivity_.this.titleClick();
        }
      });
    }
    if (view_tv_add!= null) {
      view_tv_add.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CostDetailActivity_.this.tvAddClick();
        }
      });
    }
    // init is called last so that lv and the toolbar views are already bound when it uses them.
    init();
  }

  /**
   * Holds the intent aimed at this activity; when built from a Fragment it remembers the fragment
   * so results go back to it.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CostDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity serves as the context for building the intent.
      super(fragment.getActivity(), CostDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starting through the fragment comes first, so the result reaches the fragment. An Activity
      // context starts for a result with any stored options, and any other context can only start
      // the activity plainly, so no result comes back.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
