/*
 * Runs a group voice call screen. The user enters it through enterCall with a channel id. onCreate
 * asks for RECORD_AUDIO, and only when every requested permission is granted does it start the
 * voice engine, build the views and contact the server; a refusal finishes the activity. A grid
 * lists the callees from mMeetingInfo with the current user first, and adds a trailing "add" tile
 * when showAddBtn allows it. Join and leave callbacks from the engine post getCallStatus to the UI
 * thread. Per-callee status changes arrive through onUpdateStatus, which patches the adapter's
 * entry and redraws the grid.
 */
package com.zallevan.virsical.caas.agora;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.caas.service.CaasConferenceStatus;
import com.zallevan.virsical.caas.service.CalleeStatus;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * In this base form the screen behaves as a participant: isHost decides whether tapping a callee
 * opens the action dialog, and showAddBtn follows it.
 */
public class VoiceChannelActivity extends BaseChannelActivity {

    GridView gridView;
    /**
     * Created only in initViews, which runs after permission is granted. refreshAllViewsByStatus
     * and onUpdateStatus dereference it, so they must not be reached before that point.
     */
    CalleeAdapter gridAdapter;

    /**
     * Joins an existing channel; getChannel reads EXTRA_CHANNEL_ID back from the intent.
     */
    public static void enterCall(Activity activity, String channelId, String sessionID) {
        activity.startActivity(new Intent(activity, VoiceChannelActivity.class)
                .putExtra("EXTRA_SESSION_ID", sessionID)
                .putExtra("EXTRA_CHANNEL_ID", channelId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // getChannel is overridable, so the subclass's rule picks the channel name here, before
        // any permission or engine work.
        channel = getChannel();
        setContentView(R.layout.activity_group_voice_channel);
        checkToStart();
    }

    /**
     * 检查必要权限，可通话后开启通话界面。
     */
    private void checkToStart() {
        // The permission result decides whether the call starts at all; every path other than a
        // full grant ends in finish().
        VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_voice_chat)
                .withPermissions(Manifest.permission.RECORD_AUDIO)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                        finish();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // 用户返回结果，如果成功则开始获取信息
                        if (report.areAllPermissionsGranted()) {
                            // The order matters: the engine is prepared first, then initViews
                            // builds the adapter from current meeting info, and only then is the
                            // server request sent.
                            initAgoraForVoice();
                            initViews();
                            sendRequestToServer();
                        } else {
                            Util.print("缺少权限，用户未允许");
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system prompt appear after the rationale
                        // instead of leaving the request pending.
                        token.continuePermissionRequest();
                    }
                })
                .getPermission();
    }

    /**
     * 如果用户有权限，则开始通话
     */
    protected void sendRequestToServer() {
        // A joining participant only signals that it was added; the host subclass replaces this to
        // create callees and start the call.
        sendOnAddSuccess();
    }

    protected String getChannel() {
        return getIntent().getStringExtra("EXTRA_CHANNEL_ID");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        super.initViews();
        gridView = findViewById(R.id.called_lv);
        gridAdapter = new CalleeAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile is the last grid cell only when showAddBtn is true. For example,
                // with 3 callees the count is 4, and position 3 opens addCalledDialog.
                if (showAddBtn() && position == gridAdapter.getCount() - 1) {
                    // + 号键
                    addCalledDialog();
                } else {
                    // 点击 callee
                    if (isHost()) {
                        // Because the add tile is excluded above, position is always below
                        // sortCallees.size() here. Taps by non-hosts are ignored.
                        popupActionDialog(gridAdapter.sortCallees.get(position));
                    }
                }
            }
        });
    }

    protected boolean showAddBtn() {
        return isHost();
    }

    /**
     * The engine calls this off the UI thread, so the status refresh is posted with runOnUiThread.
     */
    @Override
    public synchronized void onUserJoined(final int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        Util.print("onUserJoined uid: " + uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCallStatus();
            }
        });
    }

    /**
     * 当用户离开频道时调用的接口
     *
     * @param uid 离开的用户userId
     */
    @Override
    public void onUserOffline(final int uid) {
        Util.print("onUserOffline uid: " + uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCallStatus();
            }
        });
    }

    @Override
    protected Class<? extends Activity> getActivityCls() {
        return VoiceChannelActivity.class;
    }

    @Override
    protected void refreshAllViewsByStatus() {
        // The adapter's notifyDataSetChanged override rebuilds the sorted list from mMeetingInfo
        // before redrawing.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onUpdateStatus(CaasCalleeInfo status) {
        super.onUpdateStatus(status);
        gridAdapter.updateStatus(status);
    }

    @Override
    protected boolean getDefaultSpeakerStatus() {
        // Voice calls start with the speaker on.
        return true;
    }

    /**
     * Backs the grid with the sorted callee list plus an optional add tile. getItem and getItemId
     * are not used by the click handler, which reads sortCallees directly.
     */
    private class CalleeAdapter extends BaseAdapter {

        /**
         * The current user comes first, then the others in the order mMeetingInfo gives them.
         */
        List<CaasCalleeInfo> sortCallees = new ArrayList<>();

        public CalleeAdapter() {
            findCallees();
        }

        @Override
        public int getCount() {
            // The extra 1 is the add tile, so the count never drops below 1 when showAddBtn is
            // true, even with no callees.
            return sortCallees.size() + (showAddBtn() ? 1 : 0);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means the row is new, so it is inflated and its child views are
            // cached in a ViewHolder tag; recycled rows reuse that tag.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.group_voice_item, null);
                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(R.id.photo_iv);
                holder.tvName = convertView.findViewById(R.id.name_tv);
                holder.statusIv = convertView.findViewById(R.id.status_iv);
                holder.statusTv = convertView.findViewById(R.id.status_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This must be checked before sortCallees.get, because the add tile's position has no
            // list entry.
            if (showAddBtn() && position == getCount() - 1) {
                PicassoUtil.displayDrawable(holder.ivIcon, R.drawable.message_btn_add2);
                holder.tvName.setText(R.string.call_panel_add_new_title);
                holder.statusTv.setVisibility(View.GONE);
                holder.statusIv.setVisibility(View.GONE);
            } else {
                CaasCalleeInfo info = sortCallees.get(position);
                if (info == null) {
                    return convertView;
                }
                holder.tvName.setText(info.getName());

                ContactsUser contact = ContactsCacheManager.getInstance().getContactById(info.getUserid());
                PicassoUtil.displayPhoto(holder.ivIcon, contact);
                // A callee who is IN shows only a mute icon when muted. Any other status shows the
                // finished-call icon together with that status's text.
                if (info.getStatus() == CalleeStatus.IN) {
                    if (info.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE) {
                        holder.statusIv.setVisibility(View.VISIBLE);
                        holder.statusIv.setImageDrawable(
                                getResources().getDrawable(R.drawable.ico_mute_one));
                    } else {
                        holder.statusIv.setVisibility(View.GONE);
                        holder.statusIv.setVisibility(View.GONE);
                    }
                    holder.statusTv.setVisibility(View.GONE);
                } else {
                    holder.statusIv.setVisibility(View.VISIBLE);
                    holder.statusIv.setImageDrawable(
                            getResources().getDrawable(R.drawable.ico_call_finish));
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setText(info.getStatus().getStatusStr());
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The list is rebuilt first so that getCount and getView see the new size when the
            // grid redraws.
            findCallees();
            super.notifyDataSetChanged();
        }

        private void findCallees() {
            // Without meeting info or callees, the method returns before clear(), so the previous
            // list stays on screen.
            if (mMeetingInfo == null || mMeetingInfo.getCallees() == null) {
                return;
            }
            sortCallees.clear();
            for (CaasCalleeInfo individualCallee : mMeetingInfo.getCallees()) {
                // add(0, …) moves the current user to the front. For example, callees [A, me, B]
                // become [me, A, B].
                if (PrefName.getCurrUserId().equals(individualCallee.getUserid())) {
                    sortCallees.add(0, individualCallee);
                } else {
                    sortCallees.add(individualCallee);
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            ImageView ivIcon;
            TextView tvName;
            ImageView statusIv;
            TextView statusTv;
        }

        /**
         * Copies the status and conference status onto the first entry whose userid matches. Then
         * it rebuilds and redraws the list, whether or not a match was found.
         */
        public void updateStatus(CaasCalleeInfo status) {
            if (status == null) {
                return;
            }
            for (CaasCalleeInfo callee : sortCallees) {
                if (callee.getUserid().equals(status.getUserid())) {
                    callee.setStatus(status.getStatus());
                    callee.setCalleeConferenceStatus(status.getCalleeConferenceStatus());
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

}
