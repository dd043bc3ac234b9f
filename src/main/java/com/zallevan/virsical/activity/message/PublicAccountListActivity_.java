/*
 * Subclass of PublicAccountListActivity that sets the activity_public_account layout, binds the
 * toolbar views and the public account list view, and hooks the title click. onCreate registers
 * this activity while its own notifier is current, restores the old notifier, and then sets the
 * layout so that onViewChanged runs. Binding ends with initToolBar() rather than an init() call.
 * IntentBuilder_ starts it from a Context or a support Fragment.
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

public final class PublicAccountListActivity_
    extends PublicAccountListActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier ties the registration in init_ to it. The previous
    // notifier is put back before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_public_account);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast, so the receiving field's type must match the view found for the id.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each layout change reruns onViewChanged, rebinding every field.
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

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
    // listView stays null if the layout lacks public_account_listview.
    listView = hasViews.internalFindViewById(R.id.public_account_listview);
    if (null != toolbar_title_tv) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          titleClick();
        }
      });
    }
    // Runs after all fields are bound. Unlike PersonalSessionDetailActivity_, no init() call
    // follows.
    initToolBar();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {
    private android.support.v4.app.Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, PublicAccountListActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), PublicAccountListActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch returns the result to the fragment, and an Activity context launches
      // with lastOptions. Any other Context starts without a request code, so no result comes
      // back.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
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
