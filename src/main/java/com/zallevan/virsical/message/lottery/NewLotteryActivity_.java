/*
 * Subclass of NewLotteryActivity, built by AndroidAnnotations, that binds its views and click
 * handlers; start launches this class, not the parent. onCreate wraps init_ and super.onCreate
 * with this instance's notifier, then sets the layout. Each setContentView call fires
 * onViewChanged, which finds the toolbar and form views, attaches click handlers and then calls
 * init. IntentBuilder_ builds the launch Intent from a Context or a support Fragment.
 */
package com.zallevan.virsical.message.lottery;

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
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewLotteryActivity_
        extends NewLotteryActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only while init_ and super.onCreate run, so the
        // registration in init_ attaches this activity to it; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, so view binding and init run after the base
        // setup.
        setContentView(R.layout.activity_new_lottery2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks views up in this activity's content; an id missing from the layout gives null,
        // which onViewChanged checks before attaching any listener.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the content is set, so the views are rebound and
     * init runs again whenever the content is replaced.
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

    public static NewLotteryActivity_.IntentBuilder_ intent(Context context) {
        return new NewLotteryActivity_.IntentBuilder_(context);
    }

    public static NewLotteryActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new NewLotteryActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Binds the toolbar fields declared higher up the hierarchy and this form's fields, then
     * attaches the listeners; the title view calls titleClick. init is called last so the fields
     * it uses are already set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        titleEt = (EditText) hasViews.internalFindViewById(R.id.title_et);
        countTv = (TextView) hasViews.internalFindViewById(R.id.countValueTv);
        timeTv = (TextView) hasViews.internalFindViewById(R.id.timeValueTv);
        imageGridView = (NoScrollGridView) hasViews.internalFindViewById(R.id.imageGv);
        addIv = (ImageView) hasViews.internalFindViewById(R.id.addIv);
        autoJoinSw = (SlideSwitch) hasViews.internalFindViewById(R.id.autoJoinSw);
        autoRemoveSw = (SlideSwitch) hasViews.internalFindViewById(R.id.autoRemoveSw);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLotteryActivity_.this.titleClick();
                }
            });
        }
        if (addIv != null) {
            addIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLotteryActivity_.this.addImage();
                }
            });
        }
        if (countTv != null) {
            countTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLotteryActivity_.this.clickCount();
                }
            });
        }
        if (timeTv != null) {
            timeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewLotteryActivity_.this.clickTime();
                }
            });
        }
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewLotteryActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewLotteryActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewLotteryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
