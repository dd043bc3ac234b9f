/*
 * Concrete subclass that binds the views declared on TeamSignDetailActivityNew and starts it.
 * During onCreate this activity's notifier is made current so the activity registers itself on it;
 * every setContentView overload then fires onViewChanged, which fills the toolbar, list and
 * no-data fields by id, wires the title click and finally runs initToolBar. IntentBuilder_ opens
 * this subclass from a Context or a support Fragment and sends a result to the fragment when one
 * was given.
 */
package com.zallevan.virsical.activity.mysign;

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

public final class TeamSignDetailActivityNew_
    extends TeamSignDetailActivityNew
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration made by init_ lands on it, then
        // the old one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the intent is read and the detail request sent
        // here, after super.onCreate.
        setContentView(R.layout.activity_sign_detail_home_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the superclass has inflated the layout, so every id lookup
        // can find its view.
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

    public static TeamSignDetailActivityNew_.IntentBuilder_ intent(Context context) {
        return new TeamSignDetailActivityNew_.IntentBuilder_(context);
    }

    public static TeamSignDetailActivityNew_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamSignDetailActivityNew_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields missing from the layout end up null; of all these, only the title view is checked
        // before a listener is attached.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        // initToolBar and the response callback use listview and noData, so both have to be bound
        // before it runs.
        listview = ((ListView) hasViews.internalFindViewById(R.id.detail_listview));
        noData = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamSignDetailActivityNew_.this.titleClick();
                }

            }
            );
        }
        // Called last, after all fields are assigned; it reads the intent extras and starts the
        // network request.
        initToolBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamSignDetailActivityNew_.IntentBuilder_>
    {

        private Fragment fragmentSupport_ = null;

        public IntentBuilder_(Context context) {
            super(context, TeamSignDetailActivityNew_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and remembers the fragment so
            // results return to it.
            super(fragment.getActivity(), TeamSignDetailActivityNew_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment, then Activity context with lastOptions, then a plain
            // start for any other context, which loses the request code and any result.
            Fragment fragmentSupport = this.fragmentSupport_;
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Handed back so the caller can chain further actions after the launch.
            return new PostActivityStarter(context);
        }

    }

}
