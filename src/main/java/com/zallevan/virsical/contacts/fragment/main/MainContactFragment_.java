/*
 * Concrete subclass of MainContactFragment that supplies the view wiring. It inflates
 * fragment_main_contact when the parent supplies no view, binds contactListView once the view is
 * created, then runs init, and it clears the binding when the view is destroyed. builder() creates
 * instances with arguments through FragmentBuilder.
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

public final class MainContactFragment_
        extends MainContactFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so the registration targets this instance's
        // notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this, late callbacks see a null list, which onFailed and notifyListForDataChange
        // check for.
        contactListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainContactFragment_ .FragmentBuilder_ builder() {
        return new MainContactFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list must be bound before init, because initList uses contactListView at once to add
        // headers and set the adapter.
        contactListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.contact_listview));
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MainContactFragment_ .FragmentBuilder_, MainContactFragment > {


        public MainContactFragment build() {
            // Arguments collected by the builder are set before the fragment is returned.
            MainContactFragment_ fragment_ = new MainContactFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
