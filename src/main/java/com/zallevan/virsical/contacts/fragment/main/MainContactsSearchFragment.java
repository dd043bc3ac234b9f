/*
 * Contact search for the main contacts tab. It supplies the search adapter and a single row
 * layout, which switches on the base class's list, toolbar listeners and lazy data loading.
 */
package com.zallevan.virsical.contacts.fragment.main;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainSearchContactsAdapter;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;

//主界面通讯录里面的搜索界面
@EFragment(R.layout.fragment_contacts_search)
public class MainContactsSearchFragment extends BaseContactSearchFragment {

	protected MainSearchContactsAdapter getAdapter(List<ContactsUser> list, int rowLayout){
		return new MainSearchContactsAdapter(getActivity(), list, rowLayout);
	}

	/**
	 * Same layout for every search type; the argument is ignored.
	 */
	protected int getRowLayout(int searchType){
		return R.layout.contact_list_personal_select_row;
	}
}
