package com.zallevan.virsical.contacts.fragment.select;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainLocalContactsAdapter;
import com.zallevan.virsical.contacts.adapter.select.SelectLocalContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_local_contacts)
public class SelectLocalContactsFragment extends MainLocalContactsFragment {

    @Override
    protected MainLocalContactsAdapter getLocalAdapter() {
        return new SelectLocalContactsAdapter(getActivity());
    }
}
