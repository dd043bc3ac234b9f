/*
 * Lets the user pick meeting rooms from a zone tree loaded from the server, checks the selection,
 * and hands it on in a Meeting object. initParams reads the intent's action, meetingObject and
 * roomIds. initToolBar then builds the adapter and starts getMeetingRoom, and the result listener
 * turns the returned zones into a MeetingNode tree, pre-checking rooms whose ids were passed in.
 * The Next button gathers the checked rooms and enforces the category limits. It then either
 * returns the rooms to the caller or fills mMeetingContent and opens the next screen with request
 * code 10. intervalTime and rates are shared fields that are recomputed on each selection pass.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.adapter.MeetingTreeAdapter;
import com.zallevan.virsical.activity.meeting.model.MeetingNode;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.Devices;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.protocol.result.MeetingRoom;
import com.zallevan.virsical.protocol.result.MeetingZone;
import com.zallevan.virsical.protocol.result.MeetingZoneResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * 选择会议室
 */
@EActivity(R.layout.activity_meeting_room)
public class MeetingRoomActivity extends BaseActivityWithPattern {
	
	/**
	 * Extra key under which startMapActivity passes the chosen MeetingZone, which is null when the
	 * id matches no top-level zone.
	 */
	public static final String EXT_SHOW_ZONE = "showZone";
	private View noDataView;
	private PullToRefreshListView roomsExpandListView;
	private MeetingTreeAdapter adapter;
	/**
	 * Top-level zones from the latest successful response; getZone searches only this level, not
	 * nested zones.
	 */
	private List<MeetingZone> meetingZones = new ArrayList<MeetingZone>();
	/**
	 * Intent action that selects both the endpoint in getMeetingRoom and the target screen in
	 * startNextActivity.
	 */
	private String addMeetingType;
	/**
	 * Largest interval time among the selected rooms, e.g. rooms with 10 and 30 give 30.
	 */
	private int intervalTime = 0;
	/**
	 * Sum of the selected rooms' rates, e.g. 2 and 3 give 5.
	 */
	private int rates = 0;
	private Meeting mMeetingContent;
	private boolean fromGroup = false;
	/**
	 * Preselected room ids as strings; getChildNode compares each room id in string form against
	 * them.
	 */
	List<String> selectedIds = new ArrayList<String>();
	
	@AfterViews
	void onCreate() {
		initParams();
		// Created before the first request so the success callback can add or remove it as a list
		// header.
		noDataView = new NoDataView(this);
		initToolBar();
	}

	private void initParams() {
		fromGroup = getIntent().getBooleanExtra("fromGroup", false);
		addMeetingType = getIntent().getAction();
		
		// A missing or blank action falls back to the room-first flow.
		if(StringUtil.isBlank(addMeetingType)) {
			addMeetingType = "addmeetingbyroom";
		}
		
		mMeetingContent = (Meeting) getIntent().getSerializableExtra("meetingObject");
		// A fresh Meeting keeps the later setters and getters from running on null.
		if(mMeetingContent == null) {
			mMeetingContent = new Meeting();
		}
		getSeletedRooms();
	}
	
	
	private void initToolBar() {
		toolbar_right_btn.setVisibility(View.VISIBLE);
		toolbar_title_tv.setText(getString(R.string.meeting_room_title_string));
		toolbar_right_btn.setText(getString(R.string.meeting_time_title_next_button_caption));
		init();
		setListener();
	}
	
	private void init() {
		roomsExpandListView = (PullToRefreshListView) findViewById(R.id.meeting_room_list_view);
		adapter = new MeetingTreeAdapter(this, fromGroup);
		roomsExpandListView.setAdapter(adapter);
		getMeetingRoom();
	}
	
	private void getSeletedRooms() {
		String roomIds = getIntent().getStringExtra("roomIds");
		if(StringUtil.isNotBlank(roomIds)) {
			// For example "3,7" becomes ["3","7"] in a modifiable list; a blank or absent extra
			// leaves the list empty.
			selectedIds = new ArrayList<String>(Arrays.asList(roomIds.split(",")));
		}
	}
	
	private void setListener() {
		toolbar_left_btn.setOnClickListener(listener);
		toolbar_right_btn.setOnClickListener(listener);
		roomsExpandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMeetingRoom();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.toolbar_left_btn:
				finish();
				break;
			case R.id.toolbar_right_btn:
				StringBuffer mRoomIds = new StringBuffer();
				StringBuffer mRoomNames = new StringBuffer();
				Set<String> optionDevices = new HashSet<String>();
				List<MeetingRoom> list = adapter.getSeletedNodes();
				// With nothing checked, only a toast is shown and the screen stays open.
				if(list == null || list.size() <= 0) {
					Util.sendToast(R.string.meeting_not_select_room_error);
				} else {
					int webRoomCount = 0;
					int acanoRoomCount = 0;
					// Reset so totals from an earlier press do not carry into this one.
					intervalTime = 0;
					rates = 0;
					for(int i=0; i<list.size(); i++) {
						MeetingRoom meetingRoom = list.get(i);
						// Each id gets a leading comma, and substring(1) later drops the first
						// one, e.g. ",3,7" becomes "3,7".
						mRoomIds.append(",");
						mRoomIds.append(meetingRoom.getRoomId());
						mRoomNames.append(",");
						mRoomNames.append(meetingRoom.getName());
						// The Set keeps a device shared by several rooms only once.
						optionDevices.addAll(meetingRoom.getDevices());
						// Category 1 counts as a web room and category 2 as an acano room; other
						// categories count as neither.
						if(meetingRoom.getCategory() == 1) {
							webRoomCount++;
						}
						if(meetingRoom.getCategory() == 2){
							acanoRoomCount++;
						}
						if (intervalTime < meetingRoom.getIntervalTime()) {
							intervalTime = meetingRoom.getIntervalTime();
						}
						rates += meetingRoom.getRates();
					}
					
					// Allows at most one web room and at most one acano room, and not one of each;
					// for example, one web plus one acano reaches the third branch.
					if(webRoomCount > 1) {//不能同时选择多web会议室
						Util.sendToast(R.string.meeting_select_multi_web_room_error);
					}else if(acanoRoomCount > 1){//不能同时选择多acano会议室
						Util.sendToast(MeetingRoomActivity.this, "不能同时选择多个acano会议室");
					}else if(webRoomCount > 0 && acanoRoomCount > 0){//既有web会议室又有acano会议室
						Util.sendToast(R.string.meeting_select_multi_web_room_error);
					}else{
						//新增编辑群组页面需要获取会议室
						String action = getIntent().getAction();
						// The group flow returns the whole selected list as the result and skips
						// filling the meeting.
						if(action != null && "fromGroup".equals(action)) {
							Intent intent = new Intent();
							intent.putExtra("meetingRoom", (Serializable) list);
							setResult(RESULT_OK, intent);
							finish();
							
							return;
						}
						
						mMeetingContent.setMeetingRoomId(mRoomIds.substring(1));
						mMeetingContent.setMeetingRoomName(mRoomNames.substring(1));

						// Validation has already excluded mixing, so at most one of these counts
						// is non-zero; type 0 means neither kind was chosen.
						if(acanoRoomCount > 0){
							mMeetingContent.setMeetingType(2);
						}else if(webRoomCount > 0) {
							mMeetingContent.setMeetingType(1);
						}else{
							mMeetingContent.setMeetingType(0);
						}
						mMeetingContent.setOptionDevices(toDevices(optionDevices));
						mMeetingContent.setRates(rates);
						startNextActivity();
					}
				}
			}
		}
		
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is used by both startNextActivity and startMapActivity; an OK from
		// either closes this screen and passes OK to its caller.
		if(RESULT_OK == resultCode && requestCode == 10) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 会议室选择完毕，进行下一步操作。
	 */
	protected void startNextActivity() {
		// The action is carried on the intent; an action other than the two below sets no class,
		// so the intent resolves by action alone.
		Intent intent = new Intent(addMeetingType);
		if("addmeetingbyroom".equals(addMeetingType)) {//说明是新增会议
			intent.setClass(this, MeetingTimeActivity_.class);
		}else if("addmeetingbytime".equals(addMeetingType)) {//说明是新增会议
			intent.setClass(this, MeetingSubmitActivity_.class);
		}
		// This clears the contact on the shared mMeetingContent itself, not only in the extra.
		mMeetingContent.setContact(null);
		intent.putExtra("meetingObject", mMeetingContent);
		intent.putExtra("intervalTime", intervalTime);
		// Reset after the value is copied into the intent; rates is already stored on the meeting.
		intervalTime = 0;
		rates = 0;
		intent.setAction(addMeetingType);
		startActivityForResult(intent, 10);
	}
	
	/**
	 * Passes the top-level zone for zoneId (or null), together with the current meeting and
	 * action.
	 */
	public void startMapActivity(int zoneId) {
		Intent intent = new Intent();
		intent.setClass(this, MeetingRoomMapActivity_.class);
		intent.putExtra(EXT_SHOW_ZONE, getZone(zoneId));
		intent.putExtra("meetingObject", mMeetingContent);
		intent.setAction(addMeetingType);
		startActivityForResult(intent, 10);
	}
	
	/**
	 * 地图选择会议室，只能多选普通会议室和ACANO会议室，选择之前先进行会议室的校验
	 */
	public void checkSelectMeetingByMap(int zoneId){
		StringBuffer mRoomIds = new StringBuffer();
		StringBuffer mRoomNames = new StringBuffer();
		Set<String> optionDevices = new HashSet<String>();
		List<MeetingRoom> list = adapter.getSeletedNodes();
		int webRoomCount = 0;
		intervalTime = 0;
		rates = 0;
		for(int i=0; i<list.size(); i++) {
			MeetingRoom meetingRoom = list.get(i);
			mRoomIds.append(",");
			mRoomIds.append(meetingRoom.getRoomId());
			mRoomNames.append(",");
			mRoomNames.append(meetingRoom.getName());
			optionDevices.addAll(meetingRoom.getDevices());
			if(meetingRoom.getCategory() == 1) {
				webRoomCount++;
			}
			if (intervalTime < meetingRoom.getIntervalTime()) {
				intervalTime = meetingRoom.getIntervalTime();
			}
			rates += meetingRoom.getRates();
		}
		// The empty case must skip substring(1), which would throw on an empty buffer.
		if(list == null || list.size() == 0){//没有选择过会议室
			startMapActivity(zoneId);
		}else{//已经选择过会议室，进行有效性校验
			if(webRoomCount > 1) {//不能同时选择多web会议室
				Util.sendToast(R.string.meeting_select_multi_web_room_error);
			}else{
				mMeetingContent.setMeetingRoomId(mRoomIds.substring(1));
				mMeetingContent.setMeetingRoomName(mRoomNames.substring(1));
				mMeetingContent.setOptionDevices(toDevices(optionDevices));
				mMeetingContent.setRates(rates);
				startMapActivity(zoneId);
			}
		}
	}
	
	/**
	 * Both callbacks end the pull-to-refresh spinner; success replaces meetingZones and rebuilds
	 * the adapter's tree.
	 */
	RequestListener result = new RequestListener<JSONObject>()  {
		
		@Override
		public void onError(String errorCode, String message) {
			roomsExpandListView.onRefreshComplete();
		}

		@Override
		public void success(JSONObject value) {
			MeetingZoneResult result = JSONUtils.fromJson(value.toString(), MeetingZoneResult.class);
			// A response that does not parse leaves the previous zones and tree in place.
			if(result == null) {
				roomsExpandListView.onRefreshComplete();
				return;
			}
			List<MeetingZone> zones = result.getZones();
			meetingZones.clear();
			meetingZones.addAll(zones);
			((ListView) roomsExpandListView.getRefreshableView()).removeHeaderView(noDataView);
			if(meetingZones == null || meetingZones.size() == 0) {
				((ListView) roomsExpandListView.getRefreshableView()).addHeaderView(noDataView);
			}
			// A root with id -1 and an empty name holds the top-level zones as its children.
			MeetingNode node = new MeetingNode();
			node.setId(-1);
			node.setName("");
			node.setChild(getNode(meetingZones));

			adapter.setNodes(node);
			adapter.notifyDataSetChanged();
			roomsExpandListView.onRefreshComplete();
		}
		
	};
	
	/**
	 * Always sends the token and language. The room-first and group flows fetch all rooms, while
	 * other flows send the meeting's begin and stop times as strings to the idle-room endpoint.
	 * The path is appended to the MEETING base URL.
	 */
	private void getMeetingRoom() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", PrefName.getToken());
		map.put("lang", LanguageSetting.getCurrLangStr());
		// Shows the spinner; the listener's callbacks both call onRefreshComplete.
		roomsExpandListView.setRefreshing();
		ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
		String url = null;
		if ("addmeetingbyroom".equals(addMeetingType) || "fromGroup".equals(addMeetingType)) {
			url = "/vclient/meeting/getAllMeetingRoomsForMap";
		}else {
			long beginTime = mMeetingContent.getBeginTime();
			long stopTime = mMeetingContent.getStopTime();
			map.put("startTime", String.valueOf(beginTime));
			map.put("endTime", String.valueOf(stopTime));
			url = "/vclient/meeting/getIdleMeetingRoomsForMap";
		}
		networkHelper.setRequestListener(result);
		networkHelper.sendPostRequest(ServerUrlType.MEETING.getUrl() + url, map,
				MeetingRoomActivity.this);
	}
	/**
	 * Recursive: each zone becomes a type "0" node whose children list its rooms first, then its
	 * sub-zones, built the same way.
	 */
	private List<MeetingNode> getNode(List<MeetingZone> zones) {
		List<MeetingNode> nodeList = new ArrayList<MeetingNode>();
		for(MeetingZone zone : zones) {
			MeetingNode node = new MeetingNode();
			node.setId(zone.getId());
			node.setName(zone.getName());
			node.setRooms(zone.getRooms());
			node.setType("0");
			List<MeetingNode> childList = new ArrayList<MeetingNode>();
			if(zone.getRooms() != null && zone.getRooms().size()>0) {// 先添加子会议室
				childList.addAll(getChildNode(zone.getRooms()));
			}
			if(zone.getZones() != null && zone.getZones().size()>0) {//添加子分区
				childList.addAll(getNode(zone.getZones()));
			}
			node.setChild(childList);
			nodeList.add(node);
		}
		return nodeList;
	}
	
	/**
	 * Each room becomes a type "1" leaf, checked when its id as a string is in selectedIds; with
	 * roomIds "3,7", rooms 3 and 7 are checked again on every reload.
	 */
	private List<MeetingNode> getChildNode(List<MeetingRoom> rooms) {
		List<MeetingNode> nodeList = new ArrayList<MeetingNode>();
		for(MeetingRoom room : rooms) {
			MeetingNode node = new MeetingNode();
			node.setId(room.getRoomId());
			node.setName(room.getName());
			node.setType("1");
			node.setRoom(room);
			node.setChecked(selectedIds.contains(""+room.getRoomId()));
			nodeList.add(node);
		}
		return nodeList;
	}

	/**
	 * Linear search over the top level only; returns the first match or null.
	 */
	private MeetingZone getZone(int zoneId) {
		for(int i=0; i<meetingZones.size(); i++) {
			if(zoneId == meetingZones.get(i).getId()) {
				return meetingZones.get(i);
			}
		}
		return null;
	}
	

    /**
     * The rooms give device names only; they become Devices as the submit and device screens
     * read them, each name standing as its id.
     */
    private static List<Devices> toDevices(Set<String> names) {
        // Building maps and round-tripping through JSON lets JSONUtils fill Devices from the keys
        // deviceId and deviceName; the order follows HashSet iteration, so it is unspecified, and
        // an empty set serializes as an empty array.
        List<Map<String, String>> list = new ArrayList<>();
        for (String name : names) {
            Map<String, String> device = new HashMap<>();
            device.put("deviceId", name);
            device.put("deviceName", name);
            list.add(device);
        }
        return JSONUtils.fromJsonArray(JSONUtils.toJsonString(list), Devices.class);
    }
}
