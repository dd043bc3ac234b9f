/*
 * Handles replies whose JSON does not follow the usual result layout and passes raw JSONObjects to
 * the listener. It decides success, error or forced logout from the fields present in the reply.
 */
package com.zallevan.virsical.server;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:网络处理，用于返回结果json格式较特殊的接口
 */

public class ReverseRegisterNetworkHelper extends NetworkHelper {

	@Override
    protected void disposeResponse(String response) {

		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			// A non-JSON reply is replaced by an empty object, which has no result field and so
			// ends in the data-format error below.
			json = new JSONObject();
			Util.print("返回结果非json: "+e.getMessage());
		}
		try {
			// These key tests search the whole serialized text, so expires_in or status counts
			// whether it appears as a key or inside any value.
			if(json.toString().contains("expires_in")){
				notifySuccess(json);
				return;
			}
			// 包含status时其他情况不用校验，直接按成功处理
			if (json.toString().contains("status")) {
				notifySuccess(json);
				return;
			}
			// 返回包含error字段时直接按成功通知
			try {
				// Any integer error field counts as success, because the concatenated text is
				// never blank; a missing or non-integer error throws and is ignored.
				String error = "" + json.getInt("error");
				if (StringUtil.isNotBlank(error)) {
					notifySuccess(json);
					return;
				}
			} catch (Exception e) {}
			// A missing or non-integer result throws JSONException, which the outer catch reports
			// as a data-format error.
			int code = json.getInt("result");
			switch (code) {
			case 1:
				String message = json.getString("msg");
				int force = 0;
				try {
					if (json.toString().contains("force")) {
						force = json.getInt("force");
					}
				} catch (Exception e) {}
				// 判断token是否过期
				if (message.equals("Token invalid")) {
					notifyErrorHappened("type_1", R.string.token_invalid);
				} else if (force == 9) {
					notifyErrorHappened("type_9", json.getString("msg"));
				} else {
					notifyErrorHappened("type_1", message);
				}
				break;
			// The listener is told before the logout starts.
			case 9:
				notifyErrorHappened("type_9", json.getString("msg"));
				// 踢掉登录
				LogOff.byKickoff(json.getString("msg"));
				break;
			// Codes other than 1 and 9, including 0, are passed on as success.
			default:
				notifySuccess(json);
				break;
			}
		} catch (JSONException e) {
			notifyErrorHappened("", R.string.server_return_data_json);
		}
    }

	protected void notifySuccess(JSONObject jsonObject) {
		if (requestListener != null)
			requestListener.success(jsonObject);
	}
}
