/*
 * Subclass of MainEnterpriseContactsFragment that inflates fragment_enterprise_contact, binds
 * deptListView and then calls the parent's init. onCreate makes this fragment a listener on its
 * own notifier while that notifier is temporarily the current one. onViewCreated triggers the
 * notifier, which calls onViewChanged to find the list through internalFindViewById. onDestroyView
 * nulls the root and deptListView; the parent's null checks rely on that. builder() creates this
 * subclass with the builder's arguments.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainEnterpriseContactsFragment_ extends
        MainEnterpriseContactsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored afterward, so the registration in init_
        // affects only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root before onCreateView or after onDestroyView; the lookup then yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only if the parent did not provide a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        deptListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainEnterpriseContactsFragment_.FragmentBuilder_ builder() {
        return new MainEnterpriseContactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // deptListView must be assigned before init, because initList calls methods on it
        // directly.
        deptListView = hasViews.internalFindViewById(R.id.dept_contact_lv);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MainEnterpriseContactsFragment_.FragmentBuilder_, MainEnterpriseContactsFragment> {

        @Override
        public MainEnterpriseContactsFragment build() {
            // The args collected by the builder become the fragment's arguments.
            MainEnterpriseContactsFragment_ fragment_ = new MainEnterpriseContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
