/*
 * Attendance home screen: fetches the user's sign status from the server, picks a sign mode,
 * tracks the device location, shows whether the user is in range, and submits manual sign-ins
 * through SignService. Once per 30 seconds, checkSignType asks DeviceSignManager for a valid
 * iBeacon, then Wi-Fi, falling back to location; the location callback feeds nearListSignPoint and
 * the last accepted coordinates into showButtonsByStatus. The fields signType, signStatus,
 * nearListSignPoint, latUp/lngUp and locationAddr are shared by the display and the sign request.
 * Views are bound before init, location starts only after both location permissions are granted,
 * and the two receivers registered in init are removed in onDestroyViewLazy.
 */
package com.zallevan.virsical.activity.mysign;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.TextureMapView;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.BaseFragment;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignLocation;
import com.zallevan.virsical.activity.mysign.device.dto.SignTimeDTO;
import com.zallevan.virsical.activity.mysign.mode.AtteSigns;
import com.zallevan.virsical.activity.mysign.mode.SignResult;
import com.zallevan.virsical.activity.mysign.mode.SignStatus;
import com.zallevan.virsical.activity.mysign.mode.SignStatusResult;
import com.zallevan.virsical.activity.setting.BindDeviceActivity;
import com.zallevan.virsical.activity.setting.BindService;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendanceDetailDialog;
import com.zallevan.virsical.view.VAlertDialog;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 考勤 主页
 * 
 */
public class SignMainFragment extends BaseFragment implements View.OnClickListener {
	private static final String PREF_LAST_LAT = "last.lat";
	private static final String PREF_LAST_LNG = "last.lng";
	private static final int GET_LOCATION_TIME_OUT = 20000;
	/**
	 * Number of consecutive in-range-to-out-of-range fixes thrown away before one is accepted:
	 * counts 1, 2 and 3 are discarded, and the fourth such fix takes effect.
	 */
	private static final int MAX_INVALID_COUNT = 3;
	/**
	 * Nearest configured sign location for the last accepted fix; null before the first fix and
	 * after a location failure, which showButtonsByStatus reports as still locating.
	 */
	private SignLocation nearListSignPoint;
	private LinearLayout lin_scope_remind;// 签到范围提醒
	
	private ImageView iv_sign_type;// 签到类型
	private ImageView iv_sign_scope;// 范围提示图
	private TextView tv_sign_scope;// 范围描述
	private LinearLayout lin_sign;
	private TextView tv_sign_type;
	private TextView tv_cur_time;
	private RelativeLayout relat_top_time;
	private TextView tv_sign_time;
	private TextView signHistoryDesTv;
	private TextureMapView mapView;
	private SignStatusChangeReceiver mSignStatusChangeReceiver;
	private BroadcastReceiver autoSignReceiver;
	private LinearLayout show_location_layout;// 显示位置的布局，距离
	private TextView show_location_tv;// 显示当前位置

	private boolean hasGotLocation = false;// 标记是否已获取位置
	
	private MapManage mMapManage;
	private LocManage mLocManage;
	private SignStatus signStatus;
	private Timer getLocationTimer = null;

	private BroadcastReceiver broadcastReceiver = null;
	public final static int SIGN_TYPE_LOCATION = 0;// 地点
	public final static int SIGN_TYPE_LEB = 1;// LEB
	public final static int SIGN_TYPE_WIFI = 2;
	/**
	 * Set only by checkSignType; it is sent with the sign request and decides whether
	 * startQuickCheck requires coordinates and an address.
	 */
	private int signType = SIGN_TYPE_LOCATION;// 默认GPS签到
	private OfficeWifiDTO officeWifiDTO;
	private IBeaconDeviceDTO iBeaconDeviceDTO;

	private String locationAddr;//当前签到地址

	private String deviceId;//设备Id
	private SignFragmentCallback mCallback;
	/**
	 * Start of the throttle window for checkSignType, in epoch milliseconds; 0 lets the first call
	 * run.
	 */
	private long lastCheckSignTime = 0;//上次检查签到方式的时间，30秒内不重复检查


	/**
	 * Last accepted coordinates, which are also the ones submitted when signing; getLocation
	 * resets them to 0 so the first real fix always counts as a change.
	 */
	private double latUp;//连续两次回调的经纬度不同时，需要更新经纬度
	private double lngUp;

	//允许的经纬度抖动范围
	private static final double LOCATION_CHANGE_DISTINCTION_LAT = 0.00009797;
	/**
	 * A new fix is accepted only when latitude moves by more than 0.00009797 or longitude by more
	 * than 0.00009 degrees.
	 */
	private static final double LOCATION_CHANGE_DISTINCTION_LNG = 0.00009;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_my_sign);

		initViews();
		init();

		getSignStatus();
		startTimeRefresh();
	}

	@Override
	protected void onFragmentStartLazy() {
		Util.print("sign main fragment start");
		super.onFragmentStartLazy();

	}

	/**
	 * The throttle compares against the last run, not a fixed schedule: a run at t=0 blocks a call
	 * at 29,999 ms, and the next run happens at 30,000 ms or later. It is reached from the
	 * per-second clock and from onResumeLazy.
	 */
	private void checkSignType(){
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis - lastCheckSignTime < 30000){
			return;
		}
		lastCheckSignTime = currentTimeMillis;
		// 检查 wifi逻辑
		officeWifiDTO = DeviceSignManager.getInstance().getValidWifi();
		// 检查LEB逻辑
		iBeaconDeviceDTO = DeviceSignManager.getInstance().getValidIbeacon();
		// An iBeacon takes priority, even when a valid Wi-Fi is also found; the map and address
		// row are hidden because no coordinates are needed.
		if (iBeaconDeviceDTO != null) {// 蓝牙签到项,可不用检查位置
			signType = SIGN_TYPE_LEB;
			iv_sign_type.setVisibility(View.VISIBLE);
			iv_sign_type.setImageResource(R.mipmap.sign_bluetooth);
			mapView.setVisibility(View.INVISIBLE);
			show_location_layout.setVisibility(View.INVISIBLE);
		} else {
			if (officeWifiDTO != null) {// wifi 签到项,可不用检查位置
				signType = SIGN_TYPE_WIFI;
				iv_sign_type.setVisibility(View.VISIBLE);
				iv_sign_type.setImageResource(R.mipmap.sign_wifi);
				mapView.setVisibility(View.INVISIBLE);
				show_location_layout.setVisibility(View.INVISIBLE);
			} else {// 地点签到项
				signType = SIGN_TYPE_LOCATION;
				mapView.setVisibility(View.VISIBLE);
				iv_sign_type.setVisibility(View.GONE);
				show_location_layout.setVisibility(View.VISIBLE);
			}
		}
		// The range indicator depends on signType, so it is redrawn after every mode decision.
		showButtonsByStatus();
		showWorkTime();
	}

	private void showWorkTime(){
		SignTimeDTO currentTime = SignScheduleCache.getInstance().getCurrentTime();
		// Leaves the work-time text empty when the schedule cache has no entry for now.
		if(currentTime == null){
			tv_sign_time.setText("");
		}else{
			tv_sign_time.setText(getString(R.string.sign_main_work_time, TimeUtil.getHourMin(currentTime.getStartTime())
					, TimeUtil.getHourMin(currentTime.getEndTime())));
		}
	}

	private void init() {
		// Read once here; if it is blank, startQuickCheck refuses to sign.
		deviceId = PlatformUtil.getSignString();
		mMapManage = new MapManage(getActivity());
		mLocManage = new LocManage(getActivity());
		
		// The managers above must exist first, because granting permission calls initLocation and
		// getLocation on them.
		getPermission();//申请定位权限
		registSignStatusReceiver();//签到状态变化时刷新签到状态
		registAutoSignBroadcast();//获取自动签到广播后，刷新首页数据
	}

	private void getPermission(){
		VPermissionDialog
				.withActivity(getActivity())
				.withMessage(R.string.permission_reqeust_location_to_sign)
				.withPermissions(
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION)
				.withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
					@Override
					public void onUserRefused() {
						Util.print("用户已取消获取权限");
					}

					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// Location tracking starts only when both permissions are granted;
						// otherwise nearListSignPoint stays null.
						if (report.areAllPermissionsGranted()) {
							initByGotLocationPermission();

						} else {
							Util.print("缺少权限，用户未允许");
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						// Continues to the system prompt instead of stopping at the rationale
						// step.
						token.continuePermissionRequest();
					}
				}).getPermission();
	}

	private void registSignStatusReceiver() {
		mSignStatusChangeReceiver = new SignStatusChangeReceiver();
		// Registered on the host activity, so onDestroyViewLazy must unregister it there.
		getBaseActivity().registerReceiver(mSignStatusChangeReceiver,
				new IntentFilter("action.sign.status.change"));
	}

	private class SignStatusChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getSignStatus();
		}
	}

	/**
	 * 注册自动签到广播
	 */
	private void registAutoSignBroadcast() {
		autoSignReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getSignStatus();
			}
		};
		getActivity().registerReceiver(autoSignReceiver, new IntentFilter("action_auto_sign_success"));
	}


	/**
	 * 已获得定位权限
	 */
	public void initByGotLocationPermission() {
		initLocation();
		getLocation();
	}

	//更新考勤配置
	private void checkScheduleAndDevice(long locationTimestamp, long scheduleTimestamp) {
		SignInfoDevicesCache.getInstance().updateConfigsByTime(locationTimestamp, new SignInfoDevicesCache.OnUpdateFinish() {
			@Override
			public void onFinish() {
				Util.print("更新考勤设备信息成功");
			}

			@Override
			public void onFailed(String msg) {
				Util.print("更新考勤设备信息失败：" + msg);
			}
		});
		SignScheduleCache.getInstance().updateConfigsByTime(scheduleTimestamp, new SignScheduleCache.OnUpdateFinish() {
			@Override
			public void onFinish() {
				Util.print("更新考勤时间表成功");

			}

			@Override
			public void onFailed(String msg) {
				Util.print("更新考勤时间表失败：" + msg);
			}
		});
	}

	public void startSignCal() {
		// Passes whatever status is held; this is null until the first status response arrives.
		startActivity(new Intent(getActivity(), PersonalSignCalendarActivity_.class)
				.putExtra("signStatus", signStatus));
	}

	/**
	 * 初始化 View
	 */
	private void initViews() {
		lin_scope_remind = (LinearLayout) findViewById(R.id.lin_scope_remind);
		show_location_layout = (LinearLayout) findViewById(R.id.show_location_layout);
		iv_sign_type = (ImageView) findViewById(R.id.iv_sign_type);
		iv_sign_scope = (ImageView) findViewById(R.id.iv_sign_scope);
		tv_sign_scope = (TextView) findViewById(R.id.tv_sign_scope);
		lin_sign = (LinearLayout) findViewById(R.id.lin_sign);
		tv_sign_type = (TextView) findViewById(R.id.tv_sign_type);
		tv_cur_time = (TextView) findViewById(R.id.tv_cur_time);
		relat_top_time = (RelativeLayout) findViewById(R.id.relat_top_time);
		mapView = (TextureMapView) findViewById(R.id.map_mv);// 百度地图view
		show_location_tv = (TextView) findViewById(R.id.show_location_tv);// 显示当前位置

		// The sign-time row comes from a separate layout that is inflated and inserted into the
		// top time container.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_signmain_top_signtime, null);
		tv_sign_time = (TextView) v.findViewById(R.id.tv_sign_time);
		relat_top_time.addView(v);

		lin_sign.setOnClickListener(this);
		signHistoryDesTv = (TextView) findViewById(R.id.desTv);

		findViewById(R.id.historyBtn).setOnClickListener(this);
	}

	/**
	 * 获取考勤info
	 */
	private void getSignStatus() {
		RequestListener<SignStatusResult> listener = new RequestListener<SignStatusResult>() {

			@Override
			public void success(SignStatusResult result) {
				signStatus = result.getResObj();
				if (mCallback != null) {
					mCallback.showAdminBtn(signStatus.isAdmin());
				}

				showButtonsByStatus();
				checkScheduleAndDevice(signStatus.getLocationTimestamp(), signStatus.getScheduleTimestamp());
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				ToastUtils.sendErrorVToast(errorMsg);
			}

		};
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tokenSn", "" + PrefName.getTokenId());
		networkHelper.sendPostRequest(ServerUrlType.ATTENDANCE.getUrl()
				+ "/smart/personal/status", paramMap, this);
	}

	/**
	 * 显示签到按钮
	 */
	private void showButtonsByStatus() {
		// Returns quietly until the fragment is attached and a status has loaded, so calls that
		// come early from the clock or location are harmless.
		if (!isAdded()) {
			return;
		}

		if (signStatus == null) {
			return;
		}
		lin_scope_remind.setVisibility(View.VISIBLE);
		// Wi-Fi and iBeacon modes always count as in range; location mode needs configured sign
		// locations and a valid nearest point.
		if (signType != SIGN_TYPE_LOCATION
				|| (DeviceSignManager.getInstance().hasSignLocation() && nearListSignPoint != null && nearListSignPoint.isValid())) {// 不是普通位置
			lin_sign.setBackgroundResource(R.drawable.attendance_in);
			iv_sign_scope.setImageResource(R.mipmap.green);
			tv_sign_scope.setText(R.string.within);
		} else {
			lin_sign.setBackgroundResource(R.drawable.attendance_out);
			// 非签到范围
			if (!DeviceSignManager.getInstance().hasSignLocation()) {
				iv_sign_scope.setImageResource(R.mipmap.red);
				tv_sign_scope.setText(R.string.not_setup_sign_location);
			} else if (nearListSignPoint == null) {
				iv_sign_scope.setImageResource(R.mipmap.red);
				tv_sign_scope.setText(R.string.doing_get_location);
			} else {
				iv_sign_scope.setImageResource(R.mipmap.red);
				String tips;
				// Below 1000 the distance is rounded up, so 350.2 is shown as 351; otherwise it is
				// divided by 1000, so 2500 is passed as 2.5 to the kilometre string.
				if (nearListSignPoint.getDistance() < 1000) {
					tips = getString(R.string.without,
                            Math.ceil(nearListSignPoint.getDistance()));
				} else {
					tips = getString(R.string.without_kilometer,
                            nearListSignPoint.getDistance() / 1000);
				}
				tv_sign_scope.setText(tips);
			}

		}
	}

	@Override
	protected void onDestroyViewLazy() {
		if (broadcastReceiver != null) {
			getBaseActivity().unregisterReceiver(broadcastReceiver);
		}
		// Removes both receivers registered in init from the activity they were registered on.
		getBaseActivity().unregisterReceiver(mSignStatusChangeReceiver);
		getBaseActivity().unregisterReceiver(autoSignReceiver);
		super.onDestroyViewLazy();
	}

	private BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * 初始化百度地图展示
	 */
	private void initLocation() {
		// 获取地图控制器
		mMapManage.initMap(getBaseActivity(), mapView, false);
		mMapManage.setMyLocationEnabled();
		try {
			// Centres the map on the last saved fix; on first run the "0" defaults give 0,0. A
			// parse failure is logged, and the map is left without a starting location.
			String lat = PreferencesUtils.getAppPref().getString(PREF_LAST_LAT, "0");
			String lng = PreferencesUtils.getAppPref().getString(PREF_LAST_LNG, "0");
			double ola = Double.parseDouble(lat);
			double olo = Double.parseDouble(lng);
			mMapManage.initLocation(ola, olo);// 本地取上一次存储的gps值
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Location updates run only while the fragment is resumed; onPauseLazy stops them.
		mLocManage.startLocation();//启动位置信息更新

		checkSignType();//检查签到方式
	}

	/**
	 * 根据变化更新位置
	 * 
	 */
	private void refreshLocation(double lat, double lng, BDLocation location) {
		// Only the location object moves the map marker; the coordinates are handled by
		// onLocationRefresh.
		mMapManage.setMyLocationData(location);
	}

	@Override
	public void onPauseLazy() {
		super.onPauseLazy();

		mLocManage.stopLocation();
	}

	public void setCallback(SignFragmentCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * 获取位置信息
	 * 
	 */
	private void getLocation() {
		latUp = 0;
		lngUp = 0;
		mLocManage.getLocation(gotLocCallBack);
	}
	private int pointInvalidCount = 0;
	/**
	 * Debounces range changes. A fix with a zero latitude or longitude is ignored, and a move from
	 * a valid to an invalid nearest point is dropped up to MAX_INVALID_COUNT times. Any other fix,
	 * including invalid-to-invalid, resets the counter and is accepted.
	 */
	private LocManage.GotLocCallBackShort gotLocCallBack = new LocManage.GotLocCallBackShort() {

		@Override
		public void onGotLocShort(double lat, double lng, BDLocation location) {
			if (lat != 0 && lng != 0) {
				SignLocation nearLestSignLocation = DeviceSignManager.getInstance().getNearLestSignLocation(lat, lng);
				if (nearListSignPoint != null &&
						nearLestSignLocation != null && nearListSignPoint.isValid()
						&& !nearLestSignLocation.isValid()) {
					Util.print("考勤位置从正常变为偏离");

					if (pointInvalidCount < MAX_INVALID_COUNT) {
						pointInvalidCount++;
						Util.print("防抖动处理第" + pointInvalidCount + "次，放弃本次定位信息");
						return;
					} else {
						Util.print("考勤位置连续偏离" + pointInvalidCount + "次，偏离数据即将生效");
						pointInvalidCount = 0;
					}
				} else {
					pointInvalidCount = 0;
				}
				nearListSignPoint = nearLestSignLocation;
				onLocationRefresh(lat, lng, location);
			}

		}

		@Override
		public void onGotLocShortFailed(String msg) {
			// Clearing the point makes the display fall back to the locating message.
			nearListSignPoint = null;
			showButtonsByStatus();
		}
	};

	/**
	 * Every accepted fix moves the map marker and is saved. The address text, the submitted
	 * coordinates, the sign-point marker and the range display change only past the thresholds.
	 * For example, with latUp 30.0 and an unchanged longitude, 30.00005 is ignored and 30.0001
	 * updates them.
	 */
	private void onLocationRefresh(double lat, double lng, BDLocation location) {
		refreshLocation(lat, lng, location);
		saveLastLocation(lat, lng);
		if (isLocationChange(lat, lng)) {
			this.latUp = lat;
			this.lngUp = lng;
			locationAddr = location.getAddrStr();
			show_location_tv.setText(locationAddr);
			hasGotLocation = true;
			if (nearListSignPoint != null) {
				mMapManage.showInfo(getActivity(), nearListSignPoint.getSignLat(),
						nearListSignPoint.getSignLng(), "");
			}
			showButtonsByStatus();
		}
	}

	//判断纬经度变动大小
	private boolean isLocationChange(double lat, double lng){
		// Either axis alone passing its threshold counts as a change.
		return Math.abs(lat - latUp) > LOCATION_CHANGE_DISTINCTION_LAT
				|| Math.abs(lng - lngUp) > LOCATION_CHANGE_DISTINCTION_LNG;
	}

	/**
	 * 存储本次定位位置
	 * 
	 */
	private void saveLastLocation(double lat, double lng) {
		// Stored as strings so that initLocation can read them back with Double.parseDouble.
		PreferencesUtils
				.putString(getActivity(), PREF_LAST_LAT, lat + "");
		PreferencesUtils
				.putString(getActivity(), PREF_LAST_LNG, lng + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_sign:
			startQuickCheck();
			break;
		case R.id.historyBtn:
			showDetailDialog();
			break;
		default:
			break;
		}
	}

	private void showDetailDialog() {
		// The request is asynchronous, so the dialog opens with the status already held, not the
		// one being fetched.
		getSignStatus();
		new AttendanceDetailDialog.Builder(getActivity()).setData(signStatus).show();
	}

	/**
	 * 快捷签到
	 */
	private void startQuickCheck() {
		// Checks run in order: device binding, device id, then, in location mode only, the last
		// accepted coordinates and address.
		if (!BindService.isHadBind()) {// 未绑定设备时提示绑定
			alertBindDevice();
			return;
		}

		if (StringUtil.isBlank(deviceId)) {
			ToastUtils.sendWarningVToast(getString(R.string.no_id));
			return;
		}
		double lngSel = getSelectLng();
		double latSel = getSelectLat();
		String addrSel = getSelectAddress();
		// Wi-Fi and iBeacon signs skip this check, so zero coordinates or a null address may be
		// sent for them.
		if (signType == SIGN_TYPE_LOCATION
				&& (latSel == 0 || lngSel == 0 || StringUtil
						.isBlank(addrSel))) {
			ToastUtils.sendWarningVToast(R.string.no_location_sign_alert);
			return;
		}

		// The button stays disabled until one of the SignService callbacks re-enables it.
		lin_sign.setEnabled(false);// 不允许重复点击
		tv_sign_type.setText(R.string.attendance_button_sending);
		Util.print("开始手动考勤");
		SignService.sign(false, signType, deviceId, addrSel, latSel,
				lngSel, officeWifiDTO, iBeaconDeviceDTO,
				new SignService.OnSignResult() {
					@Override
					public void onSuccess(SignResult result) {
						ToastUtils.sendSuccessVToast(R.string.sign_in_successful_toast);
						lin_sign.setEnabled(true);
						tv_sign_type.setText(R.string.attendance_button_on);
						AutoSignManager.getInstance().onManualSignIn();

						Util.print("打卡成功");
						//跳转
						AtteSigns resObj = null;
						// If the response lacks these parts, the error is logged and the next
						// screen opens with a null day record and the previous status.
						try {
							resObj = result.getResObj().getDailyatte();
							signStatus = result.getResObj().getStatus();
							if (mCallback != null) {
								mCallback.showAdminBtn(signStatus.isAdmin());
							}
						} catch (Exception e) {
							Util.print("签到结果返回的状态数据异常");
							e.printStackTrace();
						}
						// The result can arrive after the fragment is detached, and starting an
						// activity then would fail.
						if(isAdded()) {
							startActivity(new Intent(getActivity(), SignDayDataActivity_.class)
									.putExtra("signStatus", signStatus)
									.putExtra("signDayData", resObj));
						}
					}

					@Override
					public void onFailed(String msgResult) {
						Util.print("考勤失败："+msgResult);
						tv_sign_type.setText(R.string.attendance_button_on);
						ToastUtils.sendErrorVToast(msgResult);
						lin_sign.setEnabled(true);
					}
				});
	}

	private void alertBindDevice() {
		new VAlertDialog.Builder(getActivity())
				.setTitle(R.string.sign_need_bind_device)
				.setPositiveButton(R.string.to_bind_device_for_attandence,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BindDeviceActivity.startBind(getActivity());
							}
						}).show();
	}

	private double getSelectLat() {
		// Returns 0 until a fix passes isLocationChange; startQuickCheck treats 0 as having no
		// location.
		return latUp;
	}

	private double getSelectLng() {
		return lngUp;
	}

	private String getSelectAddress() {
		return locationAddr;
	}

	/**
	 * 每秒刷新当前时间
	 */
	private void startTimeRefresh() {
		// Called once from onCreateViewLazy. Each run updates the clock and calls the throttled
		// checkSignType; once the fragment is detached the chain stops, and nothing here restarts
		// it.
		long currentSignTime = System.currentTimeMillis();
		tv_cur_time.setText(TimeUtil.getHourMinSce(currentSignTime));

		if(isAdded()) {
			checkSignType();
		}
		// Reschedules itself every second on the main thread while the fragment is added.
		BaseApplication.doInMain(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					startTimeRefresh();
				}
			}
		}, 1000);
	}

}
