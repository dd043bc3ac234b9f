/*
 * Base class for contact fragments that read shared contact data from the hosting activity. Each
 * getter casts the attached activity to BaseContactsActivity and forwards the call to it,
 * returning null while no activity is attached. Subclasses must implement two refresh hooks: one
 * redraws the list and one reloads it after the underlying data changes.
 */
package com.zallevan.virsical.contacts.fragment;

import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.model.LocalContactUser;

import java.util.List;

public abstract class BaseContactFragment extends BaseFragment {

	/**
	 * Throws ClassCastException if the fragment is hosted by any other activity type, and returns
	 * null while detached.
	 */
	protected BaseContactsActivity getContactsActivity(){
		return (BaseContactsActivity) getActivity();
	}
	
	protected Node getRootNode(){
		BaseContactsActivity contactsActivity = getContactsActivity();
		if (contactsActivity != null) {
			return contactsActivity.getRootNode();
		}
		return null;
	}
	
	protected Node getDeptNode(){
		BaseContactsActivity contactsActivity = getContactsActivity();
		if (contactsActivity != null) {
			return contactsActivity.getDeptNode();
		}
		return null;
	}
	
	protected CustomNode getCustomRootNode() {
		BaseContactsActivity contactsActivity = getContactsActivity();
		if (contactsActivity != null) {
			return contactsActivity.getCustomRootNode();
		}
		return null;
	}
	
	protected List<TitledContactList<LocalContactUser>> getTitledLocalContactLists(){
		BaseContactsActivity contactsActivity = getContactsActivity();
		if (contactsActivity != null) {
			return contactsActivity.getTitledLocalContactLists();
		}
		return null;
	}
	
	public abstract void notifyList();
	
	public abstract void notifyListForDataChange();
}
