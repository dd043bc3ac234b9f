/*
 * Subclass of MeetingQueryFragment that inflates fragment_meeting_query when needed, binds
 * switchGroupView and container once the view is created, and then runs init. onCreate registers
 * this fragment with its own notifier, and onViewCreated fires it to reach onViewChanged. This
 * happens on every view creation, so init runs again when the view is rebuilt, while the list
 * fragment fields are kept.
 */
package com.zallevan.virsical.activity.meeting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SwitchGroupView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingQueryFragment_ extends MeetingQueryFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around onInit and super.onCreate, so this fragment
        // registers with onViewChangedNotifier_, and the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        onInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups in those windows
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent returns no view. Passing false leaves it
        // unattached, because the fragment manager adds it to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meeting_query, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old view tree be released while the fragment lives
        // on. They are bound again at the next onViewChanged.
        contentView_ = null;
        switchGroupView = null;
        container = null;
    }

    private void onInit(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeetingQueryFragment_.FragmentBuilder_ builder() {
        return new MeetingQueryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        switchGroupView = ((SwitchGroupView) hasViews.internalFindViewById(R.id.switch_group_view));
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_container));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MeetingQueryFragment_.FragmentBuilder_, MeetingQueryFragment>
    {


        @Override
        public MeetingQueryFragment build() {
            // build returns this subclass, so the binding above takes place, and the fragment
            // receives the arguments the builder collected.
            MeetingQueryFragment_ fragment_ = new MeetingQueryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
