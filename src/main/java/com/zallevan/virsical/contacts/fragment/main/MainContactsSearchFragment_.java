/*
 * Subclass of MainContactsSearchFragment that inflates the fragment_contacts_search layout, binds
 * searchToolbar, searchListView and noResultLayout, and then calls the parent's init. onCreate
 * registers this fragment as a listener on its own notifier while that notifier is installed as
 * the current one. onViewCreated fires that notifier, which calls onViewChanged, and onViewChanged
 * looks each view up through internalFindViewById. onDestroyView clears the cached root and all
 * three view fields, so none outlive the view hierarchy. builder() yields a FragmentBuilder_ that
 * creates this subclass with the builder's arguments.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SearchToolbar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainContactsSearchFragment_ extends
        MainContactsSearchFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier and returns the old one. init_
        // registers against whichever notifier is current, so it must run between this swap and
        // the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when it returns one; the layout is inflated only when super
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contacts_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        searchToolbar = null;
        searchListView = null;
        noResultLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainContactsSearchFragment_.FragmentBuilder_ builder() {
        return new MainContactsSearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchToolbar = hasViews.internalFindViewById(R.id.search_toolbar);
        searchListView = hasViews.internalFindViewById(R.id.search_lv);
        noResultLayout = hasViews.internalFindViewById(R.id.relat_no_search);
        // init runs only after all three fields are assigned, so it can use them.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MainContactsSearchFragment_.FragmentBuilder_, MainContactsSearchFragment> {

        @Override
        public MainContactsSearchFragment build() {
            // Builds the subclass, not the parent, so view binding happens; args holds whatever
            // was set on the builder.
            MainContactsSearchFragment_ fragment_ = new MainContactsSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
