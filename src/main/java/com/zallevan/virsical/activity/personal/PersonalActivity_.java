/*
 * Extends PersonalActivity so that its views and click handlers are bound when a layout is set,
 * and provides an intent builder for launching it. onCreate registers this activity on its own
 * view-change notifier, runs the base onCreate, then sets activity_personal_info. The
 * setContentView overloads fire that notifier, and onViewChanged fills the inherited view fields,
 * wires the title, QR-code and face rows to their handlers, and calls initToolBar last. Because
 * initToolBar uses the bound fields without null checks, the layout must contain those views
 * before it runs.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalActivity_
  extends PersonalActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must come before init_ so that registration lands on this activity's notifier.
    // Restoring the previous notifier afterwards limits the swap to this creation.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged, so binding and initToolBar happen after
    // super.onCreate returns.
    setContentView(R.layout.activity_personal_info);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked generic cast: a mismatched view type surfaces as a ClassCastException at the
    // caller's assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires only after the base call has installed the new hierarchy, so the lookups
    // find the new views.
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

  public static PersonalActivity_.IntentBuilder_ intent(Context context) {
    return new PersonalActivity_.IntentBuilder_(context);
  }

  public static PersonalActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new PersonalActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    personal_mobile_value = ((TextView) hasViews.internalFindViewById(R.id.personal_mobile_value));
    personal_ipphone_value = ((TextView) hasViews.internalFindViewById(R.id.personal_ipphone_value));
    personal_mail_value = ((TextView) hasViews.internalFindViewById(R.id.personal_mail_value));
    personal_collect_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.personal_collect_rl));
    personal_photo = ((ImageView) hasViews.internalFindViewById(R.id.personal_photo));
    personal_top_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.personal_top_layout));
    // The QR-code and face rows have no fields; they are kept in locals only to attach the @Click
    // handlers declared in PersonalActivity.
    View v_codeContainer = hasViews.internalFindViewById(R.id.my_qr_code_ly);
    View v_faceContainer = hasViews.internalFindViewById(R.id.face_ly);
    // A view missing from the layout is skipped here without error, but initToolBar later uses
    // several fields without such checks.
    if (toolbar_title_tv!= null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalActivity_.this.titleClick();
        }

      });
    }
    if (v_codeContainer!= null) {
      v_codeContainer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalActivity_.this.onClickQr();
        }

      });
    }
    if (v_faceContainer!= null) {
      v_faceContainer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalActivity_.this.onClickFace();
        }

      });
    }
    // This is called last so that every field it touches is already bound. Each later
    // setContentView repeats it, which pushes the activity to ActivityManagerUtil again.
    initToolBar();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PersonalActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PersonalActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), PersonalActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // When started from a fragment, the result goes to that fragment. An Activity context starts
      // for a result with the stored options. Any other context starts the activity plainly and
      // drops requestCode.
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
