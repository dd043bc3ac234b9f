/*
 * Builds an expense reimbursement form that the user fills in and submits as a workflow request,
 * either new or as an edit of an existing request. Setup reads the intent extras, fills default
 * times and department, and starts network loads for the expense types, the approval flow text
 * and, when a requestId is given, the saved request. Pickers return through onActivityResult by
 * request code (3 images, 5 department, 6 files, 7 cost details) and update shared state such as
 * deptNo, costDetails and the inherited image and attachment lists. On submit, rightBtn validates
 * the form and reconciles the detail total with the entered amount. save then serialises
 * ReimbursementData to JSON, and saveMessage uploads it with the new files.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.ApproveAdapter;
import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.ApproveSelected;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.file.FileBrowserActivity_;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectOneEntDeptActivity_;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.ApproveSelectedResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CostReplyDetail;
import com.zallevan.virsical.protocol.result.EditReimbursementResult;
import com.zallevan.virsical.protocol.send.ReimbursementData;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The generated subclass wires the annotated views and click handlers, so navigation elsewhere
 * targets the underscore class rather than this one.
 */
@EActivity(R.layout.activity_approval_reimbursement)
public class ApproveReimbursementActivity extends ApproveBaseActivty {

	@ViewById(R.id.dept_ly)
	RelativeLayout deptly;
	@ViewById(R.id.dept_value)
	TextView depttv;
	@ViewById(R.id.type_ly)
	RelativeLayout typely;
	@ViewById(R.id.type_value)
	TextView typetv;
	@ViewById(R.id.start_ly)
	RelativeLayout startly;
	@ViewById(R.id.start_value_tv)
	TextView starttv;
	@ViewById(R.id.end_ly)
	RelativeLayout endly;
	@ViewById(R.id.end_value_tv)
	TextView endtv;
	@ViewById(R.id.cost_ly)
	RelativeLayout costLy;
	@ViewById(R.id.cost_value_et)
	EditText costEt;
	@ViewById(R.id.detail_ly)
	RelativeLayout detailly;
	@ViewById(R.id.detail_value)
	TextView detailtv;
	@ViewById(R.id.attachment_ly)
	RelativeLayout relat_file;
	@ViewById(R.id.gv_activity_approval_leave_img)
	NoScrollGridView gv_img;
	@ViewById(R.id.gv_activity_approval_leave_ass)
	NoScrollListView gv_ass;
	@ViewById(R.id.approval_process_type)
	TextView tv_flow;
	@ViewById(R.id.content_et)
	EditText contentet;
	// 剩余字数
	@ViewById(R.id.content_count_tv)
	TextView countTv;

	/**
	 * Department id without the "001" prefix that save adds; rightBtn refuses to submit while it
	 * is blank.
	 */
	private String deptNo;
	private Dialog dialog;
	ArrayList<String> mSelectPath;
	/**
	 * Two digits after the point, as the comment beside it says.
	 */
	private static final int DECIMAL_DIGITS = 1;// 小数的位数

	public File tempFile;
	private List<ContactsUser> contacts;
	/**
	 * Static, so the workflow id read from the "mid" extra stays shared by all instances of this
	 * screen until another one overwrites it.
	 */
	private static String keyId = "";
	ApproveAdapter approveAdapter;
	/**
	 * A non-blank "come" extra marks edit mode: the title becomes edit, no type is preselected,
	 * and saveMessage sends requestId and deleteUrl.
	 */
	private String come;
	/**
	 * Running decimal total of the cost detail amounts, kept as a string so BigDecimal adds it
	 * without float rounding; rightBtn and showDetails reset it to "0" before summing.
	 */
	private String sum = "0";

	/**
	 * Expense type choices filled by updateMessage; the type dialog lists them and writes the
	 * chosen id into typetv's tag.
	 */
	List<ApproveSelected> selecteds = new ArrayList<ApproveSelected>();
	List<CostReplyDetail> costDetails = new ArrayList<CostReplyDetail>();
	/**
	 * One request body reused for every submit; save overwrites its main fields each time before
	 * serialising.
	 */
	ReimbursementData data = new ReimbursementData();
	private String filenameTemp;
	private String requestId;
	private String token = "";
	/**
	 * Equal to "message" when opened from a message, in which case a successful save opens the
	 * approval list before finishing.
	 */
	private String from;

	@AfterViews
	void initViews() {
		// The base class's selected-file list may hold entries from an earlier form, and getSize
		// counts them against the nine-item limit, so it starts empty.
		if (!datas.isEmpty()) {
			datas.clear();
		}
		come = getIntent().getStringExtra("come");
		from = getIntent().getStringExtra("from");
		contacts = new ArrayList<ContactsUser>();
		imaeAdapter = new MsgImaeAdapter(this);
		gv_img.setAdapter(imaeAdapter);
		fileAdapter = new FileListAdapter(this);
		gv_ass.setAdapter(fileAdapter);
		keyId = getIntent().getStringExtra("mid");
		requestId = getIntent().getStringExtra("requestId");

		// initToolBar must run after the intent extras are read, because it branches on come and
		// requestId and its requests send keyId.
		initToolBar();

		// initData gives starttv and endtv their Long tags; setDateTime and save unbox those tags
		// and would fail without them.
		initData();

		// 小数位控制
		EditTextUtil.setPricePoint(costEt, this);

		// The default department is the current user's own, or the result of getDeptById("") when
		// the user has no department.
		ContactsUser user = ContactsCacheManager.getInstance().
				getContactById(PrefName.getCurrUserId());
		// Any failure in the cache lookup is only printed, which leaves deptNo null so rightBtn
		// later asks the user to choose a department.
		try {
			if (user == null || StringUtil.isBlank(user.getDeptId())) {
				depttv.setText(R.string.all_company);
				ContactsDept dept = ContactsCacheManager.getInstance()
						.getDeptById("");
				deptNo = dept.getDeptId();
			} else {
				ContactsDept dept = ContactsCacheManager.getInstance()
						.getDeptById(user.getDeptId());
				depttv.setText(dept.getName());
				deptNo = dept.getDeptId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initToolBar() {
		token = PrefName.getToken();
		showToolbarRightBtn(R.string.btn_submit, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rightBtn();

			}
		});

		// A new form loads the approval flow text here; an edit instead takes it from the
		// operators field in getEditMsg.
		if (StringUtil.isBlank(come)) {
			getFlowUsers();
			setToolbarTitle(R.string.reimbursement);
		} else {
			setToolbarTitle(R.string.edit);
		}
		clickDelFuJian();
		// The type list is requested on the main thread, and its reply only preselects the first
		// type when the form is not in edit mode.
		BaseApplication.doInMain(new Runnable() {

			@Override
			public void run() {
				updateMessage();
			}
		});

		// Only an existing request has saved values to load, so getEditMsg runs only when a
		// requestId was passed.
		if (StringUtil.isBlank(requestId)) {
			return;
		}
		getEditMsg();
	}

	/**
	 * Tapping an image or attachment opens the shared delete dialog; mode 0 passes the image path
	 * and mode 1 the attachment, and dialogcallback handles the result.
	 */
	private void clickDelFuJian() {
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String delUrl = images.get(position);
				DeleteDialog.INSTANCE.dialog(0, ApproveReimbursementActivity.this, delUrl,
						dialogcallback);

			}
		});

		gv_ass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes attachmentsAll, which lists the old server attachments
				// first and then the new local ones.
				FileAttachment attachment = attachmentsAll
						.get(position);
				DeleteDialog.INSTANCE.dialog(1, ApproveReimbursementActivity.this, attachment,
						dialogcallback);
			}
		});
	}

	@Click(2131296411)
	void flowChart() {
		Bundle bundle = new Bundle();
		// The flow chart screen gets the same workflow id and, when editing, the requestId.
		bundle.putString("mid", keyId);
		if (StringUtil.isNotBlank(requestId)) {
			bundle.putString("requestId", requestId);
		}
		JumpToActivity(FlowChartActivity_.class, bundle);
	}

	@Click(R.id.type_ly)
	void selectType() {
		dialog();
	}

	@Click(R.id.dept_ly)
	void selectDept() {
		Bundle bundle = new Bundle();
		// Request code 5 is matched in onActivityResult, which reads the chosen department from
		// the "con" extra.
		bundle.putString("flag", "have_group");
		JumpToActivityforResult(SelectOneEntDeptActivity_.class, bundle,
		        5);
	}

	@Click(R.id.start_ly)
	void startTimetv() {
		setDateTime(starttv);
	}

	@Click(R.id.end_ly)
	void endTimetv() {
		setDateTime(endtv);
	}

	/**
	 * 费用分摊
	 */
	@Click(R.id.cost_ly)
	void setDayNumber() {

		// Tapping anywhere on the amount row focuses the field, shows the keyboard and puts the
		// cursor after any text.
		costEt.requestFocus();
		Util.showKeyboardNew(costEt, this);
		String textVal = costEt.getText().toString();
		if (StringUtil.isNotBlank(textVal)) {
			costEt.setSelection(textVal.length());
		}
	}
	@Click(R.id.detail_ly)
	void costDetailClick() {
		Bundle bundle = new Bundle();
		// The current detail list goes to the detail editor, and request code 7 brings back the
		// edited list in the same "list" extra.
		bundle.putSerializable("list", (Serializable) costDetails);
		JumpToActivityforResult(CostDetailActivity_.class, bundle,
				7);
	}

	@Click(2131296442)
	void accessoryClick() {
		dialogChoose();
	}

	/**
	 * Checks run in this order: content, then amount, then department, then type. Text that is
	 * not a number parses to nothing, so money stays 0 and the form is rejected as an invalid
	 * value.
	 */
	private void rightBtn() {
		float money = 0;
		try {
			// A parse failure leaves money at 0, which the amount check below rejects.
			money = Float.parseFloat(costEt.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (StringUtil.isBlank(contentet.getText().toString().trim())) {
			contentet.setError(getString(R.string.fill_in_content));
			return;
		}
		if (money == 0) {
			Util.sendToast(this, getString(R.string.enter_valid_value));
			return;
		}
		if (StringUtil.isBlank(deptNo)) {
			Util.sendToast(this, getString(R.string.choose_dept));
			return;
		}
		if (null == typetv.getTag()) {
			Util.sendToast(this, getString(R.string.enter_valid_value));
			return;
		}
		// The total is rebuilt from zero on each submit; with details "12.5" and "7.5", bigAdd
		// gives "12.5" and then "20.0".
		sum = "0";
		String costValue = costEt.getText().toString().trim();
		if (!costDetails.isEmpty() && costDetails.size() > 0) {
			detailtv.setText("" + costDetails.size());
			for (int i = 0; i < costDetails.size(); i++) {
				sum = ApproveReimbursementActivity.this.bigAdd(sum,
						costDetails.get(i).getMoney());
			}
			// compareTo ignores scale, so a total of "20.0" matches an entered "20"; a mismatch
			// asks the user to confirm, and confirming replaces the amount with the detail total
			// before saving.
			if (ApproveReimbursementActivity.this.bigCompare(sum, costValue) != 0) {
				new AlertDialog.Builder(ApproveReimbursementActivity.this)
						.setMessage(
								getString(R.string.money_not_consistent))
						.setPositiveButton(
								getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										costEt.setText(sum);
										save();
									}
								})
						.setNegativeButton(getString(R.string.cancel), null)
						.create().show();
			} else {
				// Submits straight away when the details match the amount or when there are no
				// details.
				save();
			}
		} else {
			save();
		}
	}

	/**
	 * The start and end tags hold epoch milliseconds as Long. rightBtn has checked that typetv
	 * carries a tag from updateMessage, the type dialog or getEditMsg.
	 */
	private void save() {
		data.getMain().setMark(contentet.getText().toString());
		// End is read before start, but both are set before they are compared, so the order does
		// not matter.
		data.getMain().setEndTime(Long.parseLong(endtv.getTag().toString()));
		data.getMain().setStartTime(Long.parseLong(starttv.getTag().toString()));
		// Stopping here leaves the form open so the user can fix the times; nothing is sent.
		if (data.getMain().getEndTime() < data.getMain().getStartTime()) {
			Util.sendToast(this, getString(R.string.endtime_greater_starttime));
			return;
		}

		// The amount is parsed again from the field, which may now hold the detail total written
		// by the confirm dialog.
		data.getMain().setMoney(Float.parseFloat(costEt.getText().toString()));
		data.getMain().setState(0);
		data.getMain().setExpense_type(typetv.getTag().toString());
		data.getMain().setCcFixPersons("");
		data.getMain().setAttach("");
		data.setDetail(costDetails);
		// The department goes out with a "001" prefix, for example "001" + "42" = "00142";
		// getEditMsg removes the same prefix when it reads the department back.
		data.getMain().setDepartment("001" + deptNo);
		data.getMain().setDeptName(depttv.getText().toString());

		String formData = JSONUtils.toJsonString(data);
		System.out.println("json " + formData);
		saveMessage(formData);
	}

	/**
	 * Same steps as setDateTime: it seeds the picker from the view's Long tag and writes the
	 * picked time back to both the text and the tag.
	 */
	private void setTime(final TextView text) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) text.getTag());
		DateTimePickerDialog dialog = new DateTimePickerDialog(ApproveReimbursementActivity.this, calendar, true,
				new DateTimePickerDialog.ValueSetCallback() {
					@Override
					public void setValue(Calendar calendar) {
						text.setText(TimeUtil.getDateWeek(calendar
								.getTimeInMillis()));
						text.setTag(calendar.getTimeInMillis());
					}
				});
		dialog.show();
	}

	/**
	 * The tag is cast to long, so the view must already hold a Long epoch time, set by initData or
	 * getEditMsg; the picker callback keeps text and tag in step for save.
	 */
	private void setDateTime(final TextView text) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) text.getTag());
		DateTimePickerDialog dialog = new DateTimePickerDialog(ApproveReimbursementActivity.this, calendar, true,
				new DateTimePickerDialog.ValueSetCallback() {
					@Override
					public void setValue(Calendar calendar) {
						text.setText(TimeUtil.getDateWeek(calendar
								.getTimeInMillis()));
						text.setTag(calendar.getTimeInMillis());
					}
				});
		dialog.show();
	}

	private void initData() {
		// Each default is computed twice, so the text and the tag can differ by the milliseconds
		// between the two calls.
		starttv.setText(TimeUtil.getDateWeek(getDefaultStartTime()));
		starttv.setTag(getDefaultStartTime());
		endtv.setText(TimeUtil.getDateWeek(getDefaultEndTime()));
		endtv.setTag(getDefaultEndTime());
		EditTextUtil.setEditTextSize(countTv, contentet);

	}

	private long getDefaultStartTime() {
		Calendar rightNow = Calendar.getInstance();
		return rightNow.getTimeInMillis();
	}

	private long getDefaultEndTime() {
		Calendar rightNow = Calendar.getInstance();
		// The default end is one hour after now, so a form left unchanged passes the
		// end-before-start check in save.
		rightNow.add(Calendar.HOUR_OF_DAY, 1);
		return rightNow.getTimeInMillis();
	}

	private void updateMessage() {
		RequestListener listener = new RequestListener<ApproveSelectedResult>() {
			@Override
			public void success(@NonNull ApproveSelectedResult result) {
				hideProgBar();
				// The whole type list is replaced by the server's list, which both the type dialog
				// and the preselection read.
				selecteds = result.getResObjs();
				if (StringUtil.isBlank(come) && !selecteds.isEmpty()) {
					typetv.setText(selecteds.get(0).getName());
					typetv.setTag(selecteds.get(0).getId());

				}
			}

			@Override
			public void onError(String errorCode, String message) {
				hideProgBar();
				Util.sendToast(ApproveReimbursementActivity.this,
						message);
			}
		};
		showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", token);
		parameters.put("selectPid", keyId);
		ObjectNetworkHelper helper = new ObjectNetworkHelper(
		        listener);
		helper.sendPostRequest(ServerUrlType.WKF.getUrl()
		        + AppSession.GET_WORKFLOW_SELECTSUBS, parameters,
		        ApproveReimbursementActivity.this);
	}

	private void getFlowUsers() {
		// 获取审批流程图
		RequestListener listener = new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				hideProgBar();
				// The flow text is shown only when the result code is 0; any other code leaves the
				// field unchanged.
				if (result.getResult() == 0) {
					tv_flow.setText(result.getMsg());
				}
			}

			@Override
			public void onError(String errorCode, String message) {
				hideProgBar();
				Util.sendToast(message);
			}
		};

		showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", token);
		parameters.put("workFlowId", keyId);
		parameters.put("type", "1");
		ObjectNetworkHelper helper = new ObjectNetworkHelper(
		        listener);
		helper.sendPostRequest(ServerUrlType.WKF.getUrl()
		        + AppSession.GET_FLOW_CHART, parameters,
		        ApproveReimbursementActivity.this);
	}

	private void saveMessage(String json) {
		RequestListener listener = new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				hideProgBar();
				// On success the result is RESULT_OK and the screen closes; when it was opened
				// from a message it first opens the approval list.
				if (StringUtil.isNotBlank(from) && from.equals("message")) {
					JumpToActivity(ApproveActivity_.class);
				}
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(String errorCode, String message) {
				hideProgBar();
				Util.sendToast(ApproveReimbursementActivity.this,
						message);
			}
		};
		// The progress bar is shown with a second argument of false here, unlike the loading
		// calls.
		showProgBar(getString(R.string.public_account_loading_title), false);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("type", "0");
		parameters.put("workflowId", keyId);
		parameters.put("fromData", json);
		// Only an edit sends requestId and the pending deletions; the last character of deleteUrl
		// is dropped before sending.
		if(!StringUtil.isBlank(come)){
			parameters.put("requestId", requestId);
			if (StringUtil.isNotBlank(deleteUrl.toString())) {
				parameters.put("deleteUrl", deleteUrl.substring(0,
						deleteUrl.length() - 1));
			}
		}
		// Only images added in this session are uploaded, as files under "picUpload"; the map
		// stays null when there are none.
		Map<String, List<File>> picAttach = null;
		if (!imagesNew.isEmpty()) {
			picAttach = new HashMap<>();
			List<File> filesImages = new ArrayList<>();
			for (String file : imagesNew) {
				filesImages.add(new File(file));
			}
			picAttach.put("picUpload", filesImages);
		}

		// Likewise, only new local attachments are uploaded, under "docUpload", using each
		// attachment's url as a file path.
		Map<String, List<File>> docAttach = null;
		if (!attachmentsNew.isEmpty()) {
			docAttach = new HashMap<>();
			List<File> filesImages = new ArrayList<>();
			for (FileAttachment file : attachmentsNew) {
				filesImages.add(new File(file.getUrl()));
			}
			docAttach.put("docUpload", filesImages);
		}
		ObjectNetworkHelper helper = new ObjectNetworkHelper(
		        listener);
		helper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl()
		        + AppSession.SAVE_WORKFLOW, null, picAttach, docAttach, parameters,
		        ApproveReimbursementActivity.this);

	}

	// 类型选择dialog
	private void dialog() {
		// Bottom sheet listing selecteds; tapping a row closes it and sets the type's name as text
		// and its id as tag, the tag being what rightBtn checks and save sends.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.activity_approval_leave_dialog);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		// The offset, alpha and width are set on the window's attribute object, which it shares
		// with the dialog window.
		window.setGravity(Gravity.BOTTOM);
		// 获取屏幕宽、高用
		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		lp.x = 0;// 新位置X坐标
		lp.y = (int) getResources().getDimension(R.dimen.title_height);// 新位置Y坐标
		lp.alpha = 0.95f; // 透明度
		lp.width = d.getWidth(); // 宽度

		ListView listview = (ListView) dialog
				.findViewById(R.id.approval_leave_dialog_listview);
		approveAdapter = new ApproveAdapter(this, selecteds);// 选中审批结果
		listview.setAdapter(approveAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				dialog.dismiss();
				typetv.setText(selecteds.get(position).getName());
				typetv.setTag(selecteds.get(position).getId());
			}
		});
		dialog.show();
	}
	private void dialogChoose() {
		// Centered chooser with three rows: file browser (request 6), gallery (request 3) and
		// camera.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.activity_file_dialog);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.CENTER);
		// 获取屏幕宽、高用
		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		lp.x = 0;// 新位置X坐标
		lp.y = (int) getResources().getDimension(R.dimen.title_height);// 新位置Y坐标
		lp.alpha = 0.95f; // 透明度
		lp.width = d.getWidth(); // 宽度

		RelativeLayout photo = (RelativeLayout) dialog
				.findViewById(R.id.file_dialog_photo);
		RelativeLayout image = (RelativeLayout) dialog
				.findViewById(R.id.file_dialog_image);
		RelativeLayout file = (RelativeLayout) dialog
				.findViewById(R.id.file_dialog_file);

		file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file row is blocked only when images holds exactly 9 entries, and passes the
				// current image count to the browser.
				if (images.size() == 9) {
					Util.sendToast(getString(R.string.files_on_line));
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("size", images.size());
					JumpToActivityforResult(
							FileBrowserActivity_.class,
							bundle,
							6);
				}
				dialog.dismiss();
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Gallery and camera both need at least one free slot from getSize; the gallery's
				// selection cap is that same number.
				if (getSize() <= 0) {
					dialog.dismiss();
					Util.sendToast(getString(R.string.files_on_line));
					return;
				}
				Intent intent = new Intent(
						ApproveReimbursementActivity.this,
						MultiImageSelectorActivity.class);
				// 是否显示拍摄图片
				intent.putExtra("show_camera",
						false);
				// 最大可选择图片数量
				intent.putExtra("max_select_count",
						getSize());
				// 选择模式
				intent.putExtra("select_count_mode",
						1);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra(
							"default_list",
							mSelectPath);
				}
				startActivityForResult(intent, 3);
				dialog.dismiss();
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getSize() <= 0) {
					dialog.dismiss();
					Util.sendToast(getString(R.string.files_on_line));
					return;
				}
				startCamera();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Nine slots shared by images and selected files: with 3 images and 2 files, 9 - 3 - 2 = 4
	 * remain; the result can be negative, which the callers treat as full.
	 */
	private int getSize() {
		int size = 9;
		if (!images.isEmpty()) {
			size = size - images.size();
		}
		if (!datas.isEmpty()) {
			size = size - datas.size();
		}
		return size;
	}

	/**
	 * 获取拍照出来的照片文件
	 */
	@Override
	public File createTempImageFile() {
		// Falls back to a temporary photo file when no save file is available.
		tempFile = FileUtil.getPicSaveFile();
		if (tempFile == null) {
			tempFile = FileUtil.getTempPhotoFile();
		}
		return tempFile;
	}
	/**
	 * Rebuilds the new-attachment list entirely from datas each time, so repeated browser returns
	 * do not add duplicates; attachmentsAll then lists old first and new after.
	 */
	private void reFileGridView() {
		// 把new添加进all里
		attachmentsNew.clear();
		attachmentsAll.clear();

		List<com.zallevan.virsical.approve.file.model.File> filetmp = new ArrayList<com.zallevan.virsical.approve.file.model.File>(datas);
		for (com.zallevan.virsical.approve.file.model.File file : filetmp) {
			FileAttachment at = new FileAttachment();
			at.setDocName(file.getName());
			at.setUrl(file.getFilePath());
			attachmentsNew.add(at);
		}
		attachmentsAll.addAll(attachmentsOld);
		attachmentsAll.addAll(attachmentsNew);
		// 更新数据
		fileAdapter.setObjects(attachmentsAll);
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSelectImage(File file) {
		// A camera photo is added to images, which is shown, and to imagesNew, which saveMessage
		// uploads.
		super.onSelectImage(file);
		String filePath = file.getPath();
		Util.print("filePath:  " + filePath);
		images.add(filePath);
		imagesNew.add(filePath);
		reGridView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 5:
				// 选择返回
				Bundle bundle = data.getExtras();
				ContactsDept dept = (ContactsDept) bundle.getSerializable("con");
				// The enterprise root is shown as the all-company label, but its id is still
				// stored as deptNo.
				if (dept.getName().equals(getString(R.string.enterprise_address_book))) {
					depttv.setText(R.string.all_company);
				} else {
					depttv.setText(dept.getName());
				}
				deptNo = dept.getDeptId();
				break;
			case 3:
				ArrayList<String> path = data
						.getStringArrayListExtra("select_result");
				// Paths already in imagesNew are removed first, so reselecting an image does not
				// add it twice.
				Iterator<String> iterator = path.iterator();
				while (iterator.hasNext()) {
					if (selected(iterator.next())) {
						iterator.remove();
					}
				}
				if (path != null && !path.isEmpty()) {
					images.addAll(path);
					imagesNew.addAll(path);
				}
				reGridView();
				break;
			case 6:
				// The browser result itself is not read; the attachment list is rebuilt from
				// datas.
				reFileGridView();
				// 更新数据
				break;
			case 7:
				// The returned list replaces costDetails, and showDetails updates the count and
				// checks the total against the amount.
				costDetails = (List<CostReplyDetail>) data
						.getSerializableExtra("list");
				showDetails();
				break;
			default:
				break;
		}
	}

	/**
	 * Linear scan of imagesNew for an exact path match; images loaded from the server are not in
	 * imagesNew, so they are not checked.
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

	private void showDetails() {
		sum = "0";
		String costValue = costEt.getText().toString().trim();
		// Same summing as in rightBtn, but confirming a mismatch only rewrites the amount and does
		// not submit.
		if (!costDetails.isEmpty() && costDetails.size() > 0) {
			detailtv.setText("" + costDetails.size());
			for (int i = 0; i < costDetails.size(); i++) {
				sum = bigAdd(sum, costDetails.get(i).getMoney());
			}
			if (bigCompare(sum, costValue) != 0) {
				new AlertDialog.Builder(ApproveReimbursementActivity.this)
						.setMessage(
								getString(R.string.money_not_consistent))
						.setPositiveButton(getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										costEt.setText(sum);
									}
								}).setNegativeButton(getString(R.string.cancel), null)
						.create().show();
			}
		} else {
			// An empty detail list shows a count of "0" and skips the comparison.
			detailtv.setText("0");
		}
	}

	/**
	 * Exact decimal addition of two numeric strings, for example "0.1" + "0.2" gives "0.3"; new
	 * BigDecimal throws NumberFormatException for text that is not a number.
	 */
	private String bigAdd(String value1, String value2) {
		BigDecimal bigValue1 = new BigDecimal(value1);
		BigDecimal bigValue2 = new BigDecimal(value2);
		return bigValue1.add(bigValue2).toString();
	}

	/**
	 * Returns -1, 0 or 1 by numeric value alone, so "20.0" and "20" compare equal.
	 */
	private int bigCompare(String value1, String value2) {
		BigDecimal bigValue1 = new BigDecimal(value1);
		BigDecimal bigValue2 = new BigDecimal(value2);
		return bigValue1.compareTo(bigValue2);
	}

	private void getEditMsg() {
		RequestListener listener = new RequestListener<EditReimbursementResult>() {
			@Override
			public void success(EditReimbursementResult result) {
				EditReimbursementResult.ReimbursementObj resObj = result.getResObj();
				EditReimbursementResult.ReimbursementObj.Main main = resObj.getMain();
				String operatorsName;
				// Only the last name in a ">"-separated chain is shown; for "A>B>C" the text
				// becomes "C".
				if (resObj.getOperators().contains(">")) {
					String operators[] = resObj.getOperators().split(">");
					operatorsName = operators[operators.length - 1];
					tv_flow.setText(operatorsName);
				} else {
					tv_flow.setText(resObj.getOperators());
				}
				contentet.setText(main.getMark());
				costEt.setText(main.getMoney()+"");
				depttv.setText(main.getDeptName());
				depttv.setTag(main.getDepartment());
				String department = main.getDepartment();
				// Removes the "001" prefix that save adds, so "00142" becomes "42"; a value
				// without the prefix is kept as it is.
				deptNo = department != null && department.startsWith("001")
						? department.substring(3) : department;
				typetv.setText(main.getExpenseTypeName());
				// Setting the type tag here lets rightBtn pass its type check without reopening
				// the dialog.
				typetv.setTag(main.getExpenseTypeId());
				starttv.setText(TimeUtil.getDateWeek(main.getStartTime()));
				starttv.setTag(main.getStartTime());
				endtv.setText(TimeUtil.getDateWeek(main.getEndTime()));
				endtv.setTag(main.getEndTime());
				if (StringUtil.isNotBlank(main.getPicUrl())) {
					images.clear();
					// Comma-separated picture urls become separate entries in images; none go into
					// imagesNew, so they are not uploaded again.
					if (main.getPicUrl().contains(",")) {
						String imag[] = main.getPicUrl().split(",");
						for (int i = 0; i < imag.length; i++) {
							images.add(imag[i]);
						}
					} else {
						images.add(main.getPicUrl());
					}
					imaeAdapter.setObjects(images);
					imaeAdapter.notifyDataSetChanged();
				}
				if (!StringUtil.isBlank(main.getDocUrl())) {
					// The doc field is a JSON object whose keys are parsed as file names and whose
					// values as urls; they are added as the old attachments.
					cutFileName(main.getDocUrl());
					attachmentsAll.addAll(attachmentsOld);
					fileAdapter.setObjects(attachmentsAll);
					fileAdapter.notifyDataSetChanged();
				}
				costDetails = resObj.getDetail();
				if (!costDetails.isEmpty()) {
					detailtv.setText("" + costDetails.size());
				} else {
					detailtv.setText("0");
				}
				// showDetails sets the count again and warns if the saved details do not add up to
				// the saved amount.
				showDetails();

				hideProgBar();
			}

			@Override
			public void onError(String errorCode, String message) {
				hideProgBar();
				Util.sendToast(ApproveReimbursementActivity.this,
						message);
			}
		};
		 showProgBar(getString(R.string.public_account_loading_title));
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", token);
		parameters.put("requestId", requestId);
		ObjectNetworkHelper helper = new ObjectNetworkHelper(
		        listener);
		helper.sendPostRequest(ServerUrlType.WKF.getUrl()
		        + AppSession.GET_EDIT_MSG, parameters,
		        ApproveReimbursementActivity.this);
	}

	/**
	 * 获取文件名,路径
	 */
	private List<FileAttachment> cutFileName(String docUrl) {
		// Each entry becomes one FileAttachment and is appended to attachmentsOld, which is also
		// what the method returns.
		Map<String,String> map = JSONUtils.fromJson(docUrl, Map.class);
		Set<Map.Entry<String, String>> sets = map.entrySet();
		Iterator<Map.Entry<String, String>> it =sets.iterator();
		while(it.hasNext()){
			FileAttachment attachment = new FileAttachment();
			Map.Entry<String, String> entry = it.next();
			attachment.setDocName(entry.getKey().toString());
			attachment.setUrl(entry.getValue().toString());
			attachmentsOld.add(attachment);
		}
		return attachmentsOld;
	}

	/**
	 * 获取最后一个"/"后面的字符串
	 */
	@Override
	public String getLastSlashStr(String url) {
		// Returns the text after the last "/", so "a/b/c.pdf" gives "c.pdf"; with no slash,
		// lastIndexOf returns -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1);
	}
	
	@Override
	protected boolean showToolBar() {
		return true;
	}
}
