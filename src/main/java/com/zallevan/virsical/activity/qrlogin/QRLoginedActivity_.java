/*
 * Subclass that QRLoginedActivity is launched as. It sets the activity_qrlogined layout, binds the
 * annotated views, attaches their click handlers and then calls init, which starts the mute-state
 * request. onCreate makes its own notifier current around super.onCreate, so the setContentView at
 * the end reaches onViewChanged, where the binding happens. All of this finishes before onCreate
 * returns. IntentBuilder_ builds launch intents from a Context or from a support Fragment.
 */
package com.zallevan.virsical.activity.qrlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallevan.virsical.R;

public final class QRLoginedActivity_
    extends QRLoginedActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Fired by each setContentView override; init_ registers this activity as its listener.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current so that init_ registers with it; the previous notifier is
    // restored after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged and so init; a later setContentView call
    // would run init again and resend the mute-state request.
    setContentView(R.layout.activity_qrlogined);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast, so the caller's declared type must match the view that is found for id.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static QRLoginedActivity_.IntentBuilder_ intent(Context context) {
    return new QRLoginedActivity_.IntentBuilder_(context);
  }

  public static QRLoginedActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new QRLoginedActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
    iconIv = hasViews.internalFindViewById(R.id.logo_iv);
    desTv = hasViews.internalFindViewById(R.id.des_tv);
    // muteByPcIv is both bound here and given a click listener below, so a tap on it reaches
    // setMuteByPCStatus.
    muteByPcIv = hasViews.internalFindViewById(R.id.muteByPcIv);
    phoneIv = hasViews.internalFindViewById(R.id.phoneIv);
    View view_close_login_btn = hasViews.internalFindViewById(R.id.close_login_btn);
    View view_send_logout_btn = hasViews.internalFindViewById(R.id.send_logout_btn);
    if (toolbar_left_btn != null) {
      toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginedActivity_.this.titleClick();
        }
      });
    }
    if (view_close_login_btn != null) {
      view_close_login_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginedActivity_.this.closeLogin();
        }
      });
    }
    // Handlers are attached only when the view exists in the layout.
    if (muteByPcIv != null) {
      muteByPcIv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginedActivity_.this.setMuteByPCStatus();
        }
      });
    }
    // The logout button calls sendLogin, which sends the sign-out request.
    if (view_send_logout_btn != null) {
      view_send_logout_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginedActivity_.this.sendLogin();
        }
      });
    }
    // Called after every field is set, so init and getMuteByPCStatus can use the views.
    init();
  }

  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<QRLoginedActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, QRLoginedActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), QRLoginedActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // A fragment launch returns the result to the fragment. An Activity context uses
      // ActivityCompat with any stored options. A plain Context cannot receive results, so the
      // activity is started directly and requestCode is ignored.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          android.support.v4.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
