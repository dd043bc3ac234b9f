package com.zallevan.virsical.contacts.fragment.select;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainCustomContactsAdapter;
import com.zallevan.virsical.contacts.adapter.select.SelectCustomContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_main_contact)
public class SelectContactFragment extends MainContactFragment {

    @Override
    protected MainCustomContactsAdapter getFavoriteAdapter() {
        return new SelectCustomContactsAdapter(getActivity());
    }
}
