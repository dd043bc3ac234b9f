/*
 * The launchable form of `ContactAddPersonalActivity`, which connects its view fields to the
 * layout. `onCreate` registers this instance with its own `OnViewChangedNotifier` and then sets
 * the layout. Every `setContentView` overload fires that notifier, which calls `onViewChanged`.
 * `onViewChanged` looks up the toolbar and form views, attaches the title click and finally calls
 * `initToolBar`, so the fields are assigned before any code uses them. `IntentBuilder_` starts the
 * screen from a context or a support fragment.
 */
package com.zallevan.virsical.contacts.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactAddPersonalActivity_ extends ContactAddPersonalActivity implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns a notifier, and `setContentView` reports view changes through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this notifier is installed as the current one so the
        // registration in `init_` attaches to it. The previous notifier is put back afterwards so
        // this instance's notifier does not stay current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views exist only after this call, because it triggers `onViewChanged` and through it
        // `initToolBar`.
        setContentView(R.layout.activity_contact_add_personal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type does not match fails with a ClassCastException at the
        // assignment in `onViewChanged`.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change re-binds all fields to the new view tree.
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
        // The toolbar fields belong to the base class but are assigned here, because `initToolBar`
        // dereferences them. An id missing from the layout leaves its field null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        nameText = ((EditText) hasViews.internalFindViewById(R.id.add_personal_contact_name_et));
        phoneText = ((EditText) hasViews.internalFindViewById(R.id.add_personal_contact_phone_et));
        mailText = ((EditText) hasViews.internalFindViewById(R.id.add_personal_contact_mail_et));
        addContactBtn = ((Button) hasViews.internalFindViewById(R.id.add_personal_contact_create_bt));
        addPersonalContactTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.add_personal_contact_title_rl));
        {
            // The title click handler is attached only when the layout actually has the title
            // view.
            View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ((ContactAddPersonalActivity_) ContactAddPersonalActivity_.this).titleClick();
                    }

                });
            }
        }
        // Called last so that every field above is already assigned when the toolbar and form
        // listeners are wired.
        initToolBar();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ContactAddPersonalActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactAddPersonalActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ContactAddPersonalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment's onActivityResult.
            // An Activity context uses ActivityCompat with any options set on the builder. Any
            // other context cannot receive a result, so the screen is started plainly and the
            // request code is dropped.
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
