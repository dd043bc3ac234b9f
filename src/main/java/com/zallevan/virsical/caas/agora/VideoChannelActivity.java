/*
 * Runs a multi-party video call screen on top of BaseChannelActivity. After camera and microphone
 * permission is granted, it starts the video engine, shows the local tile and signals the server.
 * Engine callbacks then add, bind or remove remote tiles in GroupViewLayout on the UI thread.
 * showingUids holds the uids chosen for display, and addedUids holds the uids that have joined.
 * Once the user picks tiles through SelectUserToShowActivity, the returned list replaces
 * showingUids and hadSetShowing stops new joiners from being shown automatically.
 */
package com.zallevan.virsical.caas.agora;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.AgoraVideoView;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 群组界面
 */
public class VideoChannelActivity extends BaseChannelActivity {


    /**
     * Maximum number of tiles, the local one included; SelectUserToShowActivity uses the same cap.
     */
    public static final int MAX_VIEW_COUNT = 9;

    private static final int REQUEST_CODE_SELECT_SHOW_USER = 10086;

    //手工设置过视频显示信息

    private boolean hadSetShowing = false;

    /**
     * Ordered list sent to the selection screen and rebuilt from its result; the order decides
     * tile order in showSelectViews().
     */
    private ArrayList<Integer> showingUids = new ArrayList<>();

    //已经加入的uid
    private Set<Integer> addedUids = new HashSet<>();

    /**
     * Stays null until permission is granted and initViews() runs.
     */
    private GroupViewLayout mVideoContainer;

    public static void enterCall(Activity activity, String channelId, String callName) {
        activity.startActivity(
                new Intent(activity, VideoChannelActivity.class)
                        .putExtra("EXTRA_SESSION_ID", callName)
                        .putExtra("EXTRA_CHANNEL_ID", channelId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transStatusBar();
        super.onCreate(savedInstanceState);

        // The channel is computed before the permission flow so that the later engine and server
        // steps can use it; subclasses override getChannel().
        channel = getChannel();

        setContentView(R.layout.activity_group_video_channel);

        notify("launchApp agora meeting video by channel: " + channel);

        checkToStart();
    }

    //检查权限，开始
    private void checkToStart() {


        final VPermissionDialog.Builder vPermissionDialog = VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_video_chat)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {

                    @Override
                    public void onUserRefused() {
                        finish();
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Only when both permissions are granted are the engine, views and server
                        // request started in that order; any denial closes the screen.
                        if (report.areAllPermissionsGranted()) {
                            initAgoraForVideo();
                            VideoChannelActivity.this.initViews();
                            VideoChannelActivity.this.sendRequestToServer();
                        } else {
                            Util.print("缺少权限，用户未允许");
                            finish();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system request without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                });

        vPermissionDialog.getPermission();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //收到显示变化的信息，马上刷新
        mVideoContainer.refreshChild();
    }

    /**
     * Subclasses override this step; VideoChannelHostActivity starts the outgoing call here
     * instead.
     */
    protected void sendRequestToServer() {
        sendOnAddSuccess();

    }

    protected String getChannel() {
        return getIntent().getStringExtra("EXTRA_CHANNEL_ID");
    }


    //初始化视图
    @Override
    protected void initViews() {
        super.initViews();

        mVideoContainer = (GroupViewLayout) findViewById(R.id.video_container);

        // The local uid is registered in both collections so that the selection screen and the
        // tile list include the user themself.
        showingUids.add(currentUid);
        addedUids.add(currentUid);

        showLocalView();
    }

    //本地视频展示
    private void showLocalView() {
        AgoraVideoView localView = createLocalVideoView();

        mVideoContainer.addFirstView(localView, currentUid);
    }

    @Override
    public synchronized void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        notify("onFirstRemoteVideoDecoded uid: " + uid);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgoraVideoView agoraVideoView = mVideoContainer.getViewByUid(uid);

                if (agoraVideoView != null) {
                    createRemoteVideoView(agoraVideoView, uid, getCalleeByUid(uid));
                }
            }
        });
    }

    //有新用户加入
    @Override
    public synchronized void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);

        Util.print("onUserJoined uid: " + uid);

        //会始终add，如果同一id的迟点加入，会无效
        addedUids.add(uid);

        AgoraVideoView videoViewByUid = mVideoContainer.getViewByUid(uid);
        if (videoViewByUid != null) {
            return;
        }

        if (hadSetShowing) {
            Util.print("用户已经手工指定了显示人员，不自动添加该用户");
        } else {
            showUser(uid);
            getCallStatus();
        }
    }

    private void showUser(int uid) {
        // The uid is recorded here before addViewByUid checks the cap, so showingUids can hold
        // more uids than tiles shown.
        showingUids.add(uid);

        addViewByUid(uid);
    }

    private void addViewByUid(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cap and duplicate checks run on the UI thread, against the container's
                // current state at that moment.
                if (mVideoContainer.getCount() >= MAX_VIEW_COUNT) {
                    Util.print("显示人数已经达到最大限制，不显示该用户：" + uid);
                    return;
                }

                if (mVideoContainer.getViewByUid(uid) != null) {
                    return;
                }

                // Creates a placeholder carrying the callee status, binds the remote video to it,
                // then inserts it under the uid.
                AgoraVideoView nullView = createRemoteNullView(getCalleeByUid(uid));
                createRemoteVideoView(nullView, uid, getCalleeByUid(uid));
                mVideoContainer.addViewByUid(nullView, uid);
            }
        });
    }

    //用户离开
    @Override
    public void onUserOffline(final int uid) {
        Util.print("onUserOffline uid: " + uid);
        // The Object cast makes ArrayList remove the value; a plain int uid of 3 would remove the
        // fourth entry instead.
        showingUids.remove((Object) uid);
        addedUids.remove(uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoContainer.removeViewByUid(uid);
                getCallStatus();
            }
        });
    }


    protected AgoraVideoView createLocalVideoView() {
        AgoraVideoView videoView = new AgoraVideoView(VideoChannelActivity.this);
        videoView.createLocalView(rtcEngine, currentUid);

        return videoView;
    }

    @Override
    protected Class<? extends Activity> getActivityCls() {
        return VideoChannelActivity.class;
    }

    protected AgoraVideoView createRemoteVideoView(AgoraVideoView videoView, int uid, CaasCalleeInfo calleeInfo) {
        // A null view gets a new one; the long-press handler opens the action dialog for the
        // callee shown in that tile.
        if (videoView == null) {
            videoView = new AgoraVideoView(VideoChannelActivity.this);
        }
        videoView.setStatus(calleeInfo);
        videoView.setVideo(rtcEngine, uid);
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                popupActionDialog(((AgoraVideoView) view).getmCaasCalleeInfo()); //长按的事件
                return true;
            }
        });
        return videoView;
    }

    //还不知道用户状态的view
    protected AgoraVideoView createRemoteNullView(CaasCalleeInfo calleeInfo) {
        AgoraVideoView videoView = new AgoraVideoView(VideoChannelActivity.this);
        videoView.setStatus(calleeInfo);

        return videoView;
    }

    @Override
    protected void refreshAllViewsByStatus() {
        if (mMeetingInfo != null && mMeetingInfo.getCallees() != null) {
            for (CaasCalleeInfo ci : mMeetingInfo.getCallees()) {
                // Callees whose agora uid does not parse are skipped, and so is the local user,
                // whose tile has no remote status.
                int uid = 0;
                try {
                    uid = Integer.parseInt(ci.getAgoraUid());
                } catch (NumberFormatException e) {
                    continue;
                }

                //跳过自己
                if (uid == currentUid) {
                    continue;
                }

                mVideoContainer.setStatusByUid(ci, uid);
            }
        }
    }

    //刷新界面中用户状态
    @Override
    protected void refreshViewsStatusByUid(int uid, CaasCalleeInfo ci) {
        mVideoContainer.setStatusByUid(ci, uid);
    }

    @Override
    protected void selectToShow() {
        // Nothing opens until meeting info has arrived; the callees are copied into an ArrayList
        // so that they fit in a Serializable extra.
        if (mMeetingInfo == null) {
            return;
        }

        ArrayList<CaasCalleeInfo> caasCalleeInfos = new ArrayList<>(mMeetingInfo.getCallees());

        SelectUserToShowActivity.start(this, showingUids, caasCalleeInfos, REQUEST_CODE_SELECT_SHOW_USER);
    }

    //查找已经加入的成员
    private List<CaasCalleeInfo> findHadAdds() {
        List<CaasCalleeInfo> callees = new ArrayList<>(mMeetingInfo.getCallees());
        Iterator<CaasCalleeInfo> iterator = callees.iterator();

        while (iterator.hasNext()) {
            try {
                Integer integer = Integer.parseInt(iterator.next().getAgoraUid());
                if (addedUids.contains(integer)) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iterator.remove();
        }

        return callees;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection screen returns RESULT_OK only when the list changed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_SHOW_USER) {
            // The returned list becomes the display order, and the manual flag stays set for the
            // rest of the call.
            showingUids = data.getIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            hadSetShowing = true;

            showSelectViews();
        }
    }

    //刷新全部视图
    private void showSelectViews() {
        // All tiles are cleared and rebuilt in list order; remote tiles are posted through
        // addViewByUid, which still enforces the cap.
        mVideoContainer.clear();

        if (showingUids == null) {
            return;
        }

        for (Integer uid : showingUids) {
            // Null entries are skipped first, because the comparison with currentUid unboxes uid.
            if (uid == null) {
                continue;
            }
            if (uid == currentUid) {
                showLocalView();
            } else {
                addViewByUid(uid);
            }
        }
    }
}
