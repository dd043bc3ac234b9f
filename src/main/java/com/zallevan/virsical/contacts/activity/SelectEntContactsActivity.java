/*
 * Presents the contact picker limited to enterprise contacts. It opens on the enterprise fragment,
 * reports isNeedShowLocalContacts as false, and by default is launched with the
 * "action_select_no_local" action. Selection changes reach ContactsSelectView only after the base
 * accepts them, and the bar is hidden when empty. Confirming creates a group for
 * "action_select_create_group" and otherwise finishes with the selection serialised under
 * "ext.selected.key".
 */
package com.zallevan.virsical.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.ContactsSelectMaxException;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.fragment.select.SelectContactFragment_;
import com.zallevan.virsical.contacts.fragment.select.SelectContactsSearchFragment_;
import com.zallevan.virsical.contacts.fragment.select.SelectEnterpriseContactsFragment_;
import com.zallevan.virsical.contacts.fragment.select.SelectLocalContactsFragment_;
import com.zallevan.virsical.group.GroupCreate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.ContactsSelectView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact_select)
public class SelectEntContactsActivity extends BaseContactsActivity {

    @ViewById(R.id.select_view)
    ContactsSelectView contactsSelectView;



    /**
     * Without an explicit action, this delegates with "action_select_no_local", which the confirm
     * switch treats like any other non-group action.
     */
    public static void start(Activity activity, List<ContactsUser> formerSelectContacts, int resultCode) {
        start(activity, formerSelectContacts, resultCode, "action_select_no_local");
    }

    public static void start(Activity activity, List<ContactsUser> formerSelectContacts, int resultCode, String action) {
        Intent intent = new Intent(activity, SelectEntContactsActivity_.class);
        // Selected is the nested BaseContactsActivity.Selected, reachable unqualified through
        // inheritance; the resulting string carries the prior selection.
        intent.putExtra("ext.had.selected.key", Selected.saveSelected(formerSelectContacts));
        intent.setAction(action);
        activity.startActivityForResult(intent, resultCode);
    }
    /**
     * Sets no action, unlike both Activity overloads, so confirming always falls to the default
     * branch and returns the selection as data.
     */
    public static void start(Fragment fragment, List<ContactsUser> formerSelectContacts, int resultCode) {

        Intent intent = new Intent(fragment.getActivity(), SelectEntContactsActivity_.class);
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerSelectContacts));
        fragment.startActivityForResult(intent, resultCode);

    }


    /**
     * Called from onViewChanged once contactsSelectView is bound; the bar's confirm, remove and
     * clear callbacks go to onClickSelectBt, onContactsRemove and onContactsClear.
     */
    @AfterViews
    void init() {
        contactsSelectView.setConfirmButtonTitle(
                getString(R.string.persnoal_multi_data_select_confirm));

        contactsSelectView.setOnSelectLayoutListener(new ContactsSelectView.OnSelectLayoutListener() {
            @Override
            public void onConfirmSelect(List<ContactsUser> selectList) {
                onClickSelectBt(selectList);
            }

            @Override
            public void onRemoveSelect(ContactsUser contacts) {
                onContactsRemove(contacts);
            }

            @Override
            public void onClearSelect() {
                onContactsClear();
            }
        });
        // Opens on the enterprise fragment with false passed to the base, where
        // SelectContactsActivity calls showContactsFragment.
        showEnterpriseContactsFragment(false);

        setToolbarTitle(R.string.main_tab_contacts);
        showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchContacts();
            }
        });
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.contacts_fragments_container;
    }

    /**
     * Both title hooks are empty, leaving the title set in init as it is.
     */
    @Override
    protected void resetTitleByInit() {

    }

    @Override
    protected void showTitleByCurrentFragment(String clazzName) {
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Each factory supplies the select-mode fragment subclass in place of the Main* type.
     */
    @Override
    protected MainContactFragment createContactsFragment() {
        return new SelectContactFragment_();
    }

    @Override
    protected MainLocalContactsFragment createLocalContactsFragment() {
        return new SelectLocalContactsFragment_();
    }

    @Override
    protected MainEnterpriseContactsFragment createEnterpriseContactsFragment() {
        return new SelectEnterpriseContactsFragment_();
    }

    @Override
    protected BaseContactSearchFragment createSearchContactsFragment() {
        return new SelectContactsSearchFragment_();
    }


    /**
     * On ContactsSelectMaxException the contacts the base did accept are still shown and the bar's
     * visibility refreshed before rethrowing. Other ContactsSelectException types leave the bar
     * untouched.
     */
    @Override
    public void selectContactsWithFormerSelectType(List<ContactsUser> contactsList) throws ContactsSelectException {
        try {
            super.selectContactsWithFormerSelectType(contactsList);
            contactsSelectView.addContactsList(contactsList);
        } catch (ContactsSelectMaxException e) {
            contactsSelectView.addContactsList(e.getSelectedList());
            showOrHideSelectView();
            throw e;
        }
        showOrHideSelectView();
    }

    @Override
    public ContactsUser deSelectContacts(ContactsUser contacts) {
        // Only a non-null removal from the base is mirrored into the bar.
        ContactsUser removed = super.deSelectContacts(contacts);
        if (removed != null) {
            contactsSelectView.removeContacts(removed);
            showOrHideSelectView();
        }
        return removed;
    }

    @Override
    public ContactsUser selectContacts(ContactsUser contacts) throws ContactsSelectException {
        // A rejected selection throws before the bar changes; a null result adds nothing.
        ContactsUser added = super.selectContacts(contacts);
        if (added != null) {
            contactsSelectView.addContacts(added);
            showOrHideSelectView();
        }
        return added;
    }

    @Override
    public List<ContactsUser> clearSelectContacts() {
        // Removes the base's cleared list from the bar, then hides it if empty.
        List<ContactsUser> cleared = super.clearSelectContacts();
        contactsSelectView.removeContactsList(cleared);
        showOrHideSelectView();
        return cleared;
    }

    /**
     * Null or empty list hides the bar with GONE; any contact shows it.
     */
    private void showOrHideSelectView() {

        List<ContactsUser> selectContactsList = contactsSelectView.getSelectContacts();
        if (selectContactsList == null || selectContactsList.size() == 0) {
            contactsSelectView.setVisibility(View.GONE);
        } else {
            contactsSelectView.setVisibility(View.VISIBLE);
        }
    }

    private void onClickSelectBt(List<ContactsUser> selectList) {
        // A null action becomes blank here, since switching on a null String would throw
        // NullPointerException.
        String action = StringUtil.null2blank(getIntent().getAction());
        switch (action) {
            case "action_select_create_group":

                // Success finishes with RESULT_OK and no data intent; failure is ignored and the
                // picker stays open.
                GroupCreate.create(this, selectList, true, new GroupCreate.CreateListener() {
                    @Override
                    public void onSuccess(GroupInfo g) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });

                break;
            default:
                returnSelectData(selectList);
                break;
        }
    }


    /**
     * Unlike SelectContactsActivity, nothing is logged, and a null list goes to saveSelected
     * unchanged.
     */
    private void returnSelectData(List<ContactsUser> selectList) {

        String json = BaseContactsActivity.Selected.saveSelected(selectList);
        Intent intent = new Intent();
        intent.putExtra("ext.selected.key", json);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Passes the base's result straight through.
     */
    @Override
    protected boolean onBackKeyDown() {
        boolean result = super.onBackKeyDown();
        if (result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning false here is what separates this picker from SelectContactsActivity, which
     * instead returns false for isNeedShowGroupContacts.
     */
    @Override
    public boolean isNeedShowLocalContacts() {
        return false;
    }

}
