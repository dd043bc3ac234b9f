/*
 * Uploads files to the server as multipart requests through ReverseRegisterNetworkHelper and turns
 * the JSON reply into callbacks. upLoadPhotoFile posts to the client photo endpoint on the main
 * server URL and reports the new photo URL. upLoadFile posts to a caller-given path on the file
 * server with fromType and fileId form fields. uploadGroupPhoto is that same call with fromType
 * "group".
 */
package com.zallevan.virsical.server;

import android.content.Context;
import android.util.Log;

import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.PersonalNewPhotoResult;
import com.zallevan.virsical.model.UploadFileResult;
import com.zallevan.virsical.protocol.result.UploadFileRequestResult;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description 图片上传
 */
public enum FileUpload {
	INSTANCE;

	/**
	 * 上传图片文件
	 */
	public void upLoadPhotoFile(File file, final OnUploadPhotoFinish onUploadFinish, Context context) {
		// The reply is parsed as PersonalNewPhotoResult and its resObj is passed on as the new
		// URL. A null callback means the result is dropped.
		RequestListener requestListener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject object) {
				String s = object.toString();
				Util.print(FileUpload.class, "上传文件返回值：" + s, Log.VERBOSE);
				PersonalNewPhotoResult result = ObjectJsonMapper
						.getObjectBy(object.toString(), PersonalNewPhotoResult.class);
				if (onUploadFinish != null) {
					onUploadFinish.upLoadSuccess(result.getResObj());
				}

			}

			@Override
			public void onError(String code, String message) {
				if (onUploadFinish != null) {
					onUploadFinish.upLoadFailed(message);
				}
			}
		};

		// No form fields are sent with the photo; the file goes under the part name "fileUpload".
		Map<String, File> fileParams = new HashMap<>();
		HashMap<String, String> stringHashMap = new HashMap<>();
		fileParams.put("fileUpload", file);
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(requestListener);
		String url = PrefName.getServerUrl() + "/vclient/client/changePhoto";
		Util.print(url + "----上传文件：" + file.getPath());
		helper.addUploadFileRequest(url, fileParams, null, stringHashMap, null, context);
	}

	/**
	 * 上传群头像
	 * @param file 文件
	 * @param groupId 群ID
	 * @param context 上下文
	 */
	public void uploadGroupPhoto(File file, String groupId, OnUploadFinish onUploadFinish,
			Context context) {
		// The group ID is sent in the fileId form field.
		upLoadFile(file, "group", groupId, "/storage/file/updateheadimg", onUploadFinish, context);
	}

	/**
	 * 自定义文件上传
	 * @param file 文件
	 * @param fromType 来源类型
	 * @param userId 用户ID
	 * @param path 自定义路径
	 * @param onUploadFinish 回调
	 * @param context
	 */
	public void upLoadFile(File file, String fromType, String userId, String path, final OnUploadFinish onUploadFinish, Context context) {
		RequestListener requestListener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject object) {
				UploadFileRequestResult result = ObjectJsonMapper
						.getObjectBy(object.toString(), UploadFileRequestResult.class);
				if (onUploadFinish != null) {
					// A missing or empty list goes to upLoadFailed. Two or more results go to
					// upLoadListSuccess. Otherwise the first element goes to upLoadSuccess.
					if (result == null || result.getList() == null || result.getList().isEmpty()) {
						onUploadFinish.upLoadFailed("上传文件返回结果为空");
					} else if (result.getList().size() > 1) {
						onUploadFinish.upLoadListSuccess(result.getList());
					} else {
						onUploadFinish.upLoadSuccess((UploadFileResult) result.getList().get(0));
					}
				}

			}

			@Override
			public void onError(String code, String message) {
				// An error with code "type_9" is not reported to the callback. Every other code
				// goes to upLoadFailed with the message.
				if (!code.equals("type_9") && onUploadFinish != null) {
					onUploadFinish.upLoadFailed(message);
				}
			}
		};

		Map<String, File> fileParams = new HashMap<>();
		Map<String, String> stringHashMap = new HashMap<>();
		fileParams.put("fileUpload", file);
		stringHashMap.put("fromType", fromType);
		// The userId argument is sent as "fileId", not under a user field.
		stringHashMap.put("fileId", userId);
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(requestListener);
		// Unlike upLoadPhotoFile, the base URL comes from ServerUrlType.FILE, with path appended
		// as given, for example "/storage/file/updateheadimg".
		helper.addUploadFileRequest(ServerUrlType.FILE.getUrl()+path, fileParams, null, stringHashMap, null,
				context);
	}

	/**
	 * 上传图片文件完成响应
	 */
	public interface OnUploadPhotoFinish {

		/**
		 * Receives the resObj string from the photo reply.
		 */
		void upLoadSuccess(String newUrl);
		void upLoadFailed(String message);
	}

	/**
	 * 上传文件result
	 */
	public interface OnUploadFinish {
		/**
		 * For a successful reply, exactly one of these three is called, chosen by the number of
		 * results.
		 */
		void upLoadSuccess(UploadFileResult result);
		void upLoadListSuccess(List<UploadFileResult> result);
		void upLoadFailed(String message);
	}


}
