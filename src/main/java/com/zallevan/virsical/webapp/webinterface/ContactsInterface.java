/*
 * Lets page script ask for the device address book and pushes it back as JSON through
 * phoneContactsResult. A request passes the config gate, then a contacts permission dialog, then
 * either reuses the cached phone list or starts a local reload. A reload reaches the page only
 * through the watcher registered in the constructor, which also pushes every later local change
 * until release removes it. Replies use a four-argument shape: status "0" with the JSON and "0",
 * or status "1" with an empty list and an error code.
 */
package com.zallevan.virsical.webapp.webinterface;

import android.webkit.JavascriptInterface;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.contacts.ContactsCache;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsWatcher;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.BaseWebView;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactsInterface extends BaseInterface {

	private static final String LOCAL_CONTACTS_FUNCTION_NAME = "phoneContactsResult";

	private ContactsWatcher watcher;

	public ContactsInterface(BaseActivity activity, BaseWebView baseWebView) {
		super(activity, baseWebView);

		// Only local changes are forwarded; the all-contacts and custom callbacks are empty, so
		// those updates never reach the page.
		watcher = new ContactsWatcher() {

			@Override
			public void onContactsAllChange(ContactsCache cache) {
			}

			@Override
			public void onLocalContactsChange(ContactsCache cache) {
				onGotContacts(pushContactsJson(cache.getPhoneContacts()));
			}

			@Override
			public void onCustomChange(ContactsCache cache) {
			}
		};
		ContactsCacheManager.getInstance().addWatcher(watcher);
	}

	/** Stops the contact updates once the page is closed. */
	public void release() {
		ContactsCacheManager.getInstance().removeWatcher(watcher);
	}

	/**
	 * With refresh true the cache is skipped and a reload always starts; without config the page
	 * gets a warning toast and no callback.
	 */
	@JavascriptInterface
	public void loadPhoneContacts(final boolean refresh) {
		if (isHadConfig()) {
			Util.print("H5 load phone contacts, refresh = " + refresh);
			checkAndStart(refresh);
		} else {
			alertNotConfig();
		}
	}

	private void checkAndStart(final boolean refresh) {

		VPermissionDialog
				.withActivity(mActivity)
				.withMessage(R.string.permission_reqeust_contacts_to_load)
				.withPermissions("android.permission.READ_CONTACTS")
				.withListener(
						new VPermissionDialog.Builder.DialogPermissionsListener() {
							@Override
							public void onUserRefused() {
								// 操作失败
								Util.print("用户已取消获取权限");
								// A dismissed dialog and a denied permission both report "202", so
								// the page cannot tell them apart.
								onFailed("202");
							}

							@Override
							public void onPermissionsChecked(
									MultiplePermissionsReport report) {
								if (report.areAllPermissionsGranted()) {
									sendContacts(refresh);
								} else {
									Util.print("缺少权限，用户未允许");
									onFailed("202");
								}
							}

							@Override
							public void onPermissionRationaleShouldBeShown(
									List<PermissionRequest> permissions,
									PermissionToken token) {
								// Goes straight on to the system prompt without showing an extra
								// rationale.
								token.continuePermissionRequest();
							}
						}).getPermission();
	}

	/**
	 * Cached contacts are sent at once when present; a null or empty cache falls back to a reload,
	 * so no immediate empty reply is sent from here.
	 */
	private void sendContacts(boolean refresh) {
		if (refresh) {
			reloadLocalContacts();
		} else {
			List<LocalContactUser> list = ContactsCacheManager.getInstance()
					.getCache().getPhoneContacts();
			if (null != list && !list.isEmpty()) {
				onGotContacts(pushContactsJson(list));
			} else {
				reloadLocalContacts();
			}
		}
	}

	/** 重新加载本地通讯录 */
	private void reloadLocalContacts() {
		// Sends nothing itself; the page is answered when the watcher's onLocalContactsChange
		// fires.
		ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_LOCAL);
	}

	/** 模板list to json */
	private String pushContactsJson(List<LocalContactUser> list) {
		// A null or empty list yields an empty string rather than "[]". Null entries are skipped
		// and remark is always empty, so a list of two users, one of them null, becomes a
		// one-element JSON array.
		if (null != list && !list.isEmpty()) {
			List<LocalContactsData> datas = new ArrayList<>();
			LocalContactUser user;
			for (int i = 0; i < list.size(); i++) {
				user = list.get(i);
				if (user == null) {
				    continue;
				}
				datas.add(new LocalContactsData(user.getUserId(),
						user.getName(), user.getMobile(), user.getMail(), user
								.getCompany(), ""));
			}
			return JSONUtils.toJsonString(datas);
		} else {
			return "";
		}
	}

	public void onGotContacts(String cortactListJson) {
		// Arguments go in the order status, payload, code, message, which phoneContactsResult
		// receives positionally.
		callJs(LOCAL_CONTACTS_FUNCTION_NAME, "0", cortactListJson, "0", "");
	}

	public void onFailed(String errorMessage) {
		// The value passed in fills the code slot, not the message slot; callers here pass "202".
		callJs(LOCAL_CONTACTS_FUNCTION_NAME, "1", "", errorMessage, "");
	}

	@Override
	public String jsModeName() {
		return "contacts";
	}

	/**
	 * Per-contact record handed to JSONUtils for the page; phone is filled from the user's mobile
	 * number.
	 */
	private class LocalContactsData {
		private String id;// 用户Id
		private String name;// 姓名
		private String phone;// 电话
		private String mail;// 邮箱
		private String company;// 公司
		private String remark;// 备注

		public LocalContactsData(String id, String name, String phone,
				String mail, String company, String remark) {
			super();
			this.id = id;
			this.name = name;
			this.phone = phone;
			this.mail = mail;
			this.company = company;
			this.remark = remark;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getMail() {
			return mail;
		}

		public void setMail(String mail) {
			this.mail = mail;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
