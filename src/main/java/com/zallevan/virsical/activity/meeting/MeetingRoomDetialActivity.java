/*
 * Shows the meeting rooms of one office zone as a list beside a tappable floor map, and lets the
 * user pick a room before moving on in a booking flow. initViews reads the zone and the meeting
 * from the intent and turns the zone name into a short key through map. That key names, by
 * resource lookup, the map's area array, its drawable and an address and phone info array. Map
 * taps and list taps both mark a row in ListviewAdapter, but only map taps write the room into the
 * meeting. The toolbar's right button forwards the meeting to the next screen, and that screen's
 * result closes this one.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.protocol.result.MeetingRoom;
import com.zallevan.virsical.protocol.result.MeetingZone;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.MapAreaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_room_map_detail)
public class MeetingRoomDetialActivity extends BaseActivityWithPattern implements GestureDetector.OnGestureListener {

    /**
     * Zone name from the intent; it becomes the toolbar title and is the key looked up in map.
     */
    private String address = "";
    private ListView listView = null;
    private ListviewAdapter adapter = null;

    private TextView addressTextView;
    private TextView phoneTextView;
    private TextView ipPhoneTextView;
    private LinearLayout linearLayout;

    private Context mContext;
    private MeetingZone zone;
    private String addMeetingType;
    private Meeting mMeetingContent;
    /**
     * Room ids and names the meeting held when the screen opened; selectMeetingRoom always appends
     * to these rather than to the current value, so only the latest map tap is added.
     */
    private String preMeetingId;// 用于多选
    private String preMeetingName;// 用于多选

    private MapAreaView areaView;
    /**
     * Replaced by the zone's own list in initViews before init builds the adapter on it, so the
     * adapter, the map click handler and the list click handler index one shared list.
     */
    private List<MeetingRoom> rooms = new ArrayList<MeetingRoom>();

    /**
     * Receives the activity's touch events through onTouchEvent; of its callbacks only onFling
     * does anything.
     */
    private GestureDetector detector;

    /**
     * Runs once the layout's views are bound, and the steps are ordered: initMapData must fill map
     * before getValueByKey, init must create the text views and adapter before setInfo and the
     * title write to them, and setArrId must come before any list tap because getMapAddress reads
     * that id.
     */
    @AfterViews
	void initViews() {
    	areaView = (MapAreaView) findViewById(R.id.map_areaview);

		addMeetingType = getIntent().getAction();
		mContext = this;

		zone = (MeetingZone) getIntent().getSerializableExtra("showZone");
		address = zone.getName();
		rooms = zone.getRooms();
		initMapData();

		mMeetingContent = (Meeting) getIntent().getSerializableExtra("meetingObject");
		if (null != mMeetingContent) {
			preMeetingId = mMeetingContent.getMeetingRoomId();
			preMeetingName = mMeetingContent.getMeetingRoomName();
		}
		// Null when the zone name is not in map; the names built below then end in "null", and
		// Resources.getIdentifier answers an unknown name with 0.
		String key = getValueByKey(address);
		// map_area_bj
		int meetingRoomMapId = getResources().getIdentifier("map_area_" + key, "array", this.getPackageName());
		detector = new GestureDetector(this);

		// 标题
		initToolBar();
		// 初始化view
		init();
		// 设置标题
		toolbar_title_tv.setText(address);
		// 设置监听
		setListener();
		// 初始化listview
		service();

		setInfo(key);
		// 设置城市不同的资源
		if (this.areaView != null) {
			this.areaView.setArrId(meetingRoomMapId);
		}

		int imgid = getResources().getIdentifier("office_map_" + key, "drawable", this.getPackageName());
		// getDrawable throws for an id of 0, so an unknown zone skips the whole map setup,
		// including the area click listener, and the exception is dropped.
		try {
			Drawable d = getResources().getDrawable(imgid);
			if (d != null) {
				this.areaView.setImageSize(d.getIntrinsicWidth(), d.getIntrinsicHeight());
				System.out.println("imgid:  " + imgid);
				this.areaView.setImageResource(imgid);
				this.areaView.setOnAreaClickListener(onAreaClickListener);
				areaView.initMapArea();
			}
		} catch (Exception e) {
		}
	}
    /**
     * Called with the name of the tapped map area; the first room whose name equals it is written
     * into the meeting and its row becomes the only highlighted one. A name matching no room
     * changes nothing.
     */
    private MapAreaView.OnAreaClickListener onAreaClickListener = new MapAreaView.OnAreaClickListener() {

		@Override
		public void onAreaClick(String message) {
			// Taps that arrive while the activity is closing are ignored.
			if (isFinishing()) {
				return;
			}
			try {
				System.out.println("message:  " + message);
				for (int i = 0; i < rooms.size(); i++) {
					MeetingRoom room = rooms.get(i);
					if (room.getName().equals(message)) {
						selectMeetingRoom(room);
						adapter.setListSelect(i);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

    /** 初始化标题 **/
	private void initToolBar() {
		
		// This title is temporary; initViews overwrites it with the zone name right after init.
		toolbar_title_tv.setText(getString(R.string.meeting_time_title_string));
		toolbar_right_btn.setVisibility(View.VISIBLE);
		toolbar_right_btn.setText(getString(R.string.meeting_time_title_next_button_caption));

	}

    /**
     * Shared by both toolbar buttons: left closes the screen, right continues only when the
     * meeting already holds a room id, either from a map tap or from the intent.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left_btn:
                    finish();
                    break;
                case R.id.toolbar_right_btn:
                    if (StringUtil.isBlank(mMeetingContent.getMeetingRoomId())) {
                        Util.sendToast(R.string.meeting_not_select_room_error);
                    } else {
                        startNextActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * Stores the picked room on the meeting as comma-joined ids and names built from the values it
	 * had on arrival. Example: preMeetingId "3" and a room with id 7 give "3,7"; a later tap on
	 * room 9 gives "3,9", not "3,7,9". With a blank preMeetingId the result is just the room id.
	 * Relies on the meeting passed as the meetingObject extra.
	 */
	private void selectMeetingRoom(MeetingRoom room) {

		String newMeetingId = preMeetingId;
		if (StringUtil.isNotBlank(newMeetingId)) {
			newMeetingId = newMeetingId + "," + room.getRoomId();
		} else {
			newMeetingId = "" + room.getRoomId();
		}

		String newMeetingName = preMeetingName;
		if (StringUtil.isNotBlank(newMeetingName)) {
			newMeetingName = newMeetingName + "," + room.getName();
		} else {
			newMeetingName = room.getName();
		}

		mMeetingContent.setMeetingRoomId(newMeetingId);
		mMeetingContent.setMeetingRoomName(newMeetingName);

	}

	private void init() {
		listView = (ListView) findViewById(R.id.meeting_room_map_listview);
		addressTextView = (TextView) findViewById(R.id.meeting_room_map_address); // 地址
		phoneTextView = (TextView) findViewById(R.id.meeting_room_map_phone); // 会议电话
		ipPhoneTextView = (TextView) findViewById(R.id.meeting_room_map_ipPhone); // ip电话
		linearLayout = (LinearLayout) findViewById(R.id.meeting_room_map_detail_right_layout);

		adapter = new ListviewAdapter(rooms);
		listView.setAdapter(adapter);
	}

    /**
     * 设置监听器
     */
    private void setListener() {
        toolbar_left_btn.setOnClickListener(listener);
        toolbar_right_btn.setOnClickListener(listener);
    }

    /**
     * 设置地址,会议电话,ip电话信息
     */
    private void setInfo(String key) {

        // Reads meeting_room_map_<key> and shows its first three entries as address, conference
        // phone and IP phone. A missing array, or one shorter than three, throws; the exception is
        // dropped and the views not yet reached keep their layout text.
        Resources resource = mContext.getResources();
        int id = resource.getIdentifier("meeting_room_map_" + key, "array", mContext.getPackageName());
        String[] info;
		try {
			info = resource.getStringArray(id);
			addressTextView.setText(info[0]);
			phoneTextView.setText(info[1]);
			ipPhoneTextView.setText(info[2]);
		} catch (Exception e) {
		}
    }

    /**
     * 设置listview
     */
    private void service() {
        // 为ListView注册一个事件监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Highlights the row and, when a map area is linked to the room name, focuses that
            // area on the map. Unlike a map tap, this leaves the meeting's room id unchanged.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击某一项时选中该项,并在地图上标出对应位置
                adapter.setListSelect(position);
                String item =  getMapAddress(rooms.get(position).getName());
                if(item != null){
                	areaView.mFocus.add(item);
                	areaView.setMapAdd(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
	/** 选中地址 */
	private String getMapAddress(String name) {
		// Each entry of the zone's area array names an area, and its companion array <area>_code
		// holds a room name at index 1. Returns the first area whose room name equals name, or
		// null when the view, its array id or a match is missing.
		if (areaView == null) {
			return null;
		}
		int idArr = areaView.getArrId();
		if (idArr == 0) {
			return null;
		}
		String[] mapAddressArr = mContext.getResources().getStringArray(idArr);
		if (mapAddressArr != null) {
			for (String item : mapAddressArr) {
				mContext.getResources().getIdentifier(item, "array", mContext.getPackageName());
				int id = mContext.getResources().getIdentifier(item + "_code", "array", mContext.getPackageName());
				String[] codeItem = mContext.getResources().getStringArray(id);
				if (name.equals(codeItem[1])) {
					return item;
				}
			}
		}
		return null;
	}

    /**
     * 跳转下一页
     */
    protected void startNextActivity() {
        // The action received from the caller picks the next screen and is passed on with the
        // meeting: addmeetingbyroom leads to the time screen and addmeetingbytime to the submit
        // screen. Any other action leaves the target to be resolved from the action alone.
        Intent intent = new Intent(addMeetingType);
        if ("addmeetingbyroom".equals(addMeetingType)) {
            intent.setClass(this, MeetingTimeActivity_.class);
        } else if ("addmeetingbytime".equals(addMeetingType)) {
            intent.setClass(this, MeetingSubmitActivity_.class);
        }
        intent.putExtra("meetingObject", mMeetingContent);// 将meeting对象传到下一页
        intent.setAction(addMeetingType);
        // Request code 10 is the one onActivityResult matches.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The next screen's result code is passed up unchanged and this screen closes, so the
            // whole booking flow unwinds in one step.
            case 10:
                setResult(resultCode);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every touch reaching the activity goes to the detector, which in turn calls onFling
        // below.
        return detector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A horizontal move of more than 120 pixels counts as a swipe. Starting at x=400 and
        // ending at x=250 (difference 150) slides the right panel in; going from 250 to 400
        // (difference -150) hides it. Smaller moves change nothing, and true is returned in every
        // case.
        if (e1.getX() - e2.getX() > 120) {
            // 向左切
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            Log.i("Fling", "Fling left!");
            return true;

        } else if (e1.getX() - e2.getX() < -120) {

            Log.i("Fling", "Fling right!");
            linearLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            linearLayout.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Keeps one map per row holding a "checked" flag, the same length as roomList, and paints the
     * checked row dark grey.
     */
    class ListviewAdapter extends BaseAdapter {
        List<MeetingRoom> roomList = new ArrayList<MeetingRoom>();
        public List<Map<String, Boolean>> listSelect = new ArrayList<Map<String, Boolean>>();

        public ListviewAdapter(List<MeetingRoom> roomList) {
            this.roomList = roomList;
            // Sized from the activity's rooms, which is the very list passed in from init, so
            // there is one flag per room.
            for (int i = 0; i < rooms.size(); i++) {
                Map<String, Boolean> item = new HashMap<String, Boolean>();
                item.put("checked", false);
                listSelect.add(item);
            }
        }

        /**
         * Rebuilds every flag so that only selectId is checked; an index outside the list leaves
         * every row unchecked.
         */
        public void setListSelect(int selectId) {
            listSelect.clear();
            for (int i = 0; i < roomList.size(); i++) {
                Map<String, Boolean> item = new HashMap<String, Boolean>();
                if (selectId == i) {
                    item.put("checked", true);
                } else {
                    item.put("checked", false);
                }
                listSelect.add(item);
            }
        }

        /**
         * 返回Item数,即roomList的长度
         */
        @Override
        public int getCount() {
            return roomList.size();
        }

        @Override
        public Object getItem(int position) {
            return roomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

        /**
         * 重写getView方法来返回每一个Item的视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so the child lookups run only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.activity_meeting_room_map_listview_row, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.meeting_room_map_listview_row_image);
                holder.textView = (TextView) convertView.findViewById(R.id.meeting_room_map_listview_row_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            MeetingRoom room = roomList.get(position);
            // An audit value of 1 shows the row's icon and any other value hides it, which also
            // resets recycled rows.
            if (room.getAudit() == 1) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(room.getName());

            // The background is set on both branches so that a recycled row never keeps another
            // row's highlight.
            if (!listSelect.get(position).get("checked")) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#363636"));
            }
            return convertView;

        }
    }

    /**
     * 地图城市名
     */
    private void initMapData() {

        // Maps zone names to the short key used in resource names such as map_area_<key>,
        // office_map_<key> and meeting_room_map_<key>.
        map.put("香港", "hk");
        map.put("北京", "bj");
        map.put("上海", "sh");
        map.put("西安", "xa");
        map.put("成都", "cd");
        map.put("广州", "gd");

    }

    /**
     * Filled by initMapData during initViews and empty before that.
     */
    Map<String, String> map = new HashMap<String, String>();

    /** 以下为得到对应key - value **/
    // 通过value得到key
    public String getKeyByValue(String value) {
        // Linear scan that returns the first zone name whose key equals value, or null when none
        // does.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (pairs.getValue().equals(value)) {
                return (String) pairs.getKey();
            }
        }
        return null;
    }

    // 通过key得到value
    public String getValueByKey(String key) {
        // Returns the short key for a zone name, or null when the name is absent; a null name also
        // gives null.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (pairs.getKey().equals(key)) {
                return pairs.getValue().toString();
            }
        }
        return null;
    }

}
