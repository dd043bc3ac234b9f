/*
 * Concrete subclass of MessageShareActivity that inflates the forwarding layout, looks up the
 * toolbar and list views, attaches click handlers and then calls init(). During creation it
 * installs its own OnViewChangedNotifier only while the superclass onCreate runs, so registering
 * this activity as a listener lands on that notifier. Every later setContentView then notifies it,
 * which triggers onViewChanged and the view binding. IntentBuilder_ starts the activity from a
 * Context or a support Fragment.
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

public final class MessageShareActivity_
        extends MessageShareActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during onCreate and is notified after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier before init_ makes the registration attach to it;
        // the previous notifier is restored afterwards so the shared one is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so the views are bound only after the
        // superclass onCreate has finished.
        setContentView(R.layout.activity_message_forward);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected view type is checked only when the
        // result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so onViewChanged reruns and rebinds
        // views whenever the layout is replaced.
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
     * Returns a builder for an intent aimed at this subclass rather than at MessageShareActivity.
     */
    public static MessageShareActivity_.IntentBuilder_ intent(Context context) {
        return new MessageShareActivity_.IntentBuilder_(context);
    }

    public static MessageShareActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageShareActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields inherited from the superclass are filled from the current layout; an id missing
        // from the layout yields null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        listView = ((ListView) hasViews.internalFindViewById(R.id.message_forward_list));
        // These two rows only get click handlers, opening contact selection and group selection
        // respectively.
        View view_message_forward_ly = hasViews.internalFindViewById(R.id.message_forward_ly);
        View view_message_forward_group_ly = hasViews.internalFindViewById(R.id.message_forward_group_ly);
        // Each listener is attached only if its view exists in the layout.
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageShareActivity_.this.titleClick();
                }
            });
        }
        if (view_message_forward_ly != null) {
            view_message_forward_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageShareActivity_.this.selectContacts();
                }
            });
        }
        if (view_message_forward_group_ly != null) {
            view_message_forward_group_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageShareActivity_.this.selectGroups();
                }
            });
        }
        // init() runs last, after every view field and handler is in place.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageShareActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment; an Activity context uses
            // ActivityCompat with any stored options; any other Context cannot receive a result,
            // so the activity is started without a request code.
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
