/*
 * Extends PersonalAboutActivity so that its layout views and click handlers are bound through the
 * AndroidAnnotations view-change mechanism, and offers an intent builder for launching it.
 * onCreate registers this activity on its own notifier, runs the base onCreate, then sets the
 * layout. Each setContentView overload fires that notifier, so onViewChanged looks up the views,
 * stores them in the inherited fields, attaches click handlers and then calls initViews. The view
 * fields stay null until a layout has been set, and every later setContentView rebinds them and
 * runs initViews again.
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

public final class PersonalAboutActivity_
  extends PersonalAboutActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier: onCreate makes it the current one so that init_ registers this activity
   * on it, and the setContentView overloads fire it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must come before init_, because registerOnViewChangedListener attaches to whichever
    // notifier is current. The previous notifier is restored after super.onCreate so the swap
    // lasts only through this creation.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged, so view binding happens after super.onCreate
    // has returned.
    setContentView(R.layout.activity_personal_about);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: if a view's real class differs from the caller's target type, the
    // ClassCastException surfaces where the result is assigned, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires only after the base call has installed the new hierarchy, so the lookups
    // find the new views. The other two overloads follow the same order.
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

  public static PersonalAboutActivity_.IntentBuilder_ intent(Context context) {
    return new PersonalAboutActivity_.IntentBuilder_(context);
  }

  public static PersonalAboutActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new PersonalAboutActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is missing from the current layout, and the null checks
    // below then skip wiring that view.
    toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
    toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
    toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
    toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
    toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
    version_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.version_rl));
    function_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.function_rl));
    service_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.service_rl));
    name_tv = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
    logo_iv = ((ImageView) hasViews.internalFindViewById(R.id.logo_iv));
    if_version_tv = ((TextView) hasViews.internalFindViewById(R.id.if_version_tv));
    version_name_tv = ((TextView) hasViews.internalFindViewById(R.id.version_name_tv));
    servicePhoneTv = ((TextView) hasViews.internalFindViewById(R.id.servicePhoneTv));
    copyrightTv = ((TextView) hasViews.internalFindViewById(R.id.copyrightTv));
    // These two rows have no inherited field, so they are held in locals only long enough to
    // attach their click handlers.
    View v_official_rl = hasViews.internalFindViewById(R.id.official_rl);
    View private_service_rl = hasViews.internalFindViewById(R.id.private_service_rl);
    if (toolbar_title_tv!= null) {
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.titleClick();
        }

      });
      // A view holds one click listener, so this one replaces the listener set just above. A title
      // tap runs titleClick and then titleLeft.
      toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.titleClick();
          PersonalAboutActivity_.this.titleLeft();
        }

      });
    }
    if (toolbar_left_btn!= null) {
      toolbar_left_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.backLeft();
        }

      });
    }
    if (version_rl!= null) {
      version_rl.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.updateVersion();
        }

      });
      // Returning true consumes the long press, so only showVersionCode runs and the normal click
      // handler does not also call updateVersion for that press.
      version_rl.setOnLongClickListener(new View.OnLongClickListener() {


        @Override
        public boolean onLongClick(View view) {
          PersonalAboutActivity_.this.showVersionCode();
          return true;
        }

      });
    }
    if (v_official_rl!= null) {
      v_official_rl.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.openVirsicalSite();
        }

      });
    }
    if (service_rl!= null) {
      service_rl.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.service();
        }

      });
    }
    if (private_service_rl!= null) {
      private_service_rl.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.privateService();
        }

      });
    }
    if (function_rl!= null) {
      function_rl.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          PersonalAboutActivity_.this.jumpFunction();
        }

      });
    }
    // This runs last, so initViews sees every field and listener already bound.
    initViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PersonalAboutActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PersonalAboutActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The fragment's host activity serves as the context, and the fragment is kept so that
      // startForResult can deliver the result to it.
      super(fragment.getActivity(), PersonalAboutActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // There are three cases. When started from a fragment, the result returns to that fragment.
      // When the context is an Activity, it starts for a result with any stored options. Any other
      // context can only start the activity plainly, so requestCode is dropped and no result comes
      // back.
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
