/*
 * Shows the enterprise contact tree in a pull-to-refresh list. Once views are bound, init creates
 * a MainTreeContactsAdapter, loads it with getRootNode, attaches it and adds a footer view.
 * Pulling down asks ContactsCacheManager to update the enterprise directory from the server and
 * UserOnlineStatusCache to update all online statuses. notifyListForDataChange ends the refresh
 * state and reloads the root nodes into the adapter.
 */
package com.zallevan.virsical.contacts.fragment.main;

import com.zallevan.virsical.Contact;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.contacts.fragment.BaseContactFragment;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.view.NoneFooterViewForMainTab;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * desc   : 局部，企业通讯录
 */
@EFragment(R.layout.fragment_enterprise_contact)
public class MainEnterpriseContactsFragment extends BaseContactFragment {
    @ViewById(R.id.dept_contact_lv)
    protected PullToRefreshListView deptListView;
    protected MainTreeContactsAdapter deptAdapter;
    private List<TitledContactList<ContactsUser>> titledContactLists = new ArrayList<>();

    /**
     * Returns a new adapter on each call. Subclasses can override it to supply a different
     * adapter, and initList calls it exactly once.
     */
    protected MainTreeContactsAdapter getDeptAdapter() {
        return new MainTreeContactsAdapter(this.getActivity());
    }

    @AfterViews
    protected void init() {
        initList();
    }

    private void initList() {
        deptAdapter = getDeptAdapter();
        deptAdapter.setNodes(getRootNode());
        deptListView.setAdapter(deptAdapter);
        deptListView.showNoDataView();
        deptListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // This handler only starts the updates and never ends the pull state;
                // notifyListForDataChange ends it through onRefreshComplete.
                ContactsCacheManager.getInstance().updateEnterpriseFromServer();
                UserOnlineStatusCache.getInstance().updateAllStatusFromServer();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        deptListView.getListView().addFooterView(new NoneFooterViewForMainTab(this.getActivity()));
    }

    /**
     * The null check covers calls made before init has created the adapter.
     */
    public void notifyList() {
        if (deptAdapter != null) {
            deptAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each step is guarded on its own, so calls before views are bound or after the list is
     * cleared do nothing harmful.
     */
    public void notifyListForDataChange() {
        if (deptListView != null) {
            deptListView.onRefreshComplete();
        }
        if (null != deptAdapter) {
            deptAdapter.setNodes(getRootNode());
            this.notifyList();
        }
    }

    /**
     * A null list is ignored. Each contact is passed to the single-contact overload, which does
     * nothing here unless a subclass overrides it.
     */
    public void onContactsDeselect(List<Contact> contactList) {
        if (contactList != null) {
            for (Contact contact : contactList) {
                onContactsDeselect(contact);
            }
        }
    }

    public void onContactsDeselect(Contact contact) {
    }

    @Override
    protected boolean isNeedShowPreTitleForFragment() {
        return true;
    }
}
