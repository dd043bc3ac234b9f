/*
 * Subclass that binds views and handlers for CameraVideoActivity. onCreate installs its own
 * OnViewChangedNotifier while the superclass's onCreate runs, registering this class as a
 * listener. Each setContentView then notifies it, and onViewChanged looks up every view by id and
 * wires the click and touch handlers to the matching methods. It calls init last. IntentBuilder_
 * starts the activity from a Context or a support Fragment, with or without a request code.
 */
package com.zallevan.virsical.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.RecordLongPressView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraVideoActivity_ extends CameraVideoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it, then
        // restores the previous notifier so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so fields are bound and init runs only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_camera_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a view's real type does not match the declared field type, the
        // assignment in onViewChanged throws ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CameraVideoActivity_.IntentBuilder_ intent(Context context) {
        return new CameraVideoActivity_.IntentBuilder_(context);
    }

    public static CameraVideoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CameraVideoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. The listeners below are attached
        // only to views that were found.
        toolbar_left_btn = (TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv);
        toolbar_search_btn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn);
        toolbar_right_ivbtn = (ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn);
        toolbar_right_btn = (Button) hasViews.internalFindViewById(R.id.toolbar_right_btn);
        bottomLy = (RelativeLayout) hasViews.internalFindViewById(R.id.bottomLy);
        mTextureView = (TextureView) hasViews.internalFindViewById(R.id.textureView);
        mImageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        mVideoView = (VideoView) hasViews.internalFindViewById(R.id.videoView);
        mSwitchIv = (ImageView) hasViews.internalFindViewById(R.id.switchIv);
        cancelBtn = (TextView) hasViews.internalFindViewById(R.id.cancelTv);
        reCaptureBtn = (TextView) hasViews.internalFindViewById(R.id.reCaptureBtn);
        sendBtn = (TextView) hasViews.internalFindViewById(R.id.sendBtn);
        desTv = (TextView) hasViews.internalFindViewById(R.id.desTv);
        recordBtn = (RecordLongPressView) hasViews.internalFindViewById(R.id.startBtn);
        if (toolbar_title_tv != null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraVideoActivity_.this.titleClick();
                }
            });
        }
        if (reCaptureBtn != null) {
            reCaptureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraVideoActivity_.this.clickReCapture();
                }
            });
        }
        if (sendBtn != null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraVideoActivity_.this.clickConfirm();
                }
            });
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraVideoActivity_.this.clickCancel();
                }
            });
        }
        if (mSwitchIv != null) {
            mSwitchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraVideoActivity_.this.clickSwitchCamera();
                }
            });
        }
        if (recordBtn != null) {
            // Forwards the raw touch stream so onTouchCapture sees press, release and cancel for
            // the record button.
            recordBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return CameraVideoActivity_.this.onTouchCapture(motionEvent);
                }
            });
        }
        if (mTextureView != null) {
            mTextureView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent touchEvent) {
                    return CameraVideoActivity_.this.onTouchToZoom(touchEvent);
                }
            });
        }
        // Called last, so every field above is set before init uses bottomLy and mTextureView.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CameraVideoActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraVideoActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment, so a result for
         * startForResult goes back to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CameraVideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the fragment. Otherwise an Activity context starts for a result with any
            // stored options.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                            lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is unused.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
