/*
 * Subclass that QRLoginActivity is launched as. It sets the activity_qrlogin layout, looks up the
 * annotated views, attaches the click handlers and then calls init. onCreate makes its own
 * view-change notifier current around super.onCreate, so the setContentView call at the end
 * reaches onViewChanged, where the binding happens. Views are therefore bound and init has run
 * before onCreate returns. IntentBuilder_ builds launch intents from a Context or from a support
 * Fragment.
 */
package com.zallevan.virsical.activity.qrlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallevan.virsical.R;

public final class QRLoginActivity_
    extends QRLoginActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Per-instance notifier: init_ registers this activity with it, and each setContentView override
   * fires it.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is current, registerOnViewChangedListener in init_ attaches this
    // activity to it; the previous notifier is put back after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called last, after super.onCreate, so that setting the layout triggers onViewChanged and
    // therefore init; any later setContentView call would rebind the views and run init again.
    setContentView(R.layout.activity_qrlogin);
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

  public static QRLoginActivity_.IntentBuilder_ intent(Context context) {
    return new QRLoginActivity_.IntentBuilder_(context);
  }

  public static QRLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new QRLoginActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    // The toolbar fields and titleClick come from the base activity.
    toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
    toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
    toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
    toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
    toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
    iconIv = hasViews.internalFindViewById(R.id.logo_iv);
    desTv = hasViews.internalFindViewById(R.id.des_tv);
    errorDesTv = hasViews.internalFindViewById(R.id.error_des_tv);
    loginBtn = hasViews.internalFindViewById(R.id.send_login_btn);
    reLoginBtn = hasViews.internalFindViewById(R.id.re_login_btn);
    View view_cancel_login_btn = hasViews.internalFindViewById(R.id.cancel_login_btn);
    View view_close_login_btn = hasViews.internalFindViewById(R.id.close_login_btn);
    // Each listener is attached only when the layout has that view, so a layout without it skips
    // the binding instead of failing.
    if (toolbar_left_btn != null) {
      toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginActivity_.this.titleClick();
        }
      });
    }
    if (view_cancel_login_btn != null) {
      view_cancel_login_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginActivity_.this.cancelLogin();
        }
      });
    }
    if (view_close_login_btn != null) {
      view_close_login_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginActivity_.this.closeLogin();
        }
      });
    }
    if (reLoginBtn != null) {
      reLoginBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginActivity_.this.reLogin();
        }
      });
    }
    if (loginBtn != null) {
      loginBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QRLoginActivity_.this.sendLogin();
        }
      });
    }
    // Runs last so that init sees every view already bound.
    init();
  }

  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<QRLoginActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, QRLoginActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), QRLoginActivity_.class);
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
