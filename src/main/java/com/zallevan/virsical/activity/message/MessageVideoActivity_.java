/*
 * Concrete subclass of MessageVideoActivity that sets the video layout, binds the inherited
 * toolbar views and title click, then calls init(). onCreate swaps in its own
 * OnViewChangedNotifier while the superclass onCreate runs, so this activity registers on it, then
 * restores the previous notifier. Setting the layout afterwards fires the notification that drives
 * onViewChanged. IntentBuilder_ launches the activity from a Context or a support Fragment.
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
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageVideoActivity_
        extends MessageVideoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to whichever notifier is current, hence the swap before
        // it and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after onCreate notifies the listener, which binds views and runs
        // init().
        setContentView(R.layout.activity_message_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so replacing the content rebinds the views
        // and calls init() again.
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

    public static MessageVideoActivity_.IntentBuilder_ intent(Context context) {
        return new MessageVideoActivity_.IntentBuilder_(context);
    }

    public static MessageVideoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageVideoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar fields come from the superclass; any id absent from the video layout leaves its
        // field null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // The title click handler is attached only when the title view exists.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageVideoActivity_.this.titleClick();
                }
            });
        }
        // init() runs after binding; it reads the intent extras and adds the video fragment into
        // the layout's container.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageVideoActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageVideoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageVideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when started from one and to an Activity via
            // ActivityCompat with any stored options; a non-Activity Context only starts the
            // activity, with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
