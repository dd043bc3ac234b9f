/*
 * Subclass of CostRemarkActivity that carries out its annotations at run time and offers an intent
 * builder for launching the screen. While the superclass onCreate runs, onCreate registers this
 * instance with its own notifier, then restores the earlier notifier and sets the layout. Every
 * setContentView override then triggers onViewChanged. That call binds the toolbar views and
 * et_remark, attaches the title click and finally calls init, so init never sees an unbound field.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostRemarkActivity_ extends CostRemarkActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier that was current before is kept so it can be put back after super.onCreate,
    // leaving other screens' registrations untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the notifier is restored; its setContentView override is what
    // starts view binding.
    setContentView(R.layout.activity_approval_cost_remark);
  }

  @Override
  public <T extends View>T internalFindViewById(int viewId) {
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
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    // Bound before init runs, because init writes into this field and requests focus on it
    // straight away.
    et_remark = ((EditText) hasViews.internalFindViewById(R.id.et_remark));
    // A layout without the title view skips the title click handler instead of failing.
    if (toolbar_title_tv!= null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CostRemarkActivity_.this.titleClick();
        }
      });
    }
    // init runs after every field above is assigned, so it can read the intent extras and fill
    // et_remark.
    init();
  }

  /**
   * Builds the launch intent for this screen and, when created from a Fragment, sends results back
   * to that fragment.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CostRemarkActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CostRemarkActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment start takes priority; otherwise an Activity context starts for a result with
      // any stored options, and a plain context starts the screen without any result returning.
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
