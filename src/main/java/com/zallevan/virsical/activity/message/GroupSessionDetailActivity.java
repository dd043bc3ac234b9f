/*
 * Shows a group chat's details from a GroupInfo passed in the intent extra. It lets the user
 * browse and invite members, open attachments and notices, leave the group, or, as admin, rename
 * it, change admins, change the photo or dissolve it. The mutable group field is the state
 * everything shares: child screens get it as an extra and return an updated copy, and
 * onActivityResult swaps it in and refreshes only the views that changed. Each network action
 * shows the progress bar and hides it in its callbacks. The one exception is a successful leave or
 * dissolve, which finishes the screen instead.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.MessageAnnexActivity;
import com.zallevan.virsical.activity.message.groupnotice.GroupNoticeListActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.SessionDetailMembersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@EActivity(R.layout.activity_group_session_detail)
public class GroupSessionDetailActivity extends BaseSessionDetailActivity {
	/**
	 * One key used three ways: for the incoming extra, for extras sent to child screens, and for
	 * reading their results back.
	 */
	public static final String EXT_GROUP_INFO = "ext_group_info";

	@ViewById(R.id.groupMembers_gv)
	protected SessionDetailMembersGridView sessionDetailMembersGridView;
	@ViewById(R.id.all_members_layout)
	protected LinearLayout allMemberLayout;
	@ViewById(R.id.all_members_count)
	protected TextView allMembersCount;
	@ViewById(R.id.room_user_name_value)
	protected TextView groupNameTv;
	@ViewById(R.id.room_user_exit_button)
	protected RelativeLayout exitLy;
	@ViewById(R.id.room_user_exit_tv)
	protected TextView exitTv;
	@ViewById(R.id.room_user_manage_value)
	protected TextView adminTv;
	@ViewById(R.id.room_user_group_img)
    protected LinearLayout changePhotoLayout;
	@ViewById(R.id.image_change)
	protected ImageView photoIv;

	/**
	 * These codes let onActivityResult tell apart which child screen is returning.
	 */
	private static final int REQUEST_CODE_UPDATE_MEMBERS = 6;
	private static final int REQUEST_CODE_SELECT_ADD_MEMBERS = 7;
	private static final int REQUEST_CODE_CHANGE_GROUP_NAME = 10;
	private static final int REQUEST_CODE_CHANGE_GROUP_ADMIN = 11;

	@NonNull
	private GroupInfo group;

	public static void start(Activity act, GroupInfo g, int requestCode) {
		// Targets the generated subclass, so the annotated views and click bindings are active.
		Intent intent = new Intent(act, GroupSessionDetailActivity_.class);
		intent.putExtra(EXT_GROUP_INFO, g);
		act.startActivityForResult(intent, requestCode);
	}

	@AfterViews
	@Override
	protected void init() {
		setToolbarTitle(R.string.room_user_group_info_title);
		initParams();
		super.init();
		// With no group, the screen closes before initViews, which dereferences group throughout.
		if (null == group) {
			this.finish();
			return;
		}
		initViews();
	}

	private void initParams() {
		Intent intent = getIntent();
		group = (GroupInfo) intent.getSerializableExtra(EXT_GROUP_INFO);
	}

	@Override
	protected void initViews() {
		initMembersViews();
		groupNameTv.setText(group.getName());
		adminTv.setText(getAdminNames());
		// Computed once and drives four things: the photo row, the rename action, the admin-change
		// action, and whether the exit label reads as dissolve or leave.
		boolean currentIsAdmin = group.isAdmin(PrefName.getCurrUserId());
		changePhotoLayout.setVisibility(currentIsAdmin ? View.VISIBLE : View.GONE);
		showPhoto();
		findViewById(R.id.room_user_name_action).setVisibility(
				currentIsAdmin ? View.VISIBLE : View.GONE);
		findViewById(R.id.room_user_manager_action).setVisibility(
				currentIsAdmin ? View.VISIBLE : View.GONE);
		if (currentIsAdmin) {
			exitTv.setText(getString(R.string.room_user_dissolve_group_title));
		} else {
			exitTv.setText(getString(R.string.room_user_delete_group_title));
		}
		super.initViews();
	}

	/**
	 * Returns null when the member list is null or empty. Otherwise it joins the names of admin
	 * members with commas. For example, members A (admin), B and C (admin) build ",A,C", and the
	 * leading comma is dropped to give "A,C". The result is "" when no member is an admin.
	 */
	private String getAdminNames() {
		if (null == group.getMemberUsers() || group.getMemberUsers().isEmpty()) {
			return null;
		}
		StringBuffer adminName = new StringBuffer();
		for (ContactsUser u : group.getMemberUsers()) {
			if (group.isAdmin(u.getUserId())) {
				adminName.append(",").append(u.getName());
			}
		}
		if (adminName.length() > 0) {
			return adminName.substring(1);
		} else {
			return "";
		}
	}

	private void showPhoto() {
		PicassoUtil.displayPhotoClearCache(photoIv, group.getIcon());
	}

	@Override
	protected void onSelectImage(File file) {
		uploadGroupPhoto(file);
	}

	private void initMembersViews() {
		// Uses the stored member count rather than the list size. The count is followed directly
		// by the unit string.
		allMembersCount.setText(group.getMemberCount() + getString(R.string.ren));
		sessionDetailMembersGridView.setGroup(group);
		sessionDetailMembersGridView
				.setOnAddClickListener(new AttendGridView.OnAddClickListener() {

					@Override
					public void onClickAdd() {
						// The current members are handed to the picker. Its result comes back
						// under REQUEST_CODE_SELECT_ADD_MEMBERS and is filtered again in
						// attempAddToGroup.
						SelectContactsActivity.start(GroupSessionDetailActivity.this,
								group.getMemberUsers(), REQUEST_CODE_SELECT_ADD_MEMBERS,
								"action_select_no_local");
					}
				});
	}

	@Override
	protected String getSessionId() {
		return group.getSessionId();
	}

	@Click(R.id.all_members_layout)
	void clickAllMembers() {
		Intent intent = new Intent(this, MessageGroupMembersListActivity_.class);
		intent.putExtra(EXT_GROUP_INFO, group);
		startActivityForResult(intent, REQUEST_CODE_UPDATE_MEMBERS);
	}

	@Click(R.id.room_user_name_action)
	void clickChangeName() {
		// Rechecks admin status here, on top of hiding the action from non-admins in initViews.
		if (group.isAdmin(PrefName.getCurrUserId())) {
			Intent intent = new Intent(this, MessageGroupNameActivity_.class);
			intent.putExtra(EXT_GROUP_INFO, group);
			startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP_NAME);
		}
	}

	@Click(R.id.room_user_group_img)
	protected void clickChangePhoto() {
		selectOneImageDialog();
	}

	@Click(R.id.room_user_manager_action)
	protected void clickChangeAdmin() {
		if (group.isAdmin(PrefName.getCurrUserId())) {
			Intent intent = new Intent(this, MessageGroupAdminActivity_.class);
			intent.putExtra(EXT_GROUP_INFO, group);
			startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP_ADMIN);
		}
	}

	@Click(R.id.jump_annex)
	void jumpAnnex() {
		MessageAnnexActivity.start(this, group.getId());
	}

	@Click(R.id.notice)
	void clickNotice() {
		startActivity(new Intent(this, GroupNoticeListActivity_.class)
				.putExtra(EXT_GROUP_INFO, group));
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	/**
	 * The endpoint depends on currentIsAdmin: an admin dissolves the group and anyone else quits
	 * it. On success the caller gets "return_action_delete_group" and the screen finishes. Only
	 * the error path hides the progress bar.
	 */
	private void dissolveGroup() {
		showProgBar(getString(R.string.public_account_loading_title));
		ReverseRegisterNetworkHelper netHelper = new ReverseRegisterNetworkHelper();
		List params = new ArrayList<>();
		params.add(new BasicNameValuePair("groupId", group.getId()));
		String url;
		if (group.currentIsAdmin()) {
			url = "/vclient/group/dissolve";
		} else {
			url = "/vclient/group/quit";
		}
		netHelper.setRequestListener(new RequestListener<JSONObject>() {

			@Override
			public void success(@NonNull JSONObject response) {
				setResultOk("return_action_delete_group");
				finish();
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				hideProgBar();
			}
		});
		netHelper.sendGETRequest(PrefName.getServerUrl() + url, params, this);
	}

	private void uploadGroupPhoto(File imgFile) {
		final String imgPath = imgFile.getPath();
		showProgBar(R.string.save_progress_photo);
		// Works in two steps: first upload the file, then changePhoto records the returned URL on
		// the server. The progress bar stays up across both steps until changePhoto's callback or
		// an upload error. Progress and cancel events are ignored.
		FileUpLoad.uploadGroupPhoto(new File(imgPath), new FileUpLoad.OnUploadUpdateListener() {
			public void uploadFinish(String url) {
				changePhoto(url);
			}

			public void uploadFinishError(String msg) {
				ToastUtils.sendErrorVToast(msg);
				hideProgBar();
			}

			public void progressUpdate(String path, int percent) {
			}

			public void uploadCancel() {
			}
		});
	}

	private void changePhoto(final String fileUrl) {
		ObjectNetworkHelper h = new ObjectNetworkHelper(new RequestListener<BaseResult>() {

			@Override
			public void success(@NonNull BaseResult response) {
				// The local icon changes only after the server accepts it, so a failure leaves the
				// old photo on screen.
				group.setIcon(fileUrl);
				showPhoto();
				Util.sendToast(R.string.upload_photo_success);
				hideProgBar();
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				Util.sendToast(errorMessage);
				hideProgBar();
			}
		});
		List params = new ArrayList<>();
		params.add(new BasicNameValuePair("groupId", group.getId()));
		params.add(new BasicNameValuePair("icon", fileUrl));
		h.sendGETRequest(PrefName.getServerUrl() + "/vclient/group/updateGroupIcon",
				params, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. Each case except member selection replaces group
		// with the copy the child returned, then refreshes only the affected views.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_UPDATE_MEMBERS:
				group = (GroupInfo) data.getSerializableExtra(EXT_GROUP_INFO);
				initMembersViews();
				break;
			case REQUEST_CODE_SELECT_ADD_MEMBERS:
				List<ContactsUser> sel = BaseContactsActivity.Selected.loadSelected(data);
				attempAddToGroup(sel);
				break;
			case REQUEST_CODE_CHANGE_GROUP_NAME:
				group = (GroupInfo) data.getSerializableExtra(EXT_GROUP_INFO);
				groupNameTv.setText(group.getName());
				break;
			case REQUEST_CODE_CHANGE_GROUP_ADMIN:
				group = (GroupInfo) data.getSerializableExtra(EXT_GROUP_INFO);
				// Uses GroupInfo's own getAdminNames here, not this class's private helper used in
				// initViews.
				adminTv.setText(group.getAdminNames());
				break;
			}
		}
	}

	/**
	 * Drops contacts already in the group; this relies on ContactsUser equality in contains. If
	 * nothing is left after filtering, no request is sent.
	 */
	private void attempAddToGroup(List<ContactsUser> sel) {
		if (null == sel || sel.isEmpty()) {
			return;
		}
		List<Member> result = new ArrayList<Member>();
		for (ContactsUser u : sel) {
			if (!group.getMemberUsers().contains(u)) {
				result.add(new Member(u));
			}
		}
		if (!result.isEmpty()) {
			addToGroup(result);
		}
	}

	/**
	 * Precondition: newMembers must be non-empty, or substring(1) throws. For example, user ids 12
	 * and 34 build ",12,34", and "12,34" is sent.
	 */
	public void addToGroup(final List<Member> newMembers) {
		StringBuffer ids = new StringBuffer();
		for (Member u : newMembers) {
			ids.append(",").append(u.getUserId());
		}
		showProgBar(getString(R.string.public_account_loading_title));
		ReverseRegisterNetworkHelper netHelper = new ReverseRegisterNetworkHelper();
		HashMap params = new HashMap<>();
		params.put("groupId", group.getId());
		params.put("userId", ids.substring(1));
		netHelper.setRequestListener(new RequestListener<JSONObject>() {

			@Override
			public void success(@NonNull JSONObject response) {
				// Members are added locally only after the invite succeeds. The count is then
				// reset to the new list size, so the header matches the list.
				group.getMembers().addAll(newMembers);
				group.setMemberCount(group.getMembers().size());
				initMembersViews();
				hideProgBar();
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				hideProgBar();
				ToastUtils.sendErrorVToast(errorMessage);
			}
		});
		netHelper.sendPostRequest(PrefName.getServerUrl() + "/vclient/group/invite",
				params, this);
	}

	@Click(R.id.room_user_delete_group)
	protected void deleteOrExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The prompt wording follows currentIsAdmin, the same test dissolveGroup uses to choose
		// its endpoint. Only the positive button sends a request.
		builder.setMessage(group.currentIsAdmin() ? getString(R.string.room_user_delete_success_alert)
				: getString(R.string.room_user_exit_success_alert));
		builder.setPositiveButton(getString(R.string.alert_ok_button_caption),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						dissolveGroup();
					}
				});
		builder.setNegativeButton(getString(R.string.alert_cancle_button_caption),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected String getTarget() {
		return group.getId();
	}

	@Override
	protected int getMsgType() {
		return 61;
	}

}
