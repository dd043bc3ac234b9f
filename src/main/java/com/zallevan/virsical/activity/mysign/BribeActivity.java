/*
 * Lets the user submit one attendance record of five kinds, picked by the intent action, with a
 * remark, optional photos and optional CC contacts. After the views are injected, initToolBar runs
 * four steps in order: it reads the intent extras and the valid device snapshots, wires the photo
 * grid and click handlers, sets the title and visible rows for the action, and starts a one-minute
 * timer that closes the screen. Pressing submit builds shared parameters and the photo file map,
 * then dispatches on the action to one submit method. That method adds location, device or appeal
 * fields and posts a multipart upload to the attendance server. The shared listener handles the
 * reply and closes the screen on success. In appeal mode the day's records are fetched first, and
 * the user picks the one the appeal targets.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.activity.message.utils.BimpTools;
import com.zallevan.virsical.activity.mysign.adapter.ComplaintRecordAdapter;
import com.zallevan.virsical.activity.mysign.adapter.PicGridViewAdapter;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.mode.ChaoSongViewGroup;
import com.zallevan.virsical.activity.mysign.mode.OriginalData;
import com.zallevan.virsical.activity.mysign.mode.SignResult;
import com.zallevan.virsical.activity.mysign.mode.SignStatus;
import com.zallevan.virsical.activity.mysign.mode.UserDayInfoResult;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity_;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.InScrollGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 考勤补签界面
 */
@EActivity(R.layout.activity_sign_in)
public class BribeActivity extends BaseActivityWithPattern implements View.OnClickListener {

    /**
     * Intent actions that select the mode. Both initData and submit switch on these exact strings,
     * so any new action needs a case in both.
     */
    public static final String ACTION_SIGN_IN_BY_IMAGE = "action.sign.in.by.image";
    public static final String ACTION_SIGN_WAI = "action.sign.wai";
    public static final String ACTION_SIGN_OUT = "action.sign.out";
    public static final String ACTION_SIGN_SHENSHU = "action.sign.shenshu";
    public static final String ACTION_SIGN_RESIGN = "action.sign.resign";
    /**
     * Extras read only in appeal mode: the long-pressed time in milliseconds, and a serialized
     * list of that day's records.
     */
    public static final String EXT_LONG_CLICK_TIME = "ext_long_click_time";
    public static final String EXT_CLICK_DAY_SIGNS = "ext_day_signs";
    /**
     * Broadcast after a successful submit for every action except appeal, so other screens can
     * reload their sign-in status.
     */
    public static final String ACTION_BROAD_CAST_SIGN_STATUS_CHANGE = "action.sign.status.change";

    @ViewById
    ScrollView scro_bribe;
    @ViewById(R.id.pic_gridview)
    InScrollGridView pic_gridview;
    @ViewById(R.id.chao_user_name)
    LinearLayout chao_user_name;
    @ViewById(R.id.add_chao_iv)
    ImageView add_chao_iv;
    @ViewById(R.id.user_sign_in_value_tv)
    TextView user_sign_in_value_tv;
    @ViewById(R.id.user_sign_in_location_value_tv)
    TextView user_sign_in_location_value_tv;
    @ViewById(R.id.user_sign_in_message_et)
    EditText user_sign_in_message_et;
    /**
     * Paths of the chosen photos. This same list instance is handed to PicGridViewAdapter, which
     * is told to refresh after each add. Additions stop once the adapter reports 10 or more items.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The intent action, read in initParm, which drives the mode switches in initData, submit and
     * the listener.
     */
    private String action;
    /**
     * Latitude and longitude default to 0 when the extra is absent. A latitude of exactly 0 is
     * treated as no location in initData and in the submit checks.
     */
    private double lat;
    private double lng;
    private String address;
    private String des;
    private long id;
    private ChaoSongViewGroup attendViewGroup;
    /**
     * CC contacts. The picker result replaces this list wholesale, and their user ids become the
     * ccUsers parameter.
     */
    private List<ContactsUser> addContactData = new ArrayList<>();
    private String sign;
    /**
     * Passed unchanged to SignDayDataActivity_ after a successful submit.
     */
    private SignStatus signStatus;

    @ViewById
    LinearLayout lin_shenshu_record;
    @ViewById
    ListView lv_shenshu_record;
    @ViewById(R.id.line)
    ImageView line;
    @ViewById(R.id.location_layout)
    RelativeLayout location_layout;
    /**
     * Records for the chosen day, loaded in appeal mode. Exactly one is marked checked by the row
     * click logic, and that one is the record the appeal targets.
     */
    private List<UserSignInfo> userSignInfos = new ArrayList<>();
    private ComplaintRecordAdapter complaintRecordAdapter;

    private IBeaconDeviceDTO iBeaconDeviceDTO;
    private OfficeWifiDTO wifiDTO;
    private PicGridViewAdapter adapter;
    /**
     * Holds the auto-close timer so that onDestroy can cancel it.
     */
    private Handler noOperateHandler;

    /**
     * The order matters: initParm must fill action, des, address, lat and the device snapshots
     * before initViews and initData read them.
     */
    @AfterViews
    void initToolBar() {
        initParm();
        initViews();
        initData();
        noOperate();
    }

    /**
     * One listener shared by every submit method. On success it hides the progress bar and shows a
     * toast chosen by action. For every action except appeal it also broadcasts the status change
     * and opens the day-data screen. Every success, appeal included, then sets RESULT_OK and
     * closes this screen.
     */
    private RequestListener<SignResult> listener = new RequestListener<SignResult>() {
        @Override
        public void success(SignResult result) {
            hideProgBar();
            boolean finish = true;
            switch (action) {
                case ACTION_SIGN_WAI:
                    ToastUtils.sendSuccessVToast(R.string.check_point_successful_toast);
                    break;
                case ACTION_SIGN_OUT:
                    ToastUtils.sendSuccessVToast(R.string.sign_out_successful_toast);
                    break;
                case ACTION_SIGN_SHENSHU:
                    ToastUtils.sendSuccessVToast(R.string.shen_shu_successful_toast);
                    finish = false;
                    break;
                case ACTION_SIGN_RESIGN:
                    // Both sign-in modes, this one and the image one below, notify AutoSignManager
                    // of a manual sign-in before the toast.
                    AutoSignManager.getInstance().onManualSignIn();
                    ToastUtils.sendSuccessVToast(R.string.sign_in_again_successful_toast);

                    break;
                case ACTION_SIGN_IN_BY_IMAGE:
                    AutoSignManager.getInstance().onManualSignIn();
                    ToastUtils.sendSuccessVToast(R.string.sign_in_successful_toast);

                    break;
                default:
                    finish = false;
                    break;
            }
            if (finish) {
                // 发送签到状态改变广播，提醒刷新签到状态
                sendBroadcast(new Intent(ACTION_BROAD_CAST_SIGN_STATUS_CHANGE));
                startActivity(new Intent(BribeActivity.this, SignDayDataActivity_.class).putExtra("signStatus", signStatus));
            }
            // Set before finish, so the caller gets RESULT_OK even in appeal mode, where no
            // broadcast is sent.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // On error the screen stays open with its inputs intact, so the user can press submit
            // again.
            hideProgBar();
            ToastUtils.sendErrorVToast(errorMsg);
        }
    };

    private void initParm() {
        // The device snapshots are taken once here. setAddress, isIbeacoOrWifi and the
        // device-aware submit methods all use these cached values.
        iBeaconDeviceDTO = DeviceSignManager.getInstance().getValidIbeacon();
        wifiDTO = DeviceSignManager.getInstance().getValidWifi();

        // Intent.getExtras returns null when the intent has no extras, so the getLong call can
        // throw. The catch only prints the error: fields read before the failure keep their
        // values, and later ones keep their defaults.
        try {
            action = getIntent().getAction();
            lat = getIntent().getDoubleExtra("lat", 0);
            lng = getIntent().getDoubleExtra("lng", 0);
            address = getIntent().getStringExtra("address");
            des = getIntent().getStringExtra("des");
            id = getIntent().getExtras().getLong("id");
            sign = getIntent().getStringExtra("sign");
            // A cast from the serialized extra. A missing key gives null.
            signStatus = (SignStatus) getIntent().getExtras().getSerializable("signStatus");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        add_chao_iv.setOnClickListener(this);
        // The custom group that holds the CC name views built in addContactToGroup; it is placed
        // inside the chao_user_name row.
        attendViewGroup = new ChaoSongViewGroup(this);
        chao_user_name.addView(attendViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        user_sign_in_value_tv.setText(PrefName.getCurrUserName());
        // Pre-fills the remark with the des extra. In point mode with no location, initData later
        // overwrites this.
        user_sign_in_message_et.setText(des);

        // A transparent selector hides the grid's default press highlight.
        pic_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PicGridViewAdapter(this, imagePaths, pic_gridview);
        pic_gridview.setAdapter(adapter);
        // The checks run in a fixed order. Photo tiles come first: in remove mode a tap deletes
        // the photo, otherwise it opens the pager. Any other tile tapped in remove mode only
        // leaves remove mode, so tapping the add tile while removing does not open the chooser.
        // Only outside remove mode do the add and remove tiles act.
        pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (adapter.isImagePostion(position)) {
                    if (adapter.isRemoveStatus()) {
                        adapter.remove(position);
                    } else {
                        showBigImage(position, imagePaths);
                    }
                } else if (adapter.isRemoveStatus()) {
                    adapter.stopRemoveMode();
                } else if (adapter.isAddPostion(position)) {
                    selectImageDialog();
                } else if (adapter.isRemovePostion(position)) {
                    adapter.startRemoveMode();
                }
            }
        });
        // This text can be replaced later: in image sign-in mode, initData runs after initViews
        // and overwrites the location label with a prompt.
        setAddress();
        findViewById(R.id.submit_bt).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Maps the action to a local code 0 to 4 that picks the title and which rows show. These
        // codes are separate from the status codes in submit, where appeal is 3 rather than 2.
        int signType = -1;
        switch (action) {
            case ACTION_SIGN_IN_BY_IMAGE:
                signType = 0;
                break;
            case ACTION_SIGN_WAI:
                signType = 1;
                break;
            case ACTION_SIGN_SHENSHU:
                signType = 2;
                break;
            case ACTION_SIGN_OUT:
                signType = 3;
                break;
            case ACTION_SIGN_RESIGN:
                signType = 4;
                break;
            default:
                break;
        }
        switch (signType) {
            case 0:
                setToolbarTitle(R.string.attendance_bribe_bt);//主要签到页面 设置补签上班的显示的toobar 文字 故做分开处理
                location_layout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                user_sign_in_location_value_tv.setText(R.string.can_not_get_location_up_pic);
                break;
            case 1:
                location_layout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                setToolbarTitle(R.string.attendance_button_point);
                // With no latitude in point mode, the location row is hidden. Setting the key
                // listener to null makes the remark read-only, and it is filled with a fixed
                // explanation.
                if (lat == 0) {
                    location_layout.setVisibility(View.GONE);
                    user_sign_in_message_et.setKeyListener(null);
                    user_sign_in_message_et.setText(getString(R.string.no_location_sign_des));
                }
                break;
            case 2:
                location_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                setToolbarTitle(R.string.attendance_button_appeal);
                user_sign_in_message_et.setHint(R.string.attendance_complaint_reason);
                // Defaults to the current time, so the appeal list then shows today's records.
                long longClickTime = getIntent().getLongExtra
                        (EXT_LONG_CLICK_TIME, System.currentTimeMillis());
                List signInfos = (List)
                        getIntent().getSerializableExtra(EXT_CLICK_DAY_SIGNS);
                // Starts an asynchronous fetch. The record list only appears when that request
                // succeeds.
                complaint(longClickTime);
                break;
            case 3:
                setToolbarTitle(R.string.attendance_bribe_qt);//签退页面的显示的toobar 文字 故做分开处理
                location_layout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            case 4:
                setToolbarTitle(R.string.attendance_bribe_qxqd);
                location_layout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置补签位置数据
     */
    private void setAddress() {
        // Precedence is the iBeacon name first, then the Wi-Fi name, then the address extra. This
        // is the same order isIbeacoOrWifi uses for the submitted parameters.
        if (iBeaconDeviceDTO != null) {
            user_sign_in_location_value_tv.setText(iBeaconDeviceDTO.getName());
        } else if (wifiDTO != null) {
            user_sign_in_location_value_tv.setText(wifiDTO.getName());
        } else {
            user_sign_in_location_value_tv.setText(address);
        }
    }

    /**
     * 显示大图
     *
     * @param position
     * @param imagePaths
     */
    protected void showBigImage(int position, ArrayList<String> imagePaths) {
        // Opens the pager on the same path list, starting at the tapped index.
        ImagePagerActivity.showPics(this, imagePaths, null, position);
    }

    /**
     * Back clears the static photo selection and calls finish, but still hands the event to super
     * and returns its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the shared selection state before closing, so the next screen that uses BimpTools
     * starts empty.
     */
    private void finishActivity() {
        clearAllPath();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_bt:
                submit();
                break;
            // Opens the contact picker with the current CC list, so existing picks show as
            // selected. Request code 222 is matched in onActivityResult. The cast works because
            // addContactData is an ArrayList.
            case R.id.add_chao_iv:
                Intent intent = new Intent();
                intent.setClass(this, SelectContactsActivity_.class);
                intent.putExtra("had.select.contacts", (Serializable) addContactData);
                intent.setAction("action_select_no_local");
                startActivityForResult(intent, 222);
                break;
            // Same cleanup as the back key, then finish.
            case R.id.toolbar_left_btn:
                clearAllPath();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * ibeacon或者wifi数据填充
     *
     * @param map
     */
    private boolean isIbeacoOrWifi(Map<String, String> map) {
        if (iBeaconDeviceDTO != null) {
            Util.print("当前有效的签到类型是ibeacon设备");
            map.put("bluetooth", iBeaconDeviceDTO.getPrincipalNum());
            return true;
        } else if (wifiDTO != null) {
            map.put("wifiMac", wifiDTO.getMacAddr());
            map.put("wifiName", wifiDTO.getSsid());
            Util.print("当前有效的签到类型是wifi设备");
            return true;
        }
        return false;
    }

    /**
     * 签到
     */
    private void submit() {
        HashMap<String, String> baseMapParam = buildBaseMapParam();
        Map<String, List<File>> files = buildFilesMap();
        int status = -1;
        switch (action) {
            case ACTION_SIGN_IN_BY_IMAGE:
                status = 4;
                break;
            case ACTION_SIGN_WAI:
                status = 0;
                break;
            case ACTION_SIGN_OUT:
                status = 1;
                break;
            case ACTION_SIGN_SHENSHU:
                status = 3;
                break;
            case ACTION_SIGN_RESIGN:
                status = 2;
                break;
            default:
                break;
        }
        switch (status) {
            case 0:
                submitLeg(baseMapParam, files);
                break;
            case 1:
                submitOut(baseMapParam, files);
                break;
            case 2:
                submitReSignIn(baseMapParam, files);
                break;
            case 3:
                submitShensu(baseMapParam, files);
                break;
            case 4:
                submitSignByImage(baseMapParam, files);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps each path in a File under the key fileUpload. With no photos the map is empty, not
     * null, so the request carries no files.
     */
    private Map<String, List<File>> buildFilesMap() {
        Map<String, List<File>> files = new HashMap<>();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            List<File> file1s = new ArrayList<>();
            for (String imagePath : imagePaths) {
                file1s.add(new File(imagePath));
            }
            files.put("fileUpload", file1s);
        }
        return files;
    }

    /**
     * 构建基本参数
     *
     * @return
     */
    private HashMap<String, String> buildBaseMapParam() {
        HashMap<String, String> params = new HashMap<>();
        if (addContactData != null && !addContactData.isEmpty()) {
            StringBuffer ids = new StringBuffer();
            for (ContactsUser user : addContactData) {
                ids.append(user.getUserId() + ";");
            }
            params.put("ccUsers", ids.toString());
        }
        params.put("deviceId", PlatformUtil.getSignString());
        return params;
    }

    /**
     * Point mode needs a nonzero latitude or at least one photo; otherwise it warns and sends
     * nothing. When a photo is present with no location, lat and lng are still sent, as "0.0" and
     * "0.0".
     */
    private void submitLeg(Map<String, String> params, Map<String, List<File>> files) {
        // 补签上班
        params.put("remark", user_sign_in_message_et.getText().toString());
        if (lat == 0 && imagePaths.isEmpty()) {
            ToastUtils.sendWarningVToast(R.string.can_not_get_location_up_pic);
            return;
        }
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        params.put("address", address);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/dopoint", null, files,
                params, null, this);
    }

    /**
     * Sign-out prefers device fields. Only when no device is valid does it require a location or a
     * photo, and only then are lat, lng and address added.
     */
    private void submitOut(Map<String, String> params, Map<String, List<File>> files) {
        // 签退
        params.put("remark", user_sign_in_message_et.getText().toString());
        // 如果是蓝牙ibeacon或者wifi设备签到优先使用设备id、名称
        if (!isIbeacoOrWifi(params)) {
            if (lat == 0 && imagePaths.isEmpty()) {
                ToastUtils.sendWarningVToast(R.string.can_not_get_location_up_pic);
                return;
            }
            params.put("lat", lat + "");
            params.put("lng", lng + "");
            params.put("address", address);
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/signOut", null, files,
                params, null, this);
    }

    /**
     * The same device-first rule as sign-out, but no address is sent on this path.
     */
    private void submitReSignIn(Map<String, String> params, Map<String, List<File>> files) {
        // 重新签到
        params.put("remark", user_sign_in_message_et.getText().toString());
        if (!isIbeacoOrWifi(params)) {
            if (lat == 0 && imagePaths.isEmpty()) {
                ToastUtils.sendWarningVToast(R.string.can_not_get_location_up_pic);
                return;
            }
            params.put("lat", lat + "");
            params.put("lng", lng + "");
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/afreshSignIn", null, files,
                params, null, this);
    }

    /**
     * The loop keeps the last checked record. If the list is null or nothing is checked, an empty
     * UserSignInfo is used in its place. The record's original data is JSON whose signMode picks
     * which proof is resent: 2 sends the bluetooth name, 1 the Wi-Fi MAC and name, and 0 the
     * coordinates.
     */
    private void submitShensu(Map<String, String> params, Map<String, List<File>> files) {
        UserSignInfo userSignInfo = new UserSignInfo();
        if (userSignInfos != null) {
            for (UserSignInfo signInfo : userSignInfos) {
                if (signInfo.isChecked()) {
                    userSignInfo = signInfo;
                }
            }
        }
        if (StringUtil.isNotBlank(userSignInfo.getOriginalData())) {
            OriginalData originalData = JSONUtils.fromJson(userSignInfo.getOriginalData(),
                    OriginalData.class);
            if (originalData != null) {
                if (originalData.getSignMode() == 2) {
                    params.put("bluetooth", originalData.getData().getName());
                } else if (originalData.getSignMode() == 1) {
                    params.put("wifiMac", originalData.getData().getMac());
                    params.put("wifiName", originalData.getData().getNameOrAddr());
                } else if (originalData.getSignMode() == 0) {
                    params.put("lat", originalData.getData().getLat());
                    params.put("lng", originalData.getData().getLng());
                }
            }
        }
        // 申诉
        params.put("address", userSignInfo.getAddress());
        params.put("id", userSignInfo.getId() + "");
        // An appeal needs a non-blank remark. Without one it warns and returns before any request,
        // after the address and id have been put into the discarded map.
        if (StringUtil.isNotBlank(user_sign_in_message_et.getText().toString())) {
            params.put("remark", user_sign_in_message_et.getText().toString());
        } else {
            ToastUtils.sendWarningVToast(getString(R.string.input_state_reason));
            return;
        }

        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/appeal", null, files,
                params, null, this);
    }

    /**
     * Image sign-in requires at least one photo. The fileUpload entry is rebuilt here from the
     * same paths, replacing the one from buildFilesMap with equal contents.
     */
    private void submitSignByImage(Map<String, String> params, Map<String, List<File>> files) {
        params.put("remark", user_sign_in_message_et.getText().toString());

        if (imagePaths != null && !imagePaths.isEmpty()) {
            List<File> file1s = new ArrayList<>();
            for (String imagePath : imagePaths) {
                file1s.add(new File(imagePath));
            }
            files.put("fileUpload", file1s);
        } else {
            ToastUtils.sendWarningVToast(getString(R.string.sign_picture));
            return;
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/signIn", null, files,
                params, null, this);
    }

    /**
     * 设备签到
     *
     * @param params
     * @param files
     */
    private void submitSignByDevice(Map<String, String> params,
                                    Map<String, List<File>> files) {
        IBeaconDeviceDTO dto = DeviceSignManager.getInstance().getValidIbeacon();
        OfficeWifiDTO wifiDTO = DeviceSignManager.getInstance().getValidWifi();
        if (dto != null) {
            Util.print("当前有效的签到类型是ibeacon设备");
            params.put("bluetooth", dto.getPrincipalNum());
        } else if (wifiDTO != null) {
            params.put("wifiMac", wifiDTO.getMacAddr());
            params.put("wifiName", wifiDTO.getSsid());
            Util.print("当前有效的签到类型是wifi设备");
        } else {
            Util.print("无有效的考勤设备");
            ToastUtils.sendErrorVToast(R.string.no_valid_sign_device);
            finishActivity();
            return;
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        showProgBar(R.string.send_verify_code_progress);
        helper.addUploadFileRequest(ServerUrlType.ATTENDANCE.
                        getUrl() + "/smart/personal/signIn", null, files,
                params, null, this);
    }

    /**
     * Joins contact ids with ";" and no trailing separator: ids a, b and c give "a;b;c", one id
     * gives itself, and none gives "". Unlike buildBaseMapParam, it uses getContactId rather than
     * getUserId.
     */
    private String getDoPointData() {
        String id = "";
        if (addContactData != null && addContactData.size() != 0) {
            if (addContactData.size() == 1) {
                id = addContactData.get(0).getContactId();
            } else if (addContactData.size() > 1) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < addContactData.size(); i++) {
                    id = addContactData.get(i).getContactId();
                    if (i + 1 < addContactData.size()) {
                        builder.append(id + ";");
                    } else if (i + 1 == addContactData.size()) {
                        builder.append(id);
                    }
                }
                id = builder.toString();
            }
        } else {
            id = "";
        }
        return id;
    }

    /**
     * Copies the file into the picture directory under picName, then asks FileUtil to refresh it
     * so galleries can find it. A null directory means external storage is not ready, so nothing
     * is saved. Copy errors are ignored.
     */
    protected void savePic(String picName, File path) {
        File dir = FileUtil.getPicSaveDir();
        if (dir == null) {
            // 外部存储没就绪
            return;
        }
        File filepic = new File(dir + "/" + picName);

        try {
            FileUtil.copyFile(path, filepic);
            FileUtil.refreshImageFile(this, filepic);
        } catch (IOException e) {
            // do nothing here
        }
    }

    /**
     * 清楚上传图片的列表。
     */
    private void clearAllPath() {
        BimpTools.selectedPicPaths.clear();
        BimpTools.bmp.clear();
        BimpTools.max = 0;
        BimpTools.act_bool = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code used to open the contact picker. An empty
        // selection keeps the previous CC list.
        if (resultCode == RESULT_OK && requestCode == 222) {
            List<ContactsUser> contacts =
                    BaseContactsActivity.Selected.loadSelected(data);
            if (contacts == null || contacts.size() == 0) {
                return;
            }
            // The picker returns the full selection, so the list is replaced rather than merged
            // before the name views are rebuilt.
            addContactData.clear();
            addContactData.addAll(contacts);
            updateAddUser();
        }
    }

    @Override
    protected void onSelectImage(File file) {
        if (file == null) {
            return;
        }
        if (adapter.getCount() >= 10) {
            ToastUtils.sendWarningVToast(R.string.select_sign_image_max);
        } else {
            imagePaths.add(file.getPath());
            adapter.updateImages();
        }
    }

    @Override
    protected void onSelectMulteImages(List<File> files) {
        if (files == null) {
            return;
        }
        // The limit is checked before the batch and again before each file, so files past the
        // limit are not added.
        if (adapter.getCount() >= 10) {
            ToastUtils.sendWarningVToast(R.string.select_sign_image_max);
        } else {
            for (File f : files) {
                if (adapter.getCount() >= 10) {
                    ToastUtils.sendWarningVToast(R.string.select_sign_image_max);
                    break;
                }
                imagePaths.add(f.getPath());
            }
            // The grid is refreshed once after the whole batch, not once per file.
            adapter.updateImages();
        }
    }

    /**
     * Rebuilds the CC views from scratch. The current user, matched by contact id, gets no view
     * and is dropped from the list. The removal comes after the loop because removing inside a
     * for-each over an ArrayList would throw ConcurrentModificationException.
     */
    private void updateAddUser() {
        attendViewGroup.removeAllViews();

        if (addContactData == null || addContactData.size() == 0) {
            return;
        }
        ContactsUser user = new ContactsUser();
        for (final ContactsUser contact : addContactData) {
            if (PrefName.getCurrUserId().equals(contact.getContactId())) {
                user = contact;
            } else {
                addContactToGroup(contact);
            }
        }
        addContactData.remove(user);
    }

    /**
     * Only contacts whose isAd() is true get a name view. Tapping that name removes the contact
     * from the list and its view from the group. Other contacts stay in the list with no view.
     */
    private void addContactToGroup(final ContactsUser contact) {
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final TextView nameView = (TextView) inflater.inflate(
                R.layout.task_name_view, null);
        nameView.setText(contact.getName());

        if (contact.isAd()) {
            nameView.setTextColor(getResources().getColor(
                    R.color.meeting_detail_fcuser));
            nameView.setTag(contact);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ContactsUser con = (ContactsUser) v.getTag();
                    addContactData.remove(con);
                    attendViewGroup.removeView(nameView);
                }
            });
            attendViewGroup.addView(nameView);
        }

    }

    /**
     * 申诉异常记录
     */
    private void complaint(long longClickTime) {
        // Single choice: a tap checks only the tapped row and unchecks every other, so
        // submitShensu finds one checked record.
        lv_shenshu_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < userSignInfos.size(); i++) {
                    if (position == i) {
                        userSignInfos.get(i).setChecked(true);
                    } else {
                        userSignInfos.get(i).setChecked(false);
                    }
                }
                complaintRecordAdapter.setUserSignInfos(userSignInfos);
                complaintRecordAdapter.notifyDataSetChanged();
            }
        });
        RequestListener<UserDayInfoResult> userDayInfoListener =
                new RequestListener<UserDayInfoResult>() {
                    @Override
                    public void success(UserDayInfoResult result) {
                        hideProgBar();
                        // Replaces the list with the server's. showSignInfos then removes entries
                        // from this same list, so submitShensu sees only what is on screen.
                        userSignInfos = result.getResObj().getAtteSigns();
                        if (userSignInfos != null && !userSignInfos.isEmpty()) {
                            showSignInfos(userSignInfos);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtils.sendErrorVToast(errorMsg);
                        hideProgBar();
                    }
                };
        showProgBar(R.string.progress_loading);
        String url = ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/attendance/day";
        Map<String, String> params = new HashMap<>();
        // The day is sent as the start of the long-pressed day. If that extra is missing, the
        // current time is used.
        params.put("signDate", TimeUtil.getDaySeconds(longClickTime) + "");
        ObjectNetworkHelper helper = new ObjectNetworkHelper(userDayInfoListener);
        helper.sendPostRequest(url, params, this);
    }

    /**
     * 填充用户当天的签到信息数据
     *
     * @param signInfos
     */
    private void showSignInfos(List<UserSignInfo> signInfos) {
        if (signInfos != null && !signInfos.isEmpty()) {
            Iterator<UserSignInfo> iterator = signInfos.iterator();
            while (iterator.hasNext()) {
                // Records with status 0 are dropped before display. If none remain, the record
                // section stays hidden and the appeal falls back to an empty record.
                if (iterator.next().getStatus() == 0) {
                    iterator.remove();
                }
            }
            if (signInfos.isEmpty()) {
                return;
            }
            // The first remaining record is pre-checked, so an appeal has a target even if the
            // user taps nothing.
            signInfos.get(0).setChecked(true);
            lin_shenshu_record.setVisibility(View.VISIBLE);
            complaintRecordAdapter = new ComplaintRecordAdapter(this, signInfos);
            lv_shenshu_record.setAdapter(complaintRecordAdapter);
            // Posted rather than called directly, so the scroll to the top runs after the UI pass
            // that adds the new rows.
            scro_bribe.post(new Runnable() {
                @Override
                public void run() {
                    scro_bribe.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Closes the screen 60,000 ms (1000 * 60) after setup. It is started once from initToolBar,
     * and nothing in this class restarts it on user input.
     */
    private void noOperate(){
        noOperateHandler = new Handler();
        noOperateHandler.postDelayed(new Runnable(){
            public void run() {
                finish();//结束此activity
            }}, 1000*60);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending close, so finish is not called after the activity has been
        // destroyed.
        if (noOperateHandler != null) {
            noOperateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
