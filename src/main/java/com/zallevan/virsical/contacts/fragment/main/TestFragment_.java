/*
 * Subclass of TestFragment that inflates fragment_schedul when the parent supplies no view and
 * keeps the root so lookups can find child views. It binds no fields, and init_ registers no
 * listener, so the notifier fired in onViewCreated calls nothing. builder() creates this subclass
 * with the arguments set on the builder.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestFragment_ extends TestFragment implements HasViews {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap and restore mirror the other fragments, although init_ registers
        // nothing between them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if super.onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_schedul, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TestFragment_.FragmentBuilder_ builder() {
        return new TestFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TestFragment_.FragmentBuilder_, TestFragment> {

        @Override
        public TestFragment build() {
            // The builder's args become the fragment's arguments.
            TestFragment_ fragment_ = new TestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
