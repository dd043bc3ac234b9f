/*
 * Lets the user pick people from the local contacts list and hands the picks back to whoever
 * started it. After the views are bound, init shows the local contacts fragment and sets up the
 * toolbar. The local fragment comes from createLocalContactsFragment as a
 * SelectLocalContactsFragment_, while the other contact fragment factories return null. The
 * toolbar's select button copies getSelects() into the shared static
 * ContactAddPersonalActivity.IMPORT_CONTACTS list, sets RESULT_OK and finishes.
 */
package com.zallevan.virsical.activity.meeting;

import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.ContactAddPersonalActivity;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.fragment.select.SelectLocalContactsFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Select local contacts.
 */
@EActivity(R.layout.activity_meeting_local_contacts)
public class MeetingLocalContactsActivity extends BaseContactsActivity {
	
	@AfterViews
	protected void init() {
		showLocalContactsFragment(false);
		initToolbar();
	}
	
	private void initToolbar() {
		setToolbarTitle(R.string.contact_type_psersonal);
		showToolbarRightBtn(R.string.btn_select, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				// Clearing before addAll leaves the list holding exactly the current selection: 3
				// earlier entries and 2 new picks leave 2 entries. The result carries no Intent
				// data, so the caller must read this static list.
				ContactAddPersonalActivity.IMPORT_CONTACTS.clear();
				ContactAddPersonalActivity.IMPORT_CONTACTS.addAll(getSelects());
				finish();
			}
		});
	}
	
	@Override
	protected boolean showToolBar() {
		return true;
	}
	
	@Override
	protected int getFragmentContainerId() {
		return R.id.activity_meeting_local_contacts;
	}
	
	@Override
	protected MainContactFragment createContactsFragment() {
		return null;
	}
	
	@Override
	protected MainLocalContactsFragment createLocalContactsFragment() {
		return new SelectLocalContactsFragment_();
	}
	
	@Override
	protected MainEnterpriseContactsFragment createEnterpriseContactsFragment() {
		return null;
	}
	
	@Override
	protected BaseContactSearchFragment createSearchContactsFragment() {
		return null;
	}
	
	@Override
	protected void showTitleByCurrentFragment(String tag) {
	}
	
	@Override
	protected void resetTitleByInit() {
		
	}
	
	@Override
	protected boolean onBackKeyDown() {
		// Back is always reported as handled. When the base class does not consume it, the
		// activity finishes instead.
		if (!super.onBackKeyDown()) {
			finish();
		}
		return true;
	}
	
}
