/*
 * Holds the in-memory contact data: the custom and enterprise tree nodes, the department list, the
 * personal and phone contact lists, and views derived from them. Setting phone contacts or
 * enterprise personal contacts rebuilds the combined list from both. Setting phone contacts also
 * rebuilds the titled phone list, so values passed to the matching plain setters last only until
 * the next such call.
 */
package com.zallevan.virsical.contacts;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.model.LocalContactUser;

import java.util.ArrayList;
import java.util.List;

public class ContactsCache {

    private CustomNode customNode;
    private Node enterRootNode;
    private List<ContactsDept> enterpriseDept;
    private List<ContactsUser> enterprisePersonalContacts;
    private List<LocalContactUser> phoneContacts;
    private List<LocalContactUser> phoneMergedContacts;
    private List<TitledContactList<LocalContactUser>> titledPhoneContacts;
    private List<ContactsUser> allPersonalWithPhoneContacts;
    private Node deptNode;

    public CustomNode getCustomNode() {
        return customNode;
    }

    public void setCustomNode(CustomNode customNode) {
        this.customNode = customNode;
    }

    public Node getEnterRootNode() {
        return enterRootNode;
    }

    public void setEnterRootNode(Node enterRootNode) {
        this.enterRootNode = enterRootNode;
    }

    public Node getDeptNode() {
        return deptNode;
    }

    public void setDeptNode(Node deptNode) {
        this.deptNode = deptNode;
    }

    public List<ContactsDept> getEnterpriseDept() {
        return enterpriseDept;
    }

    public void setEnterpriseDept(List<ContactsDept> enterpriseDept) {
        this.enterpriseDept = enterpriseDept;
    }

    public List<LocalContactUser> getPhoneContacts() {
        return phoneContacts;
    }

    /**
     * Replaces the phone list, then recomputes the merged list and the titled grouping; any titled
     * list set earlier is discarded.
     */
    public void setPhoneContacts(List<LocalContactUser> phoneContacts) {
        this.phoneContacts = phoneContacts;
        mergePersonalContacts();

        this.titledPhoneContacts = TitledContactList.fromContactsList(phoneContacts);
    }

    public List<ContactsUser> getEnterprisePersonalContacts() {
        return enterprisePersonalContacts;
    }

    /**
     * Recomputes the merged list so it pairs the new personal contacts with the current phone
     * contacts.
     */
    public void setEnterprisePersonalContacts(List<ContactsUser> enterprisePersonalContacts) {
        this.enterprisePersonalContacts = enterprisePersonalContacts;
        mergePersonalContacts();
    }

    public List<LocalContactUser> getPhoneMergedContacts() {
        return phoneMergedContacts;
    }

    public void setPhoneMergedContacts(List<LocalContactUser> phoneMergedContacts) {
        this.phoneMergedContacts = phoneMergedContacts;
    }

    public List<TitledContactList<LocalContactUser>> getTitledPhoneContacts() {
        return titledPhoneContacts;
    }

    public void setTitledPhoneContacts(List<TitledContactList<LocalContactUser>> titledPhoneContacts) {
        this.titledPhoneContacts = titledPhoneContacts;
    }

    // 合并本地联系人与个人联系人
    private void mergePersonalContacts() {
        // Builds a fresh list each time, with phone contacts first and then enterprise personal
        // contacts; either may be null and is then skipped. Adding LocalContactUser entries to
        // this list means they are ContactsUser subtypes.
        allPersonalWithPhoneContacts = new ArrayList<>();
        if (phoneContacts != null) {
            allPersonalWithPhoneContacts.addAll(phoneContacts);
        }
        if (enterprisePersonalContacts != null) {
            allPersonalWithPhoneContacts.addAll(enterprisePersonalContacts);
        }
    }

    /**
     * Overrides the merged list only until setPhoneContacts or setEnterprisePersonalContacts runs
     * again and rebuilds it.
     */
    public void setAllPersonalWithPhoneContacts(List<ContactsUser> allPersonalWithPhoneContacts) {
        this.allPersonalWithPhoneContacts = allPersonalWithPhoneContacts;
    }

    public List<ContactsUser> getAllPersonalWithPhoneContacts() {
        return allPersonalWithPhoneContacts;
    }

}
