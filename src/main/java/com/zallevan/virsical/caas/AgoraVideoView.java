/*
 * Hosts one participant tile. On construction it inflates the remote-user layout into itself.
 * setStatus shows a callee's name, and setVideo or createLocalView renders a remote stream or the
 * local camera into a fresh SurfaceView inside the layout's video container. Both render paths
 * replace whatever the container held before. If the engine rejects the canvas, each path retries
 * once after half a second on the looper of the calling thread.
 */
package com.zallevan.virsical.caas;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class AgoraVideoView extends RelativeLayout {

    /**
     * Holds the last info passed to setStatus, stored even when null, so getmCaasCalleeInfo
     * returns exactly what was set.
     */
    private CaasCalleeInfo mCaasCalleeInfo;

    public AgoraVideoView(Context context) {
        super(context);
        init();
    }

    public AgoraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgoraVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor funnels here, so the child layout exists before any setter calls
     * findViewById. Inflating with attachToRoot false and then calling addView attaches it exactly
     * once.
     */
    private void init() {
        addView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.viewlet_remote_user, this, false));
    }

    public void setStatus(CaasCalleeInfo info) {
        mCaasCalleeInfo = info;
        // The lookups are null-checked, so calls on a tile lacking these ids do nothing instead of
        // throwing.
        TextView nameText = findViewById(R.id.remote_user_name);
        if (nameText != null && info != null) {
            nameText.setText(info.getName());
        }
    }

    public CaasCalleeInfo getmCaasCalleeInfo() {
        return mCaasCalleeInfo;
    }

    public void setVideo(final RtcEngine engine, final int uid) {
        FrameLayout videoContainer = findViewById(R.id.viewlet_remote_video_user);
        if (null != videoContainer) {
            // Each call makes a new renderer. removeAllViews drops any earlier surface first, so
            // the container never holds two.
            final SurfaceView videoView = RtcEngine.CreateRendererView(BaseApplication.getContext());
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A negative return means the engine refused the canvas. The same canvas is retried
            // once after 500 ms and the view invalidated to redraw; the retry's result is not
            // checked.
            if (engine.setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid)) < 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        engine.setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        videoView.invalidate();
                    }
                }, 500L);
            }
        }
    }

    public void createLocalView(final RtcEngine engine, final int uid) {
        TextView nameText = findViewById(R.id.remote_user_name);
        if (nameText != null) {
            // Clears the name label because this tile shows the local feed rather than a named
            // remote user.
            nameText.setText("");
        }
        FrameLayout videoContainer = findViewById(R.id.viewlet_remote_video_user);
        if (null != videoContainer) {
            final SurfaceView videoView = RtcEngine.CreateRendererView(BaseApplication.getContext());
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Uses the same single delayed retry as setVideo, but binds the local preview instead
            // of a remote uid.
            if (engine.setupLocalVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid)) < 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        engine.setupLocalVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        videoView.invalidate();
                    }
                }, 500L);
            }
        }
    }
}
