/*
 * Concrete subclass used to launch the custom approval form. It binds the parent's form views and
 * toolbar views from activity_approval_custom, attaches three click handlers and then runs the
 * parent's initViews. The create sequence matches the other approval screens: a private notifier
 * is active during super.onCreate, setContentView inflates the layout, and each setContentView
 * overload calls notifyViewChanged, so onViewChanged rebinds everything. IntentBuilder_ creates
 * intents that target this subclass.
 */
package com.zallevan.virsical.approve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApproveCustomActivity_
  extends ApproveCustomActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is installed around super.onCreate and the old one restored
    // afterwards, which keeps the registration in init_ tied to this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Every view field declared in the parent stays null until this inflation triggers
    // onViewChanged.
    setContentView(R.layout.activity_approval_custom);
  }

  private void init_(Bundle savedInstanceState) {
    // Registration goes to the notifier installed just before this call in onCreate.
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

  /**
   * A builder from a Context delivers results to that Context when it is an Activity.
   */
  public static ApproveCustomActivity_.IntentBuilder_ intent(Context context) {
    return new ApproveCustomActivity_.IntentBuilder_(context);
  }

  /**
   * This overload records the fragment, so startForResult delivers the result to the fragment
   * instead of its activity.
   */
  public static ApproveCustomActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new ApproveCustomActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup returns null if the id is absent from the inflated layout, and initViews then
    // sees a null field.
    gv_img = ((NoScrollGridView) hasViews.internalFindViewById(R.id.approval_custom_image));
    gv_ass = ((NoScrollListView) hasViews.internalFindViewById(R.id.approval_custom_file));
    contentet = ((EditText) hasViews.internalFindViewById(R.id.approval_custom_value_et));
    listView = ((NoScrollListView) hasViews.internalFindViewById(R.id.approval_custom_listview));
    tv_flow = ((TextView) hasViews.internalFindViewById(R.id.approval_process_type));
    // relat_file and approval_custom_file_ly are both bound to the same approval_custom_file_ly
    // view.
    relat_file = ((RelativeLayout) hasViews.internalFindViewById(R.id.approval_custom_file_ly));
    tv = ((TextView) hasViews.internalFindViewById(R.id.approval_custom_value_tv));
    relat_flow_explain = ((LinearLayout) hasViews.internalFindViewById(R.id.relat_flow_explain));
    relat_lv_download = ((LinearLayout) hasViews.internalFindViewById(R.id.relat_lv_download));
    tv_flow_explain = ((TextView) hasViews.internalFindViewById(R.id.tv_flow_explain));
    approval_custom_download = ((NoScrollListView) hasViews.internalFindViewById(R.id.approval_custom_download));
    approval_custom_file_ly = ((RelativeLayout) hasViews.internalFindViewById(R.id.approval_custom_file_ly));
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    {
      View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ApproveCustomActivity_.this.titleClick();
          }

        }
        );
      }
    }
    {
      // approval_leave_process_ly has no field. It is looked up only to route its clicks to
      // flowChart.
      View view = hasViews.internalFindViewById(R.id.approval_leave_process_ly);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ApproveCustomActivity_.this.flowChart();
          }

        }
        );
      }
    }
    {
      // Taps on the file row call the parent's selectType.
      View view = hasViews.internalFindViewById(R.id.approval_custom_file_ly);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ApproveCustomActivity_.this.selectType();
          }

        }
        );
      }
    }
    // This runs after every field and click handler above is in place, so initViews may use any of
    // them.
    initViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Plain findViewById on this activity's window.
    return findViewById(id);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ApproveCustomActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ApproveCustomActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The fragment's activity becomes the builder's context.
      super(fragment.getActivity(), ApproveCustomActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Results go to the support Fragment when one was given, otherwise to the context Activity
      // through ActivityCompat with lastOptions. A non-Activity context falls back to
      // startActivity and gets no result.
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
