package com.zallevan.virsical.contacts.fragment.selectone;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainCustomContactsAdapter;
import com.zallevan.virsical.contacts.adapter.selectone.SelectOneCustomContactsAdapter;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_main_contact)
public class SelectOneContactFragment extends MainContactFragment {

    @Override
    protected MainCustomContactsAdapter getFavoriteAdapter() {
        return new SelectOneCustomContactsAdapter(getActivity());
    }

    @Override
    protected String getGroupAction() {
        return "select";
    }
}
