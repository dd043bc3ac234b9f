/*
 * Subclass of GroupNoticeNewActivity that binds its views and click handlers and then calls init.
 * It registers itself for view-change events around the parent's onCreate and then sets the
 * layout, which triggers the binding. Each setContentView variant fires the notifier, so views are
 * rebound whenever the content is replaced. IntentBuilder_ starts the screen from a context or a
 * support fragment and routes the result back where it can.
 */
package com.zallevan.virsical.activity.message.groupnotice;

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
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupNoticeNewActivity_ extends GroupNoticeNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current one so that the registration
     * in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap around super.onCreate limits the registration to this activity. The previous
        // notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so views are bound and
        // init runs at this point.
        setContentView(R.layout.activity_group_notice_new);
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

    public static GroupNoticeNewActivity_.IntentBuilder_ intent(Context context) {
        return new GroupNoticeNewActivity_.IntentBuilder_(context);
    }

    public static GroupNoticeNewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GroupNoticeNewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the base toolbar fields and this screen's fields. An id absent from the layout
        // leaves its field null, which is why the click wiring below checks for null.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        titleEt = (EditText) hasViews.internalFindViewById(R.id.title_et);
        contentEt = (EditText) hasViews.internalFindViewById(R.id.content_et);
        imageGridView = (NoScrollGridView) hasViews.internalFindViewById(R.id.imageGv);
        addIv = (ImageView) hasViews.internalFindViewById(R.id.addIv);
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeNewActivity_.this.titleClick();
                }
            });
        }
        if (addIv!= null) {
            addIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupNoticeNewActivity_.this.addImage();
                }
            });
        }
        // init runs last so it sees every bound field; it finishes the activity when the group
        // extra is missing.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupNoticeNewActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupNoticeNewActivity_.class);
        }

        /**
         * Keeps the fragment so that a result goes back to the fragment rather than to its
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupNoticeNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment if one was given, otherwise to an activity context.
            // A plain context cannot receive results, so it falls back to startActivity and the
            // request code is not used.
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
