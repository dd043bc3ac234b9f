/*
 * Drives the first registration step: the user loads an image captcha, requests an SMS code for a
 * phone number, then submits that code to move on to setting a password. initImageVerifyCode
 * fetches a temporary token and keeps it in tempToken. That token is used both to load the captcha
 * image and in the SMS send request, so the token is refetched on startup, on a captcha tap, after
 * a failed send and when the resend countdown ends. A successful send starts a one-second Timer
 * whose ticks are posted to the main-thread Handler to update the send button. Code validation
 * opens the password screen, and that screen's result decides what this activity returns before it
 * finishes.
 */
package com.zallevan.virsical.activity.regist;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.regist.dto.result.GetTempTokenResult;
import com.zallevan.virsical.activity.regist.dto.result.VerifyCodeResult;
import com.zallevan.virsical.activity.regist.dto.send.RegistUser;
import com.zallevan.virsical.activity.regist.dto.send.SendVerifyCode;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * @description : 用户注册
 */
@EActivity(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {

	/**
	 * Seconds the send button stays locked after a successful SMS request: the countdown shows 60
	 * at once and re-enables the button on the 60th tick.
	 */
	private static final int RE_SEND_VERIFY_CODE_TIME_DURING = 60;
	/**
	 * Request code for the password screen; onActivityResult only acts on results carrying this
	 * value.
	 */
	private static final int SET_REGISTER_PASSWD = 10;

	/**
	 * Extra key under which the entered mobile number is added to the auto-login result intent.
	 */
	public static final String REGISTED_USERID = "registed.userid";
	public static final String REGISTED_PASSWD = "registed.passwd";

	private Button sendCodeBt;
	private Button nextBt;
	private EditText mobileEt;
	private EditText smsCodeEt;
	private EditText imgNumberEt;
	private ImageView verifyIv;

	/**
	 * Token from the last successful getTempToken call; it is null until then and is replaced each
	 * time the captcha reloads.
	 */
	private String tempToken = null;
	/**
	 * 重发验证码计时器
	 */
	private Timer showSendTimeTimer;

	/**
	 * One listener serves the send button, the next button and the captcha image, dispatching by
	 * view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_code_bt:
				attempSendCode();
				break;
			case R.id.regist_next_button:
				attempVerifyCode();
				break;
			case R.id.number_iv:
				initImageVerifyCode();
				break;
			default:
				break;
			}
		}
	};

	/** 重发验证码剩余时间 */
	private int leftTime = RE_SEND_VERIFY_CODE_TIME_DURING;

	/**
	 * Bound to the main looper so Timer callbacks, which run on the Timer's own thread, can update
	 * views.
	 */
	private Handler handle = new Handler(Looper.getMainLooper());

	@Click(R.id.toolbar_left_btn)
	void backLeft() {
		finish();
	}

	/**
	 * The fields are looked up before listeners are attached, and the next button state is set
	 * from the current field contents before the first captcha token is requested.
	 */
	@AfterViews
	void initViews() {
		findViews();

		initToolbar();

		refreshNextBtStatus();

		initImageVerifyCode();

	}

	private void initToolbar() {
		toolbar_title_tv.setText(getString(R.string.regist_activity_title));

		sendCodeBt.setOnClickListener(onClickListener);
		nextBt.setOnClickListener(onClickListener);
		findViewById(R.id.number_iv).setOnClickListener(onClickListener);

		mobileEt.addTextChangedListener(textWatcher);
		smsCodeEt.addTextChangedListener(textWatcher);
		imgNumberEt.addTextChangedListener(textWatcher);
	}

	private void findViews() {
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		smsCodeEt = (EditText) findViewById(R.id.sms_code_et);
		imgNumberEt = (EditText) findViewById(R.id.img_number_et);
		sendCodeBt = (Button) findViewById(R.id.send_code_bt);
		nextBt = (Button) findViewById(R.id.regist_next_button);
		verifyIv = (ImageView) findViewById(R.id.number_iv);
	}

	private void initImageVerifyCode() {
		// Posts an empty parameter map; the data field of the response becomes the new tempToken.
		String url = PrefName.getServerUrl() + "/out/trial/getTempToken";

		RequestListener listener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject rsp) {
				GetTempTokenResult dto = JSONUtils.fromJson(rsp.toString(),
						GetTempTokenResult.class);

				tempToken = dto.getData();
				// The typed captcha belonged to the previous image, so it is cleared; the text
				// watcher then disables the next button.
				imgNumberEt.setText("");
				refreshVerifyImage(tempToken);
			}

			@Override
			public void onError(String failText, String errorText) {
				Util.sendToast(RegistActivity.this, errorText);
				// On failure a placeholder image replaces the captcha, and tempToken keeps its
				// previous value.
				verifyIv.setImageDrawable(getResources().getDrawable(
						R.drawable.verify_failed));

			}
		};

		try {
			Map<String, String> params = new HashMap<String, String>();
			ReverseRegisterNetworkHelper http = new ReverseRegisterNetworkHelper();
			http.setRequestListener(listener);
			http.sendPostRequest(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshVerifyImage(String tempToken) {
		// The trailing timestamp is a bare query value that makes every URL distinct, so reloading
		// with the same token still requests a new image.
		String url = PrefName.getServerUrl()
				+ "/out/trial/getKaptchaImage?tempToken=" + tempToken + "&"
				+ System.currentTimeMillis();
		PicassoUtil.displayImage(verifyIv, url);
	}

	/**
	 * Validates the number locally, then posts the token, mobile and typed captcha to
	 * generateRemoteCode. The send button is disabled once the request is issued and stays so
	 * until the countdown ends or onError re-enables it.
	 */
	private void attempSendCode() {
		final String mobile = mobileEt.getText().toString();

		if (!checkMobileNumFormat(mobile)) {
			Util.sendToast(R.string.regist_mobile_not_valid);
			return;
		}

		final String imgCode = imgNumberEt.getText().toString();

		SendVerifyCode obj = new SendVerifyCode();
		obj.setTempToken(tempToken);
		obj.setMobile(mobile);
		obj.setImgCode(imgCode);
		showProgBar(getString(R.string.send_verify_code_progress));
		String url = PrefName.getServerUrl()
				+ "/out/trial/generateRemoteCode";

		RequestListener listener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject rsp) {
				startShowReSendCount();
				hideProgBar();
				Util.sendToast(R.string.regist_mobile_send_success);
			}

			@Override
			public void onError(String failText, String errorText) {
				Util.sendToast(RegistActivity.this, errorText);
				enableSendBt();
				// A failed send loads a fresh captcha token and image, which also clears the typed
				// captcha.
				initImageVerifyCode();
				hideProgBar();
			}
		};

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tempToken", tempToken);
			params.put("mobile", mobile);
			params.put("imgCode", imgCode);

			ReverseRegisterNetworkHelper http = new ReverseRegisterNetworkHelper();
			http.setRequestListener(listener);
			http.sendPostRequest(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		disableSendBt();
	}

	private void disableSendBt() {
		sendCodeBt.setEnabled(false);
	}

	private void enableSendBt() {
		sendCodeBt.setEnabled(true);
		sendCodeBt.setText(R.string.get_regist_code);
	}

	/**
	 * 开始倒计时
	 */
	private void startShowReSendCount() {
		// Cancelling any running timer keeps one countdown at a time; otherwise two timers would
		// each decrement leftTime.
		if (showSendTimeTimer != null) {
			showSendTimeTimer.cancel();
		}

		showSendTimeTimer = new Timer();

		// The first value is shown immediately; the timer first fires after one second and then
		// every second.
		leftTime = RE_SEND_VERIFY_CODE_TIME_DURING;
		showResendText(leftTime);

		showSendTimeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Decremented on the timer thread; the display step runs later on the main thread
				// and reads whatever value leftTime holds then.
				leftTime--;
				handle.post(new Runnable() {
					@Override
					public void run() {

						// onDestroy sets the field to null, so runnables still queued after
						// destruction do nothing.
						if (showSendTimeTimer == null) {
							return;
						}
						if (leftTime > 0) {
							showResendText(leftTime);
						} else {
							// At zero the button is unlocked and a new captcha is loaded, because
							// a resend needs a fresh token and image code.
							enableSendBt();
							initImageVerifyCode();
							showSendTimeTimer.cancel();
						}
					}
				});
			}
		}, 1000, 1000);
	}

	private void showResendText(int leftSecond) {
		sendCodeBt.setText(getString(R.string.get_regist_code_wating,
				leftSecond));
	}

	/**
	 * Requires a valid number and an all-digit SMS code before posting mobile and remoteCode to
	 * validateRemoteCode.
	 */
	private void attempVerifyCode() {
		final String mobile = mobileEt.getText().toString();
		if (!checkMobileNumFormat(mobile)) {
			Util.sendToast(R.string.regist_mobile_not_valid);
			return;
		}

		String smsCode = smsCodeEt.getText().toString();
		if (!checkVerifyCode(smsCode)) {
			Util.sendToast(R.string.regist_verify_code_not_valid);
			return;
		}

		showProgBar(getString(R.string.send_verify_code_progress));

		String url = PrefName.getServerUrl()
				+ "/out/trial/validateRemoteCode";

		RequestListener listener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject rsp) {
				VerifyCodeResult dto = JSONUtils.fromJson(rsp.toString(),
						VerifyCodeResult.class);
				// Only a parsed result moves on, and its data field is the token passed to the
				// password screen. On error the progress bar is hidden and no message is shown
				// here.
				if (dto != null) {
					initImageVerifyCode();
					smsCodeEt.setText("");
					verifySuccess(dto.getData());
				}
				hideProgBar();
			}

			@Override
			public void onError(String failText, String errorText) {
				hideProgBar();
			}
		};

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("remoteCode", smsCode);

			ReverseRegisterNetworkHelper http = new ReverseRegisterNetworkHelper();
			http.setRequestListener(listener);
			http.sendPostRequest(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void verifySuccess(String token) {
		RegistUser obj = new RegistUser();
		obj.setToken(token);
		RegistPasswordActivity.start(this, obj, SET_REGISTER_PASSWD);
	}

	/**
	 * The pattern allows zero digits, so an empty string matches; "0428" passes and "04a8" does
	 * not.
	 */
	private boolean checkVerifyCode(String code) {
		if (code == null) {
			return false;
		}

		Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字
		Matcher isNum = pattern.matcher(code);
		return isNum.matches();
	}

	/**
	 * Accepts exactly 11 digits beginning with 1: "12345678901" passes, while "1234567890" (10
	 * digits) and "22345678901" fail.
	 */
	public static boolean checkMobileNumFormat(String mobileNum) {
		if (mobileNum == null) {
			return false;
		}

		Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字
		Matcher isNum = pattern.matcher(mobileNum);

		// 是否全是数字，以及长度
		boolean isCorr = isNum.matches() && mobileNum.length() == 11
				&& mobileNum.startsWith("1");
		return isCorr;
	}

	/**
	 * Enabled only when the mobile, SMS code and captcha fields are all non-blank; the text
	 * watcher calls this after every edit.
	 */
	private void refreshNextBtStatus() {
		nextBt.setEnabled(StringUtil.isNotBlank(mobileEt.getText().toString())
				&& StringUtil.isNotBlank(smsCodeEt.getText().toString())
				&& StringUtil
						.isNotBlank(imgNumberEt.getText().toString()));
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshNextBtStatus();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the password request closes this screen. Only an intent whose action is
		// "action_auto_login" is returned as RESULT_OK, with the mobile number added.
		if (requestCode == SET_REGISTER_PASSWD) {
			if (data != null
					&& "action_auto_login".equals(data.getAction())) {
				data.putExtra(REGISTED_USERID, mobileEt.getText().toString());
				setResult(RESULT_OK, data);
			}

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the field is what the posted countdown runnables check to skip work after
		// destruction.
		if (showSendTimeTimer != null) {
			showSendTimeTimer.cancel();
			showSendTimeTimer = null;
		}
	}

}
