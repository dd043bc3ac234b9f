/*
 * Contacts tab screen that hosts the contact, phone-book, enterprise and search fragments supplied
 * by factory overrides, and keeps a ContactsSelectView strip in step with the selection held by
 * BaseContactsActivity. Each selection override calls the parent first, then mirrors the users it
 * returns into the strip, and finally shows or hides the strip depending on whether it holds
 * anyone. init runs once the views are bound. It wires the strip's confirm, remove and clear
 * callbacks, shows the contacts fragment, sets the title and a search button, and asks
 * ContactsCacheManager to refresh enterprise contacts from the server.
 */
package com.zallevan.virsical.contacts.activity;

import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.ContactsSelectMaxException;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainContactsSearchFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment_;
import com.zallevan.virsical.view.ContactsSelectView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_contacts)
public class MainContactsActivity extends BaseContactsActivity {

    @ViewById(R.id.select_view)
    ContactsSelectView contactsSelectView;

    @AfterViews
    void init() {
        // Confirm in the strip opens popupNewDialog. Remove and clear route back through the
        // parent, so the strip and the parent's selection change together.
        contactsSelectView.setConfirmButtonTitle(getString(R.string.persnoal_multi_data_select_confirm));
        contactsSelectView.setOnSelectLayoutListener(new ContactsSelectView.OnSelectLayoutListener() {
            @Override
            public void onConfirmSelect(List<ContactsUser> mList) {// 确定
                popupNewDialog();
            }

            @Override
            public void onRemoveSelect(ContactsUser user) {// 删除一个
                onContactsRemove(user);
            }

            @Override
            public void onClearSelect() {// 清空
                onContactsClear();
            }
        });
        // The contacts fragment is placed in the container returned by getFragmentContainerId.
        showContactsFragment();
        // 初始化搜索
        setToolbarTitle(R.string.main_tab_contacts);
        // The search icon starts the fragment created by createSearchContactsFragment.
        showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchContacts();
            }
        });
        // Requests a fresh enterprise list each time init runs.
        ContactsCacheManager.getInstance().updateEnterpriseFromServer();
    }

    @Override
    protected MainContactFragment createContactsFragment() {
        return new MainContactFragment_();
    }

    @Override
    protected MainLocalContactsFragment createLocalContactsFragment() {
        return new MainLocalContactsFragment_();
    }

    @Override
    protected MainEnterpriseContactsFragment createEnterpriseContactsFragment() {
        return new MainEnterpriseContactsFragment_();
    }

    @Override
    protected BaseContactSearchFragment createSearchContactsFragment() {
        return new MainContactsSearchFragment_();
    }

    @Override
    public void selectContactsWithFormerSelectType(List<ContactsUser> contactsUserList) throws ContactsSelectException {
        try {
            super.selectContactsWithFormerSelectType(contactsUserList);
            contactsSelectView.addContactsList(contactsUserList);
        } catch (ContactsSelectMaxException e) {
            contactsSelectView.addContactsList(e.getSelectedList());
            throw e;
        }
        showOrHideSelectView();
    }

    @Override // 取消单个选择
    public ContactsUser deSelectContacts(ContactsUser enterpriseUser) {
        ContactsUser result = super.deSelectContacts(enterpriseUser);
        // A null result means nothing was deselected, so the strip and its visibility are left as
        // they are.
        if (result != null) {
            contactsSelectView.removeContacts(result);
            showOrHideSelectView();
        }
        return result;
    }

    @Override
    public ContactsUser selectContacts(ContactsUser user) throws ContactsSelectException {
        // Only a non-null user returned by the parent is added, so the strip holds what the parent
        // accepted.
        ContactsUser result = super.selectContacts(user);
        if (result != null) {
            contactsSelectView.addContacts(result);
            showOrHideSelectView();
        }
        return result;
    }

    @Override
    public List<ContactsUser> clearSelectContacts() {
        List<ContactsUser> result = super.clearSelectContacts();
        // Removes exactly the list the parent cleared, then hides the strip if it is now empty.
        contactsSelectView.removeContactsList(result);
        showOrHideSelectView();
        return result;
    }

    private void showOrHideSelectView() {
        List<ContactsUser> currentSelectedList = contactsSelectView.getSelectContacts();
        // A null or empty selection hides the strip; any selected user shows it.
        if (currentSelectedList == null || currentSelectedList.size() == 0) {
            contactsSelectView.setVisibility(View.GONE);
        } else {
            contactsSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onBackKeyDown() {
        // Passes the parent's answer through unchanged: true when the parent handled the back key,
        // false otherwise.
        if (super.onBackKeyDown()) {
            return true;
        }
        return false;
    }

    /**
     * Left empty so calls from the parent keep the title set in init.
     */
    @Override
    protected void resetTitleByInit() {

    }

    /**
     * Left empty, so fragment titles never replace the toolbar title.
     */
    @Override
    protected void showTitleByCurrentFragment(String title) {

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected int getFragmentContainerId() {
        // Container into which the parent places the contact, phone-book, enterprise and search
        // fragments.
        return R.id.contacts_fragments_container;
    }

}
