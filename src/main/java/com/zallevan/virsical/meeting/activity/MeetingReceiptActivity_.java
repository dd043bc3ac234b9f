/*
 * Subclass that binds views for the receipt detail screen and builds intents that launch it.
 * onCreate swaps in this instance's OnViewChangedNotifier, registers itself, runs the parent's
 * onCreate, restores the earlier notifier and sets activity_meeting_receipt_detail_4. Setting the
 * layout triggers onViewChanged, which fills the toolbar fields and listView, wires the title
 * click and then calls the parent's no-argument onCreate to load the receipts. IntentBuilder_
 * starts the screen from a support Fragment, an Activity or another Context.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingReceiptActivity_
    extends MeetingReceiptActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload fires this notifier so that view binding runs right after a
     * layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a wrong type throws ClassCastException and
        // a missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ must land on this notifier, so it is made current
        // before init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The parent's onCreate runs first with no layout. The layout is set here, and that leads
        // to onViewChanged.
        setContentView(R.layout.activity_meeting_receipt_detail_4);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that replaceNotifier made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A second call would bind again and reload the list through onCreate().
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

    public static MeetingReceiptActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingReceiptActivity_.IntentBuilder_(context);
    }

    public static MeetingReceiptActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MeetingReceiptActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields come from the base class; ids absent from the layout leave them null.
        toolbar_left_btn = hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = hasViews.internalFindViewById(R.id.toolbar_right_btn);
        // listView must be assigned before onCreate() below, because initList calls setAdapter on
        // it.
        listView = ((ListView) hasViews.internalFindViewById(R.id.meeting_receipt_detail_listview));
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingReceiptActivity_.this.titleClick();
                }

            });
        }
        // This is the parent's no-argument method that runs after views are bound, not the
        // lifecycle onCreate(Bundle).
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingReceiptActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment; startForResult then sends the result to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingReceiptActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because getActivity() provides the context.
            super(fragment.getActivity(), MeetingReceiptActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Fragment fragmentSupport = fragmentSupport_;
            // The fragment is tried first, then an Activity context; any other context starts the
            // screen without a result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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
