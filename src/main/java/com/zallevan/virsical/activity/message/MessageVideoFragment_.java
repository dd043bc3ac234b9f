/*
 * Extends MessageVideoFragment and ties it to AndroidAnnotations. It inflates
 * fragment_message_video, looks up the annotated views once the view exists, binds the two click
 * handlers and then calls init. Lookups go through a per-instance OnViewChangedNotifier, which is
 * registered in onCreate and fired from onViewCreated, so init runs after every view creation with
 * all view fields set. onDestroyView clears those fields when the view goes away.
 */
package com.zallevan.virsical.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageVideoFragment_ extends MessageVideoFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one while init_ registers and then
        // restored, so the registration lands only on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, such as before onCreateView or after onDestroyView.
        return ((contentView_ == null) ? null : contentView_.<T>findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_video, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field after the view is destroyed keeps the fragment from holding
        // the old view tree while detached.
        contentView_ = null;
        surfaceView = null;
        playIcon = null;
        playBtn = null;
        timeTv = null;
        totalTv = null;
        playSeek = null;
        optionLy = null;
        bottomLy = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageVideoFragment_.FragmentBuilder_ builder() {
        return new MessageVideoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        surfaceView = (SurfaceView) hasViews.internalFindViewById(R.id.surfaceView);
        playIcon = (ImageView) hasViews.internalFindViewById(R.id.playIv);
        playBtn = (CheckBox) hasViews.internalFindViewById(R.id.playBtn);
        timeTv = (TextView) hasViews.internalFindViewById(R.id.timeTv);
        totalTv = (TextView) hasViews.internalFindViewById(R.id.totalTv);
        playSeek = (SeekBar) hasViews.internalFindViewById(R.id.playSeek);
        optionLy = (RelativeLayout) hasViews.internalFindViewById(R.id.optionLy);
        bottomLy = (RelativeLayout) hasViews.internalFindViewById(R.id.bottomLy);
        // Listeners are attached only to views found in the layout.
        if (playIcon != null) {
            playIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickIcon();
                        }
                    }
            );
        }
        if (playBtn != null) {
            playBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickPlayBtn();
                        }
                    }
            );
        }
        // init runs last, after every field and listener is in place, because it uses surfaceView,
        // the seek bar and the labels.
        init();
    }

    /**
     * Builds the fragment with the arguments the builder collected; unlike newInstance, it does
     * not add EXT_FILE_PATH itself.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<MessageVideoFragment_.FragmentBuilder_, MessageVideoFragment> {
        @Override
        public MessageVideoFragment build() {
            MessageVideoFragment_ fragment_ = new MessageVideoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
