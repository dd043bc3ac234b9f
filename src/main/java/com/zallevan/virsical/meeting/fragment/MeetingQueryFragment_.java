/*
 * Subclasses MeetingQueryFragment to inflate its layout, bind switchGroupView and container by id,
 * and then call init. onCreate registers this fragment with a view-change notifier, and
 * onViewCreated fires that notifier, whose onViewChanged looks up both views and runs init.
 * onDestroyView clears the view references so they are bound again the next time the view is
 * created. FragmentBuilder_ creates instances carrying its arguments.
 */
package com.zallevan.virsical.meeting.fragment;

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

public final class MeetingQueryFragment_
    extends MeetingQueryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so the
        // registration in init_ lands on this fragment's own notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, for example before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, fragment_meeting_query is inflated against the
        // container without being attached to it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meeting_query, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        switchGroupView = null;
        container = null;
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
        switchGroupView = ((SwitchGroupView) hasViews.internalFindViewById(R.id.switch_group_view));
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_container));
        // init runs only after both views are assigned, because it calls methods on
        // switchGroupView.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MeetingQueryFragment>
    {


        @Override
        public MeetingQueryFragment build() {
            MeetingQueryFragment_ fragment_ = new MeetingQueryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
