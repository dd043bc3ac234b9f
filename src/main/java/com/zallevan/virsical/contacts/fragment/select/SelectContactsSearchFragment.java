package com.zallevan.virsical.contacts.fragment.select;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainSearchContactsAdapter;
import com.zallevan.virsical.contacts.adapter.select.SelectSearchContactsAdapter;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_contacts_search)
public class SelectContactsSearchFragment extends BaseContactSearchFragment {

    @Override
    protected MainSearchContactsAdapter getAdapter(List<ContactsUser> list, int rowLayout) {
        return new SelectSearchContactsAdapter(getActivity(), list, rowLayout);
    }

    @Override
    protected int getRowLayout(int searchType) {
        return R.layout.contact_list_personal_select_row;
    }
}
