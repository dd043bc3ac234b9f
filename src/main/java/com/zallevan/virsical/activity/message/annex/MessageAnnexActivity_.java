/*
 * Subclass that binds MessageAnnexActivity's views and starts it. onCreate registers this activity
 * with its own notifier and then sets the layout. Each setContentView variant fires the notifier,
 * so onViewChanged looks up the inherited toolbar fields and the tab views, routes title clicks to
 * titleClick, and finally calls initToolBar. IntentBuilder_ launches the activity from a Context
 * or a support Fragment, with or without a result.
 */
package com.zallevan.virsical.activity.message.annex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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

public final class MessageAnnexActivity_
    extends MessageAnnexActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so that the registration lands on this
        // activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the override below still fires this
        // activity's own notifier, which triggers the binding.
        setContentView(R.layout.activity_message_annex);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's whole content view.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after each content change rebinds all fields to the new views.
     */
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

    public static MessageAnnexActivity_.IntentBuilder_ intent(Context context) {
        return new MessageAnnexActivity_.IntentBuilder_(context);
    }

    public static MessageAnnexActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageAnnexActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar fields are inherited, so the binding covers views that the base activity uses.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        mainRg = ((RadioGroup) hasViews.internalFindViewById(R.id.main_rg));
        rbAll = ((RadioButton) hasViews.internalFindViewById(R.id.rb_all));
        rbDoc = ((RadioButton) hasViews.internalFindViewById(R.id.rb_doc));
        rbPhoto = ((RadioButton) hasViews.internalFindViewById(R.id.rb_photo));
        rbOther = ((RadioButton) hasViews.internalFindViewById(R.id.rb_other));
        // The title view is looked up again here only to attach the click handler.
        View view = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        // initToolBar runs last because it reaches mainRg and the fragment container through
        // initViews.
        initToolBar();
    }

    /**
     * startForResult prefers the fragment, then an Activity context; any other context starts the
     * activity plainly.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageAnnexActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageAnnexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageAnnexActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so requestCode and
                    // lastOptions are dropped on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
