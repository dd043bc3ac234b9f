/*
 * Lists meeting rooms in a pull-to-refresh tree, lets the user pick rooms, and either hands the
 * picked rooms back to the caller or moves on to a time screen, depending on the launching
 * intent's action. Room data is fetched by a POST whose listener parses the JSON and feeds a
 * MeetingNode tree into MeetingTreeAdapter, which also reports the selection. Setup must run only
 * after the views exist, because init() looks up the list view and every later callback uses that
 * list view and the adapter. A selection is accepted only if it holds at most one room of capacity
 * 1 or one of capacity 2, never both.
 */
package com.zallevan.virsical.meeting.activity;

import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.meeting.adapter.MeetingTreeAdapter;
import com.zallevan.virsical.meeting.model.MeetingNode;
import com.zallevan.virsical.meeting.model.MeetingRoomRoom;
import com.zallevan.virsical.meeting.model.MeetingRoomZone;
import com.zallevan.virsical.protocol.result.MeetingRoomResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_room_4)
public class MeetingRoomActivity extends BaseActivityWithPattern {
    /**
     * Callers choose the flow by setting one of these as the intent action; any other action, or
     * none, behaves like ACTION_SELECT_ROOM_TO_NEXT.
     */
    public static final String ACTION_SELECT_ROOM_TO_NEXT = "action_select_room_to_next";
    public static final String ACTION_RETURN_SELECT_ROOM = "action_return_select_room";

    /**
     * The same key carries a semicolon-separated id string on the way in and a serialized list of
     * MeetingRoomRoom on the way out.
     */
    public static final String EXT_SELECTED_ROOMS = "ext_selected_room_ids";

    private MeetingTreeAdapter adapter;
    private PullToRefreshListView roomsExpandListView;
    private static final String QUERY_ROOM_BY_TIME = "1";
    private static final String QUERY_ROOM_ALL = "2";

    @AfterViews
    void onCreate() {
        initParams();
        initToolBar();
        init();
    }

    private void initParams() {
        getSeletedRooms();
    }

    private void initToolBar() {
        String btnTxt;
        if (ACTION_RETURN_SELECT_ROOM.equals(getIntent().getAction())) {
            btnTxt = getString(R.string.btn_select);
        } else {
            btnTxt = getString(R.string.meeting_time_title_next_button_caption);
        }
        showToolbarRightBtn(btnTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingRoomActivity.this.selectMeetingRoom();
            }
        });
    }

    private void init() {
        roomsExpandListView = findViewById(R.id.meeting_room_list_view);
        adapter = new MeetingTreeAdapter(this);
        // Only pull-down is enabled, so the empty pull-up callback below is never reached.
        roomsExpandListView.setMode(PullToRefreshListView.Mode.PULL_DOWN);
        roomsExpandListView.setAdapter(adapter);
        // The empty view stays until the first response refills the adapter.
        roomsExpandListView.showNoDataView();
        roomsExpandListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getMeetingRoom();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        getMeetingRoom();
    }

    /**
     * Splits the incoming id string on ';', so "a;b" gives ["a", "b"], and a blank or missing
     * extra gives null. The copy into ArrayList makes the result resizable, since Arrays.asList
     * returns a fixed-size list.
     */
    private List<String> getSeletedRooms() {
        String selectRooms = getIntent().getStringExtra(
                EXT_SELECTED_ROOMS);
        return StringUtil.isNotBlank(selectRooms) ? new ArrayList<String>(
                Arrays.asList(selectRooms.split(";"))) : null;
    }

    private void selectMeetingRoom() {
        List<MeetingRoomRoom> selectRooms = adapter.getSelectRooms();
        // An empty selection is refused with a toast before any checks or navigation.
        if (null == selectRooms || selectRooms.size() <= 0) {
            Util.sendToast(R.string.meeting_not_select_room_error);
            return;
        }

        // Counts the rooms of capacity 1 and capacity 2 and keeps the largest interval time among
        // the selected rooms.
        int web = 0, video = 0, igonalTime = 0;
        for (int i = 0; i < selectRooms.size(); i++) {
            MeetingRoomRoom room = selectRooms.get(i);
            if (room.getCapacity() == 1) {
                web++;
            }
            if (room.getCapacity() == 2) {
                video++;
            }
            if (igonalTime < room.getIntervalTime()) {
                igonalTime = room.getIntervalTime();
            }
        }
        // For example, two capacity-1 rooms give web=2 and fail here, while one capacity-1 room
        // plus one capacity-2 room pass the first two checks and fail on the mixed check, which
        // shows the same web-room message.
        if (web > 1) {
            Util.sendToast(R.string.meeting_select_multi_web_room_error);
        } else if (video > 1) {
            Util.sendToast(R.string.meeting_select_multi_acano_room_error);
        } else if (web > 0 && video > 0) {
            Util.sendToast(R.string.meeting_select_multi_web_room_error);
        } else {
            // A switch on a null String throws NullPointerException, so the action goes through
            // null2blank first.
            String action = StringUtil.null2blank(getIntent().getAction());
            switch (action) {
                case ACTION_RETURN_SELECT_ROOM: {
                    Intent intent = new Intent();
                    intent.putExtra(EXT_SELECTED_ROOMS,
                            (Serializable) selectRooms);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                case ACTION_SELECT_ROOM_TO_NEXT:
                default: {
                    Intent intent = new Intent();
                    intent.setClass(this, MeetingTimeActivity_.class);
                    intent.putExtra(EXT_SELECTED_ROOMS,
                            (Serializable) selectRooms);
                    // Request code 10 is matched in onActivityResult, so both values must change
                    // together.
                    startActivityForResult(intent, 10);
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the time screen confirms, this screen also reports RESULT_OK and closes, so the
        // whole picking chain finishes at once.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getMeetingRoom() {
        // The refresh indicator is shown here and cleared in both listener callbacks, so each
        // request ends its own spinner.
        roomsExpandListView.setRefreshing();
        HashMap params = new HashMap<>();
        params.put("token", PrefName.getToken());
        params.put("lang",
                LanguageSetting.getCurrLangStr());
        ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();

        // Always asks for every room; QUERY_ROOM_ALL is "2".
        params.put("flag", QUERY_ROOM_ALL);
        networkHelper.setRequestListener(result);
        networkHelper.sendPostRequest(ServerUrlType.MEETING4
                .getUrl() + "/smart/virsical/findRooms", params, this);
    }

    private void showRoomData(MeetingRoomZone meetingRoom) {
        // The preselected ids are read again from the launching intent on each load.
        MeetingNode node = MeetingNode.create(meetingRoom,
                getSeletedRooms());
        adapter.setNode(node);
        adapter.notifyDataSetChanged();
        roomsExpandListView.onRefreshComplete();
    }

    /**
     * Shared by every request from getMeetingRoom; a null parse result or an error only stops the
     * refresh and leaves the current tree on screen.
     */
    RequestListener result = new RequestListener<JSONObject>() {
        @Override
        public void success(JSONObject result) {
            MeetingRoomResult roomResult = JSONUtils.fromJson(
                    result.toString(), MeetingRoomResult.class);
            if (roomResult == null) {
                roomsExpandListView.onRefreshComplete();
                return;
            }

            showRoomData(roomResult.getResObj());
            roomsExpandListView.onRefreshComplete();
        }

        @Override
        public void onError(String code, String msg) {
            roomsExpandListView.onRefreshComplete();
        }
    };



    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.meeting_room_title_string;
    }
}
