/*
 * Subclass of AppStoreFragment that binds the app grid and the banner, then calls init() once the
 * fragment's view exists. During onCreate it swaps in its own OnViewChangedNotifier and registers
 * itself as a listener on it. onCreateView keeps the parent's view, or inflates the app store home
 * layout if the parent returns none. onViewCreated fires the notifier, so onViewChanged looks up
 * views through internalFindViewById. onDestroyView drops every view reference, and
 * FragmentBuilder_ creates instances with arguments attached.
 */
package com.zallevan.virsical.activity.appstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zallevan.virsical.R;
import com.zallevan.virsical.view.NoScrollGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppStoreFragment_ extends com.zallevan.virsical.activity.appstore.AppStoreFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public AppStoreFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first. The previous notifier is restored afterwards so that later
        // registrations elsewhere are not captured by this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so views looked up at
        // those times come back null.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_appstore_home, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the destroyed view hierarchy from being held. They are bound
        // again on the next onViewCreated.
        contentView_ = null;
        gridView = null;
        convenientBanner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is returned and set, so internalFindViewById can reach contentView_
        // when onViewChanged does its lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppStoreFragment_.FragmentBuilder_ builder() {
        return new AppStoreFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these ids, the field is set to null.
        gridView = (((NoScrollGridView) hasViews.internalFindViewById(R.id.main_apps_gv)));
        convenientBanner = (((ConvenientBanner) hasViews.internalFindViewById(R.id.convenientBanner)));
        // init() is called only after both fields have been assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AppStoreFragment_.FragmentBuilder_, com.zallevan.virsical.activity.appstore.AppStoreFragment>
    {


        @Override
        public AppStoreFragment build() {
            AppStoreFragment_ fragment_ = new AppStoreFragment_();
            // The builder's accumulated args bundle becomes the fragment's arguments before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
