package com.zallevan.virsical.contacts.fragment.selectone;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.adapter.selectone.SelectOneTreeContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_enterprise_contact)
public class SelectOneEnterpriseContactsFragment extends MainEnterpriseContactsFragment {

    @Override
    protected MainTreeContactsAdapter getDeptAdapter() {
        return new SelectOneTreeContactsAdapter(getActivity());
    }
}
