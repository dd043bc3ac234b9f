/*
 * Subclass that connects FileListFragment to the view lifecycle and supplies a builder for new
 * instances. onCreate registers this fragment as a listener on its own notifier. onCreateView
 * inflates fragment_file_list when the parent returns no view, and onViewCreated fires the
 * notifier. onViewChanged then binds listView and calls init, so init runs again each time the
 * view is recreated and rereads the arguments.
 */
package com.zallevan.virsical.activity.message.annex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileListFragment_ extends FileListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration in init_ goes to it.
        // The previous notifier is restored afterwards, so later registrations elsewhere are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_file_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references releases the old view hierarchy. The next onCreateView and
        // onViewChanged rebind them.
        contentView_ = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.file_fragment_listview);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FileListFragment> {
        @Override
        public FileListFragment build() {
            // The builder always produces this subclass, so the lifecycle wiring above applies,
            // and it passes the arguments collected by FragmentBuilder.
            FileListFragment_ fragment_ = new FileListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
