/*
 * Runs the forward screen: forwardMessage launches this subclass, which binds the layout's views
 * and click handlers before running the inherited init. onCreate registers this instance with its
 * own notifier while the superclass is created, then restores the previous notifier. Every
 * setContentView overload fires that notifier, which calls onViewChanged; onViewChanged looks up
 * the views, attaches the listeners and then calls init. IntentBuilder_ starts the screen from a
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

public final class MessageForwardActivity_ extends MessageForwardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the
        // registration in init_ attach to onViewChangedNotifier_. Restoring the old notifier
        // afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so the views are bound
        // and init runs at this point.
        setContentView(R.layout.activity_message_forward);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the expected type does not match the view in the layout, a
        // ClassCastException is thrown where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the content is set, so the lookups in onViewChanged
        // find the views just attached.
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

    public static MessageForwardActivity_ .IntentBuilder_ intent(Context context) {
        return new MessageForwardActivity_ .IntentBuilder_(context);
    }

    public static MessageForwardActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageForwardActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields inherited from the base class are bound here too, before the list and
        // the clickable layouts.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        listView = ((ListView) hasViews.internalFindViewById(R.id.message_forward_list));
        View view_message_forward_ly = hasViews.internalFindViewById(R.id.message_forward_ly);
        View view_message_forward_group_ly = hasViews.internalFindViewById(R.id.message_forward_group_ly);
        // A view that is missing from the layout comes back null and gets no listener.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards title taps to titleClick, which is inherited.
                        MessageForwardActivity_ .this.titleClick();
                    }

                }
            );
        }
        if (view_message_forward_ly!= null) {
            view_message_forward_ly.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageForwardActivity_ .this.selectContacts();
                    }

                }
            );
        }
        if (view_message_forward_group_ly!= null) {
            view_message_forward_group_ly.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageForwardActivity_ .this.selectGroups();
                    }

                }
            );
        }
        // init runs only after every field above is assigned, so its calls on listView and the
        // toolbar find bound views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageForwardActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MessageForwardActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageForwardActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is given, it starts the activity for result itself. Otherwise an
            // Activity context starts it for result with any stored options, and a plain Context
            // can only start the screen, so no result is delivered.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
