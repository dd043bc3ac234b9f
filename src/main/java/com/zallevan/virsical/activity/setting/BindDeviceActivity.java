/*
 * Lets the user bind or unbind this device with an SMS verification code. The launching intent
 * picks the action, and init reads it together with the device id. initViews sets the labels and
 * enables the bind button only while a code is entered. Sending a code disables its button and, on
 * success, starts a one-second countdown that re-enables it after 60 ticks. The bind request sends
 * the code, device id and action, then records the outcome through BindService before closing the
 * screen.
 */
package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定设备界面
 */
@EActivity(R.layout.activity_bind_device)
public class BindDeviceActivity extends BaseActivityWithPattern {

	/**
	 * 绑定action
	 */
	private static final int BIND_ACTION = 1;
	/**
	 * 解绑action
	 */
	private static final int DE_BIND_ACTION = 2;
	/**
	 * 是绑定还是解绑标记
	 */
	private static final String EXT_INT_BIND_OR_DEBIND = "ext_int_bind_or_debind";
	/**
	 * 能够重新发送的时间，单位：秒
	 */
	private static final int RESEND_TIME_SECOND = 60;
	
	@ViewById(R.id.current_id)
	protected TextView currentIdTv;
	@ViewById(R.id.code_et)
	protected EditText verifyCodeEt;
	@ViewById(R.id.bind_button)
	protected Button bindButton;
	@ViewById(R.id.send_code_bt)
	protected Button sendVerifyBt;
	
	/**
	 * Holds BIND_ACTION or DE_BIND_ACTION from the intent; it selects the button label, is sent as
	 * actionType in both requests and chooses the success branch.
	 */
	private int bindAction;
	private String deviceId;

	/**
	 * 重新发送码的倒计时时间，单位：秒
	 */
	private int resendTime = RESEND_TIME_SECOND;
	/**
	 * 重新发送码的计时器
	 */
	private Timer resendTimer;
	/**
	 * Set in onDestroy so that a countdown step already posted to the UI thread does nothing once
	 * the screen is gone.
	 */
	private boolean destroyed;

	/**
	 * 启动解绑
	 * @param activity 当前界面
	 * @param requestCode 请求码
	 */
	public static void startDeBind(Activity activity, int requestCode) {
		// Unbinding is started for a result so the caller receives RESULT_OK after a successful
		// unbind; binding is started without one.
		activity.startActivityForResult(new Intent(activity, BindDeviceActivity_.class)
				.putExtra(EXT_INT_BIND_OR_DEBIND, DE_BIND_ACTION), requestCode);
	}

	/**
	 * 启动绑定
	 * @param activity 当前界面
	 */
	public static void startBind(Activity activity) {
		activity.startActivity(new Intent(activity, BindDeviceActivity_.class)
				.putExtra(EXT_INT_BIND_OR_DEBIND, BIND_ACTION));
	}

	@Click(R.id.bind_button)
	protected void bindDevice() {
		sendBindRequest();
	}

	@Click(R.id.send_code_bt)
	protected void sendCode(){
		// Disabled before the request so repeated taps cannot send several codes; it is enabled
		// again on error or when the countdown ends.
		sendVerifyBt.setEnabled(false);
		sendVerifyRequest();
	}

	@AfterViews
	protected void init() {
		// A missing extra falls back to binding.
		bindAction = getIntent().getIntExtra(EXT_INT_BIND_OR_DEBIND, BIND_ACTION);
		deviceId = PlatformUtil.getSignString();
		setToolbarTitle(R.string.personal_safety);
		initViews();
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	/**
	 * 获取输入的验证码
	 * @return 验证码
	 */
	private String getCode() {
		return verifyCodeEt.getText().toString();
	}

	/**
	 * 请求发送验证码短信
	 */
	private void sendVerifyRequest() {
		ObjectNetworkHelper http = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				// A fresh timer and a full 60-second count are set up on each successful send,
				// because a timer is cancelled once its countdown finishes and cannot schedule
				// again.
				resendTimer = new Timer();
				resendTime = RESEND_TIME_SECOND;
				startResendTimer();
			}

			@Override
			public void onError(String errorCode, String errorInfo) {
				ToastUtils.sendErrorVToast(errorInfo);
				sendVerifyBt.setEnabled(true);
			}
		});
		List<NameValuePair> requestHeaders = new ArrayList<>();
		requestHeaders.add(new BasicNameValuePair("actionType", "" + bindAction));
		http.sendGETRequest(PrefName.getServerUrl() + "/vclient/device/bindSendSms", requestHeaders, this);


	}

	/**
	 * 开始重新发送短信计时
	 */
	@UiThread
	protected void startResendTimer(){
		if (destroyed) {
			return;
		}
		sendVerifyBt.setText(getString(R.string.personal_bind_re_send_code, resendTime));
		// Each tick decrements the count and reschedules through startResendTimer while the count
		// stays above zero. Starting from 60, the label shows 60, 59 and so on down to 1. When the
		// count reaches 0, the timer is cancelled and the button reset, about 60 seconds after the
		// send.
		resendTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; the rescheduling and the reset both go through methods
				// marked to run on the UI thread, so the views are changed only there.
				resendTime--;
				if(resendTime>0) {
					startResendTimer();
				}else{
					resendTimer.cancel();
					resetSendBtn();
				}
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// The timer exists only after a code was sent successfully, hence the null check.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 重置发送短信按钮文本和状态
	 */
	@UiThread
	protected void resetSendBtn() {
		sendVerifyBt.setText(R.string.personal_bind_send_code);
		sendVerifyBt.setEnabled(true);
	}

	/**
	 * 发送绑定或解绑请求
	 */
	private void sendBindRequest() {
		ObjectNetworkHelper http = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				// Binding opens the device display screen and stores the bound state. Unbinding
				// shows a toast, reports RESULT_OK and stores the unbound state. Both close this
				// screen.
				switch (bindAction) {
					case BIND_ACTION:
						startActivity(new Intent(BindDeviceActivity.this, ShowBindDeviceActivity_.class));
						BindService.setHadBind(true);
						finish();
						break;
					case DE_BIND_ACTION:
						ToastUtils.sendSuccessVToast(R.string.personal_de_bind_success_str);
						setResult(Activity.RESULT_OK);
						BindService.setHadBind(false);
						finish();
						break;
					default:
						break;
				}
			}

			@Override
			public void onError(String errorCode, String errorInfo) {
				ToastUtils.sendErrorVToast(errorInfo);
			}
		});
		List<NameValuePair> requestHeaders = new ArrayList<>();
		// The entered code, device id and action go out as name-value pairs with the GET request.
		requestHeaders.add(new BasicNameValuePair("smsCode", getCode()));
		requestHeaders.add(new BasicNameValuePair("deviceId", deviceId));
		requestHeaders.add(new BasicNameValuePair("actionType", "" + bindAction));
		http.sendGETRequest(PrefName.getServerUrl() + "/vclient/device/bind", requestHeaders, this);
	}

	private void initViews() {
		currentIdTv.setText(getString(R.string.personal_bind_current_str, deviceId));
		switch (bindAction){
			case BIND_ACTION:
				bindButton.setText(R.string.personal_bind);
				break;
			case DE_BIND_ACTION:
				bindButton.setText(R.string.personal_de_bind);
				break;
			default:
				break;
		}

		verifyCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A code that StringUtil judges blank keeps the bind button disabled, so no bind
				// request can be sent without one.
				bindButton.setEnabled((s != null && StringUtil.isNotBlank(s.toString())));
			}
		});


	}
}
