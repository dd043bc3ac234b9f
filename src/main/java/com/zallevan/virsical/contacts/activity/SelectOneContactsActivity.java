/*
 * Contact picker that returns one chosen contact or group to the activity that started it. It
 * plugs the single-select fragment variants into BaseContactsActivity through the four
 * create*Fragment hooks, opens on the contacts fragment and puts a search button in the toolbar. A
 * pick arrives in selectOneContacts or onSelectOneGroup, which packs it into a result Intent, sets
 * RESULT_OK and finishes, so the caller reads it in onActivityResult.
 */
package com.zallevan.virsical.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactDataUpdate;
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
public class SelectOneContactsActivity extends BaseContactsActivity {

	/**
	 * Extra key for the picked contact in the result Intent; callers must read it with the same
	 * string.
	 */
	public static final String SELECT_CONTACT = "selectContact";
	public static final String SELECT_GROUP = "selectGroup";
	public static final String ACTION_SELECT_WITH_INPUT_NUMBER = "action_select_with_input_number";

	/**
	 * Runs once the layout's views are bound, so the toolbar calls below have views to act on.
	 */
	@AfterViews
	void init() {
		showContactsFragment();
		setToolbarTitle(R.string.main_tab_contacts);
		showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search button swaps in the fragment from createSearchContactsFragment
				// through the base class.
				startSearchContacts();
			}
		});
	}

	/**
	 * Each factory returns the SelectOne variant of the fragment type the base class asks for, so
	 * the lists shown here come from the selection variants.
	 */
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
		// With local contacts hidden, only contacts whose isAd is true can be picked; any other
		// gets a warning toast and the screen stays open with no result set.
		if (!isNeedShowLocalContacts() && !contact.isAd()) {
			ToastUtils.sendWarningVToast(R.string.can_not_select_local_contacts);
			return;
		}
		// The caller receives the object returned by checkMultipleJob, not the contact the
		// fragment passed in.
		ContactsUser selected = ContactDataUpdate.checkMultipleJob(contact);
		Intent in = new Intent();
		in.putExtra(SELECT_CONTACT, selected);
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
	 * Both title hooks are empty, so the base class cannot change the title that init set.
	 */
	@Override
	protected void resetTitleByInit() {
		
	}

	@Override
	protected void showTitleByCurrentFragment(String title) {
		
	}

}
