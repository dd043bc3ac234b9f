/*
 * Hosts a multi-contact picker. The static start overloads serialise any already-chosen contacts
 * into a string extra and launch the annotated subclass. Once views are bound, init wires the
 * selection bar and shows the contacts fragment. The select, deselect and clear overrides let the
 * base class change its own selection first and then mirror the change into ContactsSelectView,
 * hiding the bar whenever its list is empty. Confirming either creates a group when the intent
 * action is "action_select_create_group", or finishes with the chosen contacts serialised under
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
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.ContactsSelectView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact_select)
public class SelectContactsActivity extends BaseContactsActivity {

    /**
     * Assigned by the subclass's onViewChanged when the layout is set and null before that, so
     * init and the selection overrides below depend on that binding having run.
     */
    @ViewById(R.id.select_view)
    ContactsSelectView contactsSelectView;

    /**
     * 启动选择联系人页面
     *
     * @param activity    启动页activity
     * @param formerUsers 已经选择的联系人
     * @param action      请求类型
     */
    public static void start(Activity activity, List<ContactsUser> formerUsers, String action) {
        // Uses startActivity rather than startActivityForResult, so the data set by
        // returnSelectData does not come back to this caller; only the overloads taking resultCode
        // receive it.
        Intent intent = new Intent(activity, SelectContactsActivity_.class);
        // The prior selection comes in under "ext.had.selected.key", while the confirmed selection
        // goes back under a different key, "ext.selected.key".
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerUsers));
        intent.setAction(action);
        activity.startActivity(intent);
    }

    /**
     * resultCode is passed as the request code, and the result is delivered to this fragment
     * rather than to its activity.
     */
    public static void start(Fragment fragment, List<ContactsUser> formerSelectContacts, int resultCode, String action) {

        Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity_.class);
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerSelectContacts));
        intent.setAction(action);
        fragment.startActivityForResult(intent, resultCode);

    }

    public static void start(Activity activity, List<ContactsUser> formerSelectContacts, int resultCode, String action) {
        Intent intent = new Intent(activity, SelectContactsActivity_.class);
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerSelectContacts));
        intent.setAction(action);
        // Only this overload adds this category; the Fragment overload that also takes an action
        // does not.
        intent.addCategory("CATEGORY_DISABLE_REMOVE_FORMER_SELECT_USERS");
        activity.startActivityForResult(intent, resultCode);

    }

    /**
     * No action is set, so onClickSelectBt sees a blank action and takes the default branch, which
     * returns the selection as data.
     */
    public static void start(Activity activity, List<ContactsUser> formerSelectContacts, int resultCode) {
        Intent intent = new Intent(activity, SelectContactsActivity_.class);
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerSelectContacts));
        activity.startActivityForResult(intent, resultCode);
    }

    public static void start(Fragment fragment, List<ContactsUser> formerSelectContacts, int resultCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity_.class);
        intent.putExtra("ext.had.selected.key", BaseContactsActivity.Selected.saveSelected(formerSelectContacts));
        fragment.startActivityForResult(intent, resultCode);

    }


    /**
     * Runs from onViewChanged after contactsSelectView is bound. The bar's confirm, remove and
     * clear callbacks are routed to onClickSelectBt, onContactsRemove and onContactsClear.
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

        showContactsFragment();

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
     * Both title hooks are empty, so the toolbar title set in init is not changed by them.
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
     * Each factory returns the Select* fragment subclass where the base asks for the Main* type.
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
     * When the base throws ContactsSelectMaxException, the contacts it did accept
     * (e.getSelectedList()) are still added to the bar and visibility is refreshed before the
     * exception is rethrown. This keeps the bar in step with the base at the limit. Any other
     * ContactsSelectException propagates with the bar unchanged.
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
        // A null result leaves the bar and its visibility untouched; only a contact the base
        // actually returns is removed from the view.
        ContactsUser removed = super.deSelectContacts(contacts);
        if (removed != null) {
            contactsSelectView.removeContacts(removed);
            showOrHideSelectView();
        }
        return removed;
    }

    @Override
    public ContactsUser selectContacts(ContactsUser contacts) throws ContactsSelectException {
        // A ContactsSelectException from the base propagates before the bar is touched, and a null
        // result adds nothing.
        ContactsUser added = super.selectContacts(contacts);
        if (added != null) {
            contactsSelectView.addContacts(added);
            showOrHideSelectView();
        }
        return added;
    }

    @Override
    public List<ContactsUser> clearSelectContacts() {
        // Removes exactly the list the base reports as cleared, then hides the bar if nothing
        // remains in it.
        List<ContactsUser> cleared = super.clearSelectContacts();
        contactsSelectView.removeContactsList(cleared);
        showOrHideSelectView();
        return cleared;
    }

    /**
     * Visibility comes from the bar's own list, not the base selection. A null or empty list sets
     * GONE, so the bar takes no space; one or more contacts makes it visible.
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
        // null2blank turns a missing action into a blank string; a switch on a null String would
        // throw NullPointerException.
        switch (StringUtil.null2blank(getIntent().getAction())) {
            case "action_select_create_group":

                // On success the activity finishes with RESULT_OK and no data intent. onFailed
                // does nothing, so the picker stays open with its selection intact.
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
                // 返回已经选择的联系人
                returnSelectData(selectList);
                break;
        }
    }

    private void returnSelectData(List<ContactsUser> selectList) {

        // The null check guards only the logging loop; saveSelected still receives the list as
        // given.
        if (selectList != null) {
            for (ContactsUser u : selectList) {
                Util.print("Return to meeting initSelectData:" + u.toString());
            }
        }

        String json = BaseContactsActivity.Selected.saveSelected(selectList);
        Intent intent = new Intent();
        intent.putExtra("ext.selected.key", json);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Returns exactly what the base returns.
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
     * Forced to false here, whereas SelectEntContactsActivity instead forces
     * isNeedShowLocalContacts to false.
     */
    @Override
    public boolean isNeedShowGroupContacts() {
        return false;
    }
}
