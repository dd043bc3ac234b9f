/*
 * Single-contact picker limited to enterprise contacts: it opens on the enterprise list and fixes
 * isNeedShowLocalContacts to false. It reuses the SelectOne fragment variants through the
 * create*Fragment hooks and returns the picked contact or group to its caller in a RESULT_OK
 * Intent before finishing. Unlike SelectOneContactsActivity, the contact goes into the result
 * unchanged, without passing through ContactDataUpdate.
 */
package com.zallevan.virsical.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.fragment.selectone.SelectOneContactFragment_;
import com.zallevan.virsical.contacts.fragment.selectone.SelectOneContactsSearchFragment_;
import com.zallevan.virsical.contacts.fragment.selectone.SelectOneEnterpriseContactsFragment_;
import com.zallevan.virsical.contacts.fragment.selectone.SelectOneLocalContactsFragment_;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 选择一个联系人
 * 
 * 
 */
@EActivity(R.layout.activity_contact_select_one)
public class SelectOneEntContactsActivity extends BaseContactsActivity {

	/**
	 * Same key strings as SelectOneContactsActivity, so a caller can read results from either
	 * picker with one set of keys.
	 */
	public static final String SELECT_CONTACT = "selectContact";
	public static final String SELECT_GROUP = "selectGroup";
	public static final String ACTION_SELECT_WITH_INPUT_NUMBER = "action_select_with_input_number";

	@AfterViews
	void init() {
		// Starts on the enterprise list rather than the contacts fragment that
		// SelectOneContactsActivity opens on.
		showEnterpriseContactsFragment(false);
		setToolbarTitle(R.string.main_tab_contacts);
		showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearchContacts();
			}
		});
	}

	@Override
	protected MainContactFragment createContactsFragment() {
		return new SelectOneContactFragment_();
	}

	@Override
	protected MainLocalContactsFragment createLocalContactsFragment() {
		return new SelectOneLocalContactsFragment_();
	}

	@Override
	protected MainEnterpriseContactsFragment createEnterpriseContactsFragment() {
		return new SelectOneEnterpriseContactsFragment_();
	}

	@Override
	protected BaseContactSearchFragment createSearchContactsFragment() {
		return new SelectOneContactsSearchFragment_();
	}

	@Override
	public void selectOneContacts(ContactsUser contact) {
		// isNeedShowLocalContacts is always false here, so the first test always passes and the
		// check reduces to contact.isAd(): a contact without it gets a toast and no result.
		if (!isNeedShowLocalContacts() && !contact.isAd()) {
			ToastUtils.sendWarningVToast(R.string.can_not_select_local_contacts);
			return;
		}
		Intent in = new Intent();
		// The contact is put in as the fragment passed it.
		in.putExtra(SELECT_CONTACT, contact);
		setResult(RESULT_OK, in);
		finish();
	}

	@Override
	public void onSelectOneGroup(GroupInfo group) {
		Intent in = new Intent();
		in.putExtra(SELECT_GROUP, group);
		setResult(RESULT_OK, in);
		finish();
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.contacts_fragments_container;
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	/**
	 * Empty so the title set in init is left alone.
	 */
	@Override
	protected void resetTitleByInit() {
		
	}

	@Override
	protected void showTitleByCurrentFragment(String title) {
		
	}
	
	/**
	 * Fixed to false, which makes selectOneContacts refuse every contact whose isAd is false.
	 */
	@Override
	public boolean isNeedShowLocalContacts() {
		return false;
	}

}
