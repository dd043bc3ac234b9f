/*
 * Subclass of MainLocalContactsFragment that inflates fragment_local_contacts, binds
 * localContactsListView and contactScrollBar, and then calls the parent's init. onCreate registers
 * this fragment on its own notifier while that notifier is swapped in as the current one.
 * onViewCreated fires the notifier, and onViewChanged finds both views through
 * internalFindViewById. onDestroyView nulls the root and both views; the parent's null checks in
 * refresh and posted expansion code depend on that. builder() creates this subclass with the
 * builder's arguments.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.ContactScrollBar;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshTitleListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainLocalContactsFragment_ extends
        MainLocalContactsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so it must stay between
        // this swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_local_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        localContactsListView = null;
        contactScrollBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainLocalContactsFragment_.FragmentBuilder_ builder() {
        return new MainLocalContactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        localContactsListView = hasViews.internalFindViewById(R.id.local_contact_lv);
        // Both views are bound before init, which uses the list and the scroll bar without null
        // checks.
        contactScrollBar = hasViews.internalFindViewById(R.id.contact_scroll_bar);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MainLocalContactsFragment_.FragmentBuilder_, MainLocalContactsFragment> {

        @Override
        public MainLocalContactsFragment build() {
            // The builder's args are attached before the fragment is returned.
            MainLocalContactsFragment_ fragment_ = new MainLocalContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
