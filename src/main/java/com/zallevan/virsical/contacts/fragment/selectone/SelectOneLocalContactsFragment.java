package com.zallevan.virsical.contacts.fragment.selectone;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainLocalContactsAdapter;
import com.zallevan.virsical.contacts.adapter.selectone.SelectOneLocalContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_local_contacts)
public class SelectOneLocalContactsFragment extends MainLocalContactsFragment {

    @Override
    protected MainLocalContactsAdapter getLocalAdapter() {
        return new SelectOneLocalContactsAdapter(getActivity());
    }
}
