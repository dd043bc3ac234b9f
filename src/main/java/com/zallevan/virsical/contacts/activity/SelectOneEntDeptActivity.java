/*
 * Picker for one department that can also return one contact or group. init attaches a
 * TreeListViewAdapter over the department nodes to the pull-to-refresh list, and
 * onContactsAllChange reloads those nodes whenever the contacts cache changes. A chosen department
 * arrives in selectOneDept and leaves as a Serializable under "con"; contacts and groups leave
 * under SELECT_CONTACT and SELECT_GROUP. Each of these three paths sets RESULT_OK and finishes.
 */
package com.zallevan.virsical.contacts.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCache;
import com.zallevan.virsical.contacts.adapter.TreeListViewAdapter;
import com.zallevan.virsical.contacts.bean.Node;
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
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选择一个部门
 * 
 * 
 */
@EActivity(R.layout.fragment_enterprise_contact)
public class SelectOneEntDeptActivity extends BaseContactsActivity {

	/**
	 * Result keys for contact and group picks; the department result uses the literal "con"
	 * instead.
	 */
	public static final String SELECT_CONTACT = "selectContact";
	public static final String SELECT_GROUP = "selectGroup";

	@ViewById(R.id.dept_contact_lv) PullToRefreshListView deptListView;

	/**
	 * Created in init and refilled in onContactsAllChange; it is null until init has run.
	 */
	private TreeListViewAdapter adapter;

	@AfterViews
	void init() {
		setToolbarTitle(R.string.main_tab_contacts);
		// The department tree comes from getDeptNode(); onContactsAllChange sets it again when the
		// cache arrives.
		adapter = new TreeListViewAdapter(this, getDeptNode());
		deptListView.setAdapter(adapter);
		deptListView.showNoDataView();
	}

	@Override
	public void onContactsAllChange(ContactsCache contactsCache) {
		// The base handling runs before the tree is rebuilt, so getDeptNode is read after it.
		super.onContactsAllChange(contactsCache);
		// Replaces the whole node set rather than merging, then notifies the list so the rows
		// redraw.
		adapter.setNodes(getDeptNode());
		adapter.notifyDataSetChanged();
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

	/**
	 * The base class's selectOneDept runs first; only then is the result built and the screen
	 * closed.
	 */
	@Override
	public void selectOneDept(Node mNode) {
		super.selectOneDept(mNode);
		Intent in = new Intent();
		Bundle bun = new Bundle();
		// The department goes in a Bundle under "con", and putExtras copies it into the Intent, so
		// callers read getSerializableExtra("con").
		bun.putSerializable("con", mNode.getDept());
		in.putExtras(bun);
		setResult(RESULT_OK, in);
		finish();
	}

	@Override
	public void selectOneContacts(ContactsUser contact) {
		// Because isNeedShowLocalContacts returns false, only contacts with isAd true pass; others
		// get a toast and the screen stays open.
		if (!isNeedShowLocalContacts() && !contact.isAd()) {
			ToastUtils.sendWarningVToast(R.string.can_not_select_local_contacts);
			return;
		}
		Intent in = new Intent();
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
	 * Fixed to false, which limits contact picks to isAd contacts.
	 */
	@Override
	public boolean isNeedShowLocalContacts() {
		return false;
	}

	/**
	 * Empty so base title updates leave the title from init in place.
	 */
	@Override
	protected void resetTitleByInit() {
		
	}

	@Override
	protected void showTitleByCurrentFragment(String title) {
		
	}

}
