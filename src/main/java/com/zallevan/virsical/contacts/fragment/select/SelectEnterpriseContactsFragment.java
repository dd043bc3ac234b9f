package com.zallevan.virsical.contacts.fragment.select;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.adapter.select.SelectTreeContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_enterprise_contact)
public class SelectEnterpriseContactsFragment extends MainEnterpriseContactsFragment {

    @Override
    protected MainTreeContactsAdapter getDeptAdapter() {
        return new SelectTreeContactsAdapter(getActivity());
    }
}
