/*
 * Concrete subclass of BaseContactSearchFragment that wires its views through AndroidAnnotations.
 * It inflates fragment_contacts_search when the parent supplies no view. Once the view exists, it
 * looks up the toolbar, the list and the empty-result layout, then runs init. The lookups run in
 * onViewChanged, which is triggered from onViewCreated, so init sees bound views; onDestroyView
 * nulls them again.
 */
package com.zallevan.virsical.contacts.fragment;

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

public final class BaseContactSearchFragment_
        extends BaseContactSearchFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one, so the registration lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because the content view is
        // cleared then.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Nulls the bound views so the destroyed view hierarchy is not held; resetSearch
        // null-checks searchToolbar, so it tolerates this state.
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

    public static BaseContactSearchFragment_ .FragmentBuilder_ builder() {
        return new BaseContactSearchFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the three annotated fields before init, which uses searchListView and
        // searchToolbar immediately.
        searchToolbar = ((SearchToolbar) hasViews.internalFindViewById(R.id.search_toolbar));
        searchListView = ((ListView) hasViews.internalFindViewById(R.id.search_lv));
        noResultLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relat_no_search));
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<BaseContactSearchFragment_ .FragmentBuilder_, BaseContactSearchFragment > {


        /**
         * Always builds this subclass so the view wiring above runs, even though the declared
         * return type is the base class.
         */
        public BaseContactSearchFragment build() {
            BaseContactSearchFragment_ fragment_ = new BaseContactSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
