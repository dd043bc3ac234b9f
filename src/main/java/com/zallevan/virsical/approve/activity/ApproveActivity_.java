/*
 * Concrete subclass used to launch the approval screen. It fills the parent's view fields and
 * toolbar fields from the inflated layout and hooks the toolbar title click, and only then does it
 * run the parent's init. onCreate installs a private notifier while super.onCreate runs and then
 * inflates activity_approve. Every setContentView overload notifies onViewChanged, which binds
 * views by id and calls init. IntentBuilder_ builds intents that target this subclass rather than
 * ApproveActivity.
 */
package com.zallevan.virsical.approve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApproveActivity_
  extends ApproveActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The current notifier is swapped for this instance's own notifier around super.onCreate and
    // restored afterwards, so outer code sees the previous notifier again.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here triggers the overridden setContentView, then onViewChanged, then init. The
    // parent's view fields are null until this line.
    setContentView(R.layout.activity_approve);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers this activity with the notifier installed in onCreate, so notifyViewChanged
    // reaches onViewChanged.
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

  public static ApproveActivity_.IntentBuilder_ intent(Context context) {
    return new ApproveActivity_.IntentBuilder_(context);
  }

  public static ApproveActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new ApproveActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for ids absent from the layout, so a toolbar view missing from
    // activity_approve leaves its field null.
    id_page_vp = ((ViewPager) hasViews.internalFindViewById(R.id.id_page_vp));
    radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_activity_approve));
    mTabLineIv = ((ImageView) hasViews.internalFindViewById(R.id.iv_tab_line_approve));
    rb_approve_pending = ((RadioButton) hasViews.internalFindViewById(R.id.rb_approve_pending));
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    {
      View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
      // A layout without a title view simply gets no click handler.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ApproveActivity_.this.titleClick();
          }

        }
        );
      }
    }
    // This runs last, so init finds every field above already bound.
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ApproveActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ApproveActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ApproveActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A builder made from a support Fragment starts through that fragment, so the fragment
      // receives onActivityResult. An Activity context uses ActivityCompat with any stored
      // options. Any other Context can only start the activity, so no result comes back.
      if (fragmentSupport_!= null) {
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
