/*
 * Builds, validates and submits a leave request for one workflow, either new or loaded from a
 * saved request for editing. The intent supplies the workflow id, an optional request id and the
 * "come" and "from" flags; a blank "come" means a new request, which loads the approver flow text
 * and preselects the first leave type. Start and end views keep epoch milliseconds in their tags,
 * and the shared ApproveData object carries the all-day flag between the toggle, the pickers and
 * submission. Images and attachments are split into server items (URLs) and new local files;
 * deleting a server item records its last path segment in a comma list that saveMessage sends
 * along with the new files as multipart parts.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.ApproveAdapter;
import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.ApproveSelected;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.file.FileBrowserActivity_;
import com.zallevan.virsical.approve.file.model.File;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.ApproveSelectedResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.EditQJMain;
import com.zallevan.virsical.protocol.result.EditQjDetail;
import com.zallevan.virsical.protocol.result.EditQjDetailResult;
import com.zallevan.virsical.protocol.send.ApproveData;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 请假界面
 */

@EActivity(R.layout.activity_approval_leave)
public class ApproveLeaveActivity extends ApproveBaseActivty {

	@ViewById(R.id.approval_leave_end)
	TextView endtv;
	@ViewById(R.id.approval_leave_start)
	TextView starttv;
	@ViewById(R.id.approval_leave_value_tv)
	TextView tv;
	@ViewById(R.id.approval_leave_value_et)
	EditText contentet;
	@ViewById(R.id.approval_leave_type)
	TextView typetv;
	@ViewById(R.id.approval_leave_type_ly)
	RelativeLayout typely;
	@ViewById(R.id.approval_process_type)
	TextView tv_flow;
	@ViewById(R.id.gv_activity_approval_leave_img)
	NoScrollGridView gv_img;
	@ViewById(R.id.gv_activity_approval_leave_ass)
	NoScrollListView gv_ass;
	@ViewById(R.id.approval_leave_day)
	EditText et;
	@ViewById(R.id.approval_leave_rb)
	RadioButton rb;
	@ViewById(R.id.approval_leave_day_ly)
	RelativeLayout dayly;
	@ViewById(R.id.approval_leave_start_ly)
	RelativeLayout startly;
	@ViewById(R.id.approval_leave_end_ly)
	RelativeLayout endly;
	@ViewById(R.id.approval_leave_file_ly)
	RelativeLayout relat_file;
	/**
	 * Leave types from the server, replaced wholesale by updateMessage; the type dialog shows this
	 * list, so a tapped position indexes it directly.
	 */
	List<ApproveSelected> selecteds = new ArrayList<ApproveSelected>();
	ApproveAdapter approveAdapter;
	/**
	 * Stays null until initData calls defultData; the time pickers, the all-day toggle and
	 * submission all dereference it.
	 */
	ApproveData data = null;
	private Dialog dialog;
	private static final int DECIMAL_DIGITS = 1;// 输入框小数点后位数
	/**
	 * Read in initToolBar before any request is sent, because updateMessage, getFlowUsers and
	 * getEditMsg all put it in their parameters.
	 */
	private String token = "";

	/**
	 * Attachments already stored on the server, parsed from the docUrl JSON in cutFileName.
	 */
	private List<FileAttachment> attachmentsOld = new ArrayList<FileAttachment>();

	/**
	 * Rebuilt from datas each time the file browser returns; only these files are uploaded as
	 * docUpload.
	 */
	private List<FileAttachment> attachmentsNew = new ArrayList<FileAttachment>();

	/**
	 * Always old entries followed by new ones; fileAdapter shows this list, so a tapped position
	 * in gv_ass indexes it.
	 */
	private List<FileAttachment> attachmentsAll = new ArrayList<FileAttachment>();
	ArrayList<String> mSelectPath;
	private String come;
	private String from;
	/**
	 * Workflow id from the "mid" extra, sent as selectPid, workFlowId or workflowId depending on
	 * the request; being static, it is shared by every instance of this activity.
	 */
	private static String keyId = "";
	private String requestId;
	/**
	 * Each deleted server item appends "name," so the text always ends in a comma, which
	 * saveMessage strips before sending.
	 */
	private StringBuilder deleteUrl = new StringBuilder();

	@AfterViews
	void initViews() {
		// Start with no picked files so getSize and reFileGridView count only files picked on this
		// screen.
		datas.clear();
		come = getIntent().getStringExtra("come");
		from = getIntent().getStringExtra("from");
		keyId = getIntent().getStringExtra("mid");
		requestId = getIntent().getStringExtra("requestId");
		initToolBar();
		initData();
		EditTextUtil.setPricePoint(et,this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initToolBar() {
		// The token must be in place before the requests below are started.
		token = PrefName.getToken();
		showToolbarRightBtn(R.string.btn_submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rightBtn();
			}
		});
		// Only a new request loads the flow text here; in edit mode getEditMsg fills tv_flow from
		// the saved operators instead.
		if (StringUtil.isBlank(come)) {
			setToolbarTitle(R.string.new_leave);
			getFlowUsers();
		} else {
			setToolbarTitle(R.string.edit);
		}
		clickDelFuJian();
		BaseApplication.doInMain(new Runnable() {

			@Override
			public void run() {
				updateMessage();
			}
		});

		// A request id means the form is filled from the saved request, overwriting the defaults
		// set by initData.
		if (StringUtil.isNotBlank(requestId)) {
			getEditMsg();
		}

		// getEditMsg's success handler fills imaeAdapter and fileAdapter, so both are attached to
		// their views here.
		imaeAdapter = new MsgImaeAdapter(this);
		gv_img.setAdapter(imaeAdapter);

		fileAdapter = new FileListAdapter(this);
		gv_ass.setAdapter(fileAdapter);
	}

	/**
	 * Type code 0 marks an image and 1 an attachment; dialogcallback branches on the same codes,
	 * so they must stay in step.
	 */
	private void clickDelFuJian() {
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeleteDialog.INSTANCE.dialog(0, ApproveLeaveActivity.this, images.get(position), dialogcallback);
			}
		});
		gv_ass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeleteDialog.INSTANCE.dialog(1, ApproveLeaveActivity.this, attachmentsAll.get(position), dialogcallback);
			}
		});
	}

	@Click(R.id.approval_leave_type_ly)
	void selectType() {

		dialog();
	}

	@Click(R.id.approval_process_type_ly)
	void flowChart() { // 流程序列

		// The flow chart screen gets the workflow id and, when editing, the request id as well.
		Bundle bundle = new Bundle();
		bundle.putString("mid", keyId);
		if (StringUtil.isNotBlank(requestId)) {
			bundle.putString("requestId", requestId);
		}
		JumpToActivity(FlowChartActivity_.class, bundle);
	}

	@Click(R.id.approval_leave_start_ly)
	void startTimetv() { // 开始时间

		// Whole-day mode uses the date-only picker, otherwise date and time; either picker writes
		// the chosen milliseconds back to the tag.
		if (data.isAll_day()) {
			setTime(starttv);
		} else {
			setDateTime(starttv);
		}
	}

	@Click(R.id.approval_leave_end_ly)
	void endTimetv() { // 结束时间

		if (data.isAll_day()) {
			setTime(endtv);
		} else {
			setDateTime(endtv);
		}
	}

	@Click(R.id.approval_leave_day_ly)
	void setDayNumber() {
		Util.showKeyboard(et, this);
	} // 天数

	@Click(R.id.approval_accessories_bank_ly)
	void accessoryClick() {
		dialogChoose();
	}

	/**
	 * Checks run in order: note not blank, day count above zero, leave type chosen, end not before
	 * start; the first failure shows a message and stops.
	 */
	private void rightBtn() {
		if (StringUtil.isBlank(contentet.getText().toString())) {
			contentet.setError(getString(R.string.input_content));
			return;
		}
		String days = et.getText().toString().trim();
		// For example "0.5" passes while "0" or a blank field is rejected.
		if (StringUtil.isBlank(days) || Double.parseDouble(days) <= 0) {
			Util.sendToast(this, getString(R.string.leaveday_greater_zero));
			return;
		}
		// The tag is set only by updateMessage's preselect, a pick in the type dialog or
		// getEditMsg, so its absence means no type has been chosen.
		if (null == typetv.getTag()) {
			Util.sendToast(this, getString(R.string.enter_valid_value));
			return;
		}
		data.setMark(contentet.getText().toString());
		// The start and end tags hold epoch milliseconds, set in initData, getEditMsg and by the
		// pickers. The text fields only show a formatted form of them.
		data.setEndTime(Long.parseLong(endtv.getTag().toString()));
		data.setStartTime(Long.parseLong(starttv.getTag().toString()));
		// An end equal to the start is accepted; only a strictly earlier end is refused.
		if (data.getEndTime() < data.getStartTime()) {
			Util.sendToast(this, getString(R.string.endtime_greater_starttime));
			return;
		}
		data.setDays(et.getText().toString().trim());
		data.setState(0);
		data.setHoliday_type(typetv.getTag().toString());
		data.setCcFixPersons("");
		// Files are not carried in the JSON; saveMessage sends them as separate upload parts.
		data.setAttach("");

		String json = JSONUtils.toJsonString(data);
		// Wraps the serialized data under a main key, for example {main:{...}}, which saveMessage
		// sends as fromData.
		String body = "{main:" + json + "}";
		System.out.println("json " + json);
		saveMessage(body.toString());
	}

	/**
	 * 选择日期（全天）
	 */
	private void setTime(final TextView view) {
		// The picker starts from the tag's milliseconds, so the tag must already hold a Long; the
		// initial values are placed there by initData.
		Calendar calendar = Calendar.getInstance();
		Long timeStamp = (Long) view.getTag();
		calendar.setTimeInMillis(timeStamp);
		// The true flag selects the whole-day variant; the text shows date and weekday only.
		new DateTimePickerDialog(this, calendar, true, new DateTimePickerDialog.ValueSetCallback() {
			@Override
			public void setValue(Calendar calendar) {
				view.setText(TimeUtil.getDateWeek(calendar.getTimeInMillis()));
				view.setTag(calendar.getTimeInMillis());
			}
		}).show();
	}

	private void setDateTime(final TextView view) {
		Calendar calendar = Calendar.getInstance();
		Long timeStamp = (Long) view.getTag();
		calendar.setTimeInMillis(timeStamp);
		// Without the flag the picker also asks for a time, and the text includes it.
		new DateTimePickerDialog(this, calendar, new DateTimePickerDialog.ValueSetCallback() {
			@Override
			public void setValue(Calendar calendar) {
				view.setText(TimeUtil.getDateWeekTime(calendar.getTimeInMillis()));
				view.setTag(calendar.getTimeInMillis());
			}
		}).show();
	}

	private void initData() {
		// Data is created only when absent, so an existing object keeps its values.
		if (data == null) {
			defultData();
		}
		// The toggle flips the all-day flag and reformats both texts from their tags without
		// changing the tags, so switching modes keeps the chosen instants.
		rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data.isAll_day()) {
					data.setAll_day(false);
					starttv.setText(TimeUtil.getDateWeekTime((Long) starttv.getTag()));
					endtv.setText(TimeUtil.getDateWeekTime((Long) endtv.getTag()));
				} else {
					starttv.setText(TimeUtil.getDateWeek((Long) starttv.getTag()));
					endtv.setText(TimeUtil.getDateWeek((Long) endtv.getTag()));
					data.setAll_day(true);
				}
				// Clicking a checked RadioButton does not uncheck it on its own, so its state is
				// forced to match the flag on every click.
				rb.setChecked(data.isAll_day());
			}
		});
		// Date-only text matches the all-day default that defultData sets.
		starttv.setText(TimeUtil.getDateWeek(data.getStartTime()));
		starttv.setTag(data.getStartTime());
		endtv.setText(TimeUtil.getDateWeek(data.getEndTime()));
		endtv.setTag(data.getEndTime());
		EditTextUtil.setEditTextSize(tv, contentet);
	}

	/**
	 * Default request: whole day, starting now and ending one hour later; at 09:30 the end is
	 * 10:30, and both show the same date in all-day mode.
	 */
	private void defultData() {
		data = new ApproveData();
		data.setAll_day(true);
		data.setStartTime(getDefaultStartTime().getTimeInMillis());
		data.setEndTime(getDefaultEndTime().getTimeInMillis());
	}

	private Calendar getDefaultStartTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar;
	}

	private Calendar getDefaultEndTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		return calendar;
	}

	private void updateMessage() {
		RequestListener<ApproveSelectedResult> listener = new RequestListener<ApproveSelectedResult>() {
			@Override
			public void success(@NonNull ApproveSelectedResult result) {
				hideProgBar();
				// Only a new request preselects the first type, which also sets the tag that
				// rightBtn checks; in edit mode the type comes from getEditMsg.
				selecteds = result.getResObjs();
				if (StringUtil.isBlank(come)) {
					if (!selecteds.isEmpty()) {
						typetv.setText(selecteds.get(0).getName());
						typetv.setTag(selecteds.get(0).getId());
					}
				}
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				hideProgBar();
				Util.sendToast(ApproveLeaveActivity.this, errorMsg);
			}
		};
		showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> params = new HashMap();
		params.put("token", token);
		params.put("selectPid", keyId);
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
		networkHelper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.GET_WORKFLOW_SELECTSUBS, params,
				this);
	}

	private void getFlowUsers() {
		RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				hideProgBar();
				try {
					// A result of 0 means the message holds the flow text; any other code leaves
					// tv_flow unchanged.
					if (result.getResult() == 0) {
						tv_flow.setText(result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				hideProgBar();
				Util.sendToast(ApproveLeaveActivity.this, getString(R.string.error_message));
			}
		};
		showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> params = new HashMap();
		params.put("token", token);
		params.put("workFlowId", keyId);
		params.put("type", "1");
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
		networkHelper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.GET_FLOW_CHART, params, this);
	}

	private void saveMessage(String fromData) {
		RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {

			@Override
			public void success(@NonNull BaseResult result) {
				hideProgBar();
				try {
					// When opened from a message, the approval list screen is opened; in every
					// success case the result is RESULT_OK and this screen finishes.
					if (StringUtil.isNotBlank(from) && from.equals("message")) {
						JumpToActivity(ApproveActivity_.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				hideProgBar();
				Util.sendToast(ApproveLeaveActivity.this, errorMsg);
			}
		};
		showProgBar(getString(R.string.public_account_loading_title), false);
		Map<String, String> params = new HashMap();
		params.put("type", "0");
		params.put("workflowId", keyId);
		params.put("fromData", fromData);
		// Edit mode sends the request id and deleted server names; "a.jpg,b.pdf," is sent as
		// "a.jpg,b.pdf".
		if (StringUtil.isNotBlank(come)) {
			params.put("requestId", requestId);
			if (StringUtil.isNotBlank(deleteUrl.toString())) {
				params.put("deleteUrl", deleteUrl.substring(0, deleteUrl.length() - 1));
			}
		}
		Map<String, List<java.io.File>> fileMap = null;
		// Only newly added local images are uploaded as picUpload; the map stays null when there
		// are none.
		if (!imagesNew.isEmpty()) {
			fileMap = new HashMap<String, List<java.io.File>>();
			List<java.io.File> list = new ArrayList<java.io.File>();
			for (String string : imagesNew) {
				java.io.File file = new java.io.File(string);
				list.add(file);
			}
			fileMap.put("picUpload", list);
		}
		Map<String, List<java.io.File>> attMap = null;
		// New attachments go as docUpload, with the map left null when the list is empty.
		if (!attachmentsNew.isEmpty()) {
			attMap = new HashMap<String, List<java.io.File>>();
			List<java.io.File> list = new ArrayList<java.io.File>();
			for (FileAttachment attachment : attachmentsNew) {
				java.io.File file = new java.io.File(attachment.getUrl());
				list.add(file);
			}
			attMap.put("docUpload", list);
		}
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);

		networkHelper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.SAVE_WORKFLOW, null, fileMap,
				attMap, params, this);
	}

	/**
	 * Shows the leave types in a bottom-aligned, full-width dialog offset by the title height; a
	 * pick stores the name as text and the id as tag.
	 */
	private void dialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.activity_approval_leave_dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		Display d = getWindowManager().getDefaultDisplay();
		// 设置对话框与布局
		params.x = 0;
		params.y = (int) getResources().getDimension(R.dimen.title_height);
		params.alpha = 0.95f;
		params.width = d.getWidth();
		ListView listview = (ListView) dialog.findViewById(R.id.approval_leave_dialog_listview);
		approveAdapter = new ApproveAdapter(ApproveLeaveActivity.this, selecteds);
		listview.setAdapter(approveAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				typetv.setText(selecteds.get(position).getName());
				typetv.setTag(selecteds.get(position).getId());
			}
		});
		dialog.show();
	}

	DeleteDialog.Dialogcallback dialogcallback = new DeleteDialog.Dialogcallback() {

		@Override
		public void dialogdo(Object path, int type) {
			// Removes every entry in images equal to the path; a local path (no "http") is also
			// dropped from imagesNew, while a server URL adds its last segment to deleteUrl, so
			// "…/files/a.jpg" appends "a.jpg,".
			if (type == 0) {
				String pathStr = (String) path;
				Iterator<String> iterator = images.iterator();
				while (iterator.hasNext()) {
					String image = iterator.next();
					if (image.equals(pathStr)) {
						if (!pathStr.contains("http")) {
							imagesNew.remove(pathStr);
						} else {
							deleteUrl.append(getLastSlashStr(pathStr) + ",");
						}
						iterator.remove();
					}
				}
				reGridView();
			} else if (type == 1) {
				// Attachments match by URL; local ones leave attachmentsNew, server ones leave
				// attachmentsOld and add their last segment to deleteUrl.
				FileAttachment attachment = (FileAttachment) path;
				Iterator<FileAttachment> iterator = attachmentsAll.iterator();
				while (iterator.hasNext()) {
					FileAttachment item = iterator.next();
					if (item.getUrl().equals(attachment.getUrl())) {
						if (!attachment.getUrl().contains("http")) {
							attachmentsNew.remove(attachment);
						} else {
							attachmentsOld.remove(attachment);
							deleteUrl.append(getLastSlashStr(attachment.getUrl()) + ",");
						}
						iterator.remove();
					}
				}
				// 处理添加过的文件
				Iterator<File> fileIterator = datas.iterator();
				while (fileIterator.hasNext()) {
					File file = fileIterator.next();
					if (file.getFilePath().equals(attachment.getUrl())) {
						fileIterator.remove();
					}
				}
				fileAdapter.setObjects(attachmentsAll);
				fileAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Offers three sources: file browser, image picker and camera.
	 */
	private void dialogChoose() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.activity_file_dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);

		Display d = getWindowManager().getDefaultDisplay();
		// 设置对话框与布局
		params.x = 0;
		params.y = (int) getResources().getDimension(R.dimen.title_height);
		params.alpha = 0.95f;
		params.width = d.getWidth();

		RelativeLayout trelat_photo = (RelativeLayout) dialog.findViewById(R.id.file_dialog_photo);
		RelativeLayout trelat_image = (RelativeLayout) dialog.findViewById(R.id.file_dialog_image);
		RelativeLayout trelat_file = (RelativeLayout) dialog.findViewById(R.id.file_dialog_file);

		trelat_file.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The file option checks only the image count and passes it as "size" to the file
				// browser, whose result returns under request code 6.
				if (images.size() == 9) {
					ToastUtils.sendSuccessVToast(R.string.files_on_line);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("size", images.size());
					JumpToActivityforResult(FileBrowserActivity_.class, bundle, 6);
				}
				dialog.dismiss();
			}
		});

		trelat_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getSize gives the free slots; the picker is limited to that many and returns
				// under request code 3.
				if (getSize() <= 0) {
					dialog.dismiss();
					ToastUtils.sendSuccessVToast(R.string.files_on_line);
				} else {
					// 图片选择
					Intent intent = new Intent(ApproveLeaveActivity.this, MultiImageSelectorActivity.class);
					// 是否显示拍摄图片
					intent.putExtra("show_camera", false);
					// 最大可选择图片数量
					intent.putExtra("max_select_count", getSize());
					// 选择模式
					intent.putExtra("select_count_mode", 1);
					// 默认选择
					if (mSelectPath != null && mSelectPath.size() > 0) {
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, 3);
					dialog.dismiss();
				}
			}
		});

		trelat_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getSize() <= 0) {
					dialog.dismiss();
					ToastUtils.sendSuccessVToast(R.string.files_on_line);
				} else {
					startCamera();
					dialog.dismiss();
				}
			}

		});
		dialog.show();
	}

	/**
	 * A captured image is added to both lists, so it is shown and later uploaded as a new image.
	 */
	@Override
	protected void onSelectImage(java.io.File imageFile) {
		super.onSelectImage(imageFile);
		String filePath = imageFile.getPath();
		Util.print("filePath:  " + filePath);
		images.add(filePath);
		imagesNew.add(filePath);
		reGridView();
	}

	/**
	 * Nine slots are shared by images and picked files; 3 images and 2 files leave 4, and a result
	 * of zero or less blocks the image and camera options.
	 */
	private int getSize() {
		int size = 9;
		if (!images.isEmpty()) {
			size = 9 - images.size();
		}
		if (!datas.isEmpty()) {
			size = size - datas.size();
		}

		return size;
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	public java.io.File tempFile;

	@Override
	public java.io.File createTempImageFile() {
		// Prefers the file from getPicSaveFile and falls back to getTempPhotoFile when that is
		// null; the result is also kept in tempFile.
		tempFile = FileUtil.getPicSaveFile();
		if (tempFile == null) {
			tempFile = FileUtil.getTempPhotoFile();
		}
		return tempFile;
	}

	private boolean isFile(String path, List<File> list) {
		if (list == null || list.isEmpty()) {
			return false;
		}
		for (File objects : list) {
			if (objects.getFilePath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works on a copy of datas, rebuilding new attachments from scratch so repeated returns do not
	 * duplicate them; old ones stay first in the combined list.
	 */
	private void reFileGridView() {
		List<File> list = new ArrayList<File>(datas);
		attachmentsNew.clear();
		attachmentsAll.clear();
		if (!list.isEmpty()) {
			for (File records : list) {
				FileAttachment attachment = new FileAttachment();
				attachment.setDocName(records.getName());
				attachment.setUrl(records.getFilePath());
				attachmentsNew.add(attachment);
			}
		}
		attachmentsAll.addAll(attachmentsOld);
		attachmentsAll.addAll(attachmentsNew);
		fileAdapter.setObjects(attachmentsAll);
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3: // 注意上个页面startActivityForResult的requestCode要一致
					ArrayList<String> selectPath = data
							.getStringArrayListExtra("select_result");
					// Paths already in imagesNew are dropped so reselecting an image does not add
					// it twice.
					Iterator<String> iterator = selectPath.iterator();
					while (iterator.hasNext()) {
						String path = iterator.next();
						if (selected(path)) {
							iterator.remove();
						}
					}
					if (selectPath != null && !selectPath.isEmpty()) {
						imagesNew.addAll(selectPath);
						images.addAll(selectPath);
					}
					reGridView();

					break;
				case 6:
					// Attachments are rebuilt from datas, which holds the files picked in the
					// browser.
					reFileGridView();
					break;
			}

		}

	}

	/**
	 * Linear scan of imagesNew; false when that list is null or empty.
	 */
	private boolean selected(String path) {
		if (imagesNew == null || imagesNew.isEmpty()) {
			return false;
		}
		for (String string : imagesNew) {
			if (string.equals(path)) {
				return true;
			}
		}
		return false;
	}

	private void getEditMsg() {
		RequestListener<EditQjDetailResult> listener = new RequestListener<EditQjDetailResult>() {
			@Override
			public void success(@NonNull EditQjDetailResult result) {

				EditQjDetail editQjDetail = result.getResObj();
				EditQJMain main = editQjDetail.getMain();
				// Only the last step of the operator chain is shown; "A>B>C" shows "C".
				if (editQjDetail.getOperators().contains(">")) {
					String[] arr = editQjDetail.getOperators().split(">");
					tv_flow.setText(arr[arr.length - 1]);
				} else {
					tv_flow.setText(editQjDetail.getOperators());
				}
				contentet.setText(main.getMark());
				et.setText(main.getDays() + "");
				typetv.setText(main.getHolidayTypeName());
				typetv.setTag(main.getHolidayTypeId());
				// The saved all-day flag chooses the text format and is copied into data so the
				// pickers and the toggle match it.
				if (!main.isAllDay()) {
					data.setAll_day(false);
					starttv.setText(TimeUtil.getDateWeekTime(main.getStartTime()));
					endtv.setText(TimeUtil.getDateWeekTime(main.getEndTime()));
				} else {
					starttv.setText(TimeUtil.getDateWeek(main.getStartTime()));
					endtv.setText(TimeUtil.getDateWeek(main.getEndTime()));
					data.setAll_day(true);
				}
				// Tags get the raw saved times regardless of mode, since rightBtn and the pickers
				// read them.
				starttv.setTag(main.getStartTime());
				endtv.setTag(main.getEndTime());
				rb.setChecked(data.isAll_day());

				// picUrl is a comma-separated list that replaces the shown images; entries
				// containing "http" are treated as server images when deleted.
				if (StringUtil.isNotBlank(main.getPicUrl())) {
					images.clear();
					if (main.getPicUrl().contains(",")) {
						String[] strings = main.getPicUrl().split(",");
						for (int i = 0; i < strings.length; i++) {
							images.add(strings[i]);
						}
					} else {
						images.add(main.getPicUrl());
					}
					imaeAdapter.setObjects(images);
					imaeAdapter.notifyDataSetChanged();
				}
				// docUrl is parsed into attachmentsOld, which is then appended to the shown list.
				if (!StringUtil.isBlank(main.getDocUrl())) {
					cutFileName(main.getDocUrl());
					attachmentsAll.addAll(attachmentsOld);
					fileAdapter.setObjects(attachmentsAll);
					fileAdapter.notifyDataSetChanged();
				}
				hideProgBar();
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				hideProgBar();
				Util.sendToast(ApproveLeaveActivity.this, errorMsg);
			}
		};
		showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> params = new HashMap();
		params.put("token", token);
		params.put("requestId", requestId);
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
		networkHelper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.GET_EDIT_MSG, params, this);
	}

	/**
	 * docUrl is a JSON object of name to URL; {"plan.pdf":"…/d/plan.pdf"} yields one attachment
	 * named plan.pdf with that URL.
	 */
	private List<FileAttachment> cutFileName(String docUrl) {
		Map<?, ?> map = JSONUtils.fromJson(docUrl, Map.class);
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			FileAttachment attachment = new FileAttachment();
			attachment.setDocName(entry.getKey().toString());
			attachment.setUrl(entry.getValue().toString());
			attachmentsOld.add(attachment);
		}
		return attachmentsOld;
	}

	@Override
	public String getLastSlashStr(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
