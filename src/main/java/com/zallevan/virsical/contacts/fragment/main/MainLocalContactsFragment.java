/*
 * Shows the device's local contacts as titled groups in an expandable pull-to-refresh list, with a
 * side scroll bar that jumps to a group. init first reads the cached grouped lists. If they are
 * empty, it asks for READ_CONTACTS through a permission dialog and, once the permission is
 * granted, starts a local load in ContactsCacheManager and shows the refresh state.
 * notifyListForDataChange reloads the groups, expands each one, ends the refresh and reinitializes
 * the scroll bar. titledContactLists is shared by the adapter and the scroll bar, so both must get
 * the same list.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.Manifest;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ExpandableListView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.adapter.main.MainLocalContactsAdapter;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.contacts.fragment.BaseContactFragment;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.ContactScrollBar;
import com.zallevan.virsical.view.NoneFooterViewForMainTab;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshTitleListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_local_contacts)
public class MainLocalContactsFragment extends BaseContactFragment {
    @ViewById(R.id.local_contact_lv)
    protected PullToRefreshTitleListView localContactsListView;
    @ViewById(R.id.contact_scroll_bar)
    protected ContactScrollBar contactScrollBar;
    private MainLocalContactsAdapter localAdapter;
    /**
     * Replaced by getTitledLocalContactLists in initData and notifyListForDataChange; may be null
     * after either.
     */
    private List<TitledContactList<LocalContactUser>> titledContactLists = new ArrayList<>();
    private View rootView;

    protected MainLocalContactsAdapter getLocalAdapter() {
        return new MainLocalContactsAdapter(this.getActivity());
    }

    /**
     * initData must come first, because initList hands titledContactLists to the adapter and the
     * scroll bar.
     */
    @AfterViews
    protected void init() {
        initData();
        initList();
    }

    private void initData() {
        titledContactLists = getTitledLocalContactLists();
        // A null result and an empty result both trigger the permission prompt, and the list is
        // still built from that null or empty value.
        if (titledContactLists == null || titledContactLists.size() == 0) {
            reloadCacheData();
        }
    }

    /**
     * Used for first load and for each pull-down. The outcome arrives only through the listener
     * callbacks below.
     */
    private void reloadCacheData() {
        VPermissionDialog.withActivity(getActivity())
                .withMessage(R.string.permission_reqeust_contacts_to_load)
                .withPermissions(Manifest.permission.READ_CONTACTS)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                        // Ends any pull-down refresh, so the list does not stay in the refreshing
                        // state after a refusal.
                        if (localContactsListView != null) {
                            localContactsListView.onRefreshComplete();
                        }
                    }

                    /**
                     * 权限检查完成，全部授权时请求相应本地数据
                     * */
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Starts the local load and shows the refresh state; it stays until
                            // notifyListForDataChange calls onRefreshComplete.
                            ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_LOCAL);
                            if (localContactsListView != null) {
                                localContactsListView.setRefreshing(true);
                            }
                        } else {
                            Util.print("缺少权限，用户未允许");
                            if (localContactsListView != null) {
                                localContactsListView.onRefreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system request without showing a separate
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .getPermission();
    }

    /**
     * Handles a grant result obtained elsewhere. On denial, the activity finishes only when
     * returnContactFragment returns false.
     */
    public void onPermissionGrand(boolean isGrand) {
        if (isGrand) {
            ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_LOCAL);
            if (localContactsListView != null) {
                localContactsListView.setRefreshing(true);
            }
        } else {
            Util.print("用户拒绝了本地通讯录获取的权限");
            if (!getContactsActivity().returnContactFragment()) {
                getContactsActivity().finish();
            }
        }
    }

    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder(getString(R.string.contact_type_psersonal));
    }

    protected void initList() {
        localAdapter = getLocalAdapter();
        localAdapter.setDatas(titledContactLists);
        localContactsListView.setAdapter(localAdapter);
        expandPinyinList();
        localContactsListView.setOnRefreshListener(new PullToRefreshTitleListView.OnPullToRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                reloadCacheData();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        // Returning true consumes every group click, so groups stay expanded as expandPinyinList
        // left them.
        localContactsListView.getListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        // The scroll bar gets the same list the adapter holds, so its positions match group
        // indexes.
        initTitleScrollBar();

        localContactsListView.getListView().addFooterView(new NoneFooterViewForMainTab(this.getActivity()));
    }

    /**
     * Each expansion is posted so it runs after the list has taken the new data. The null check
     * happens both at posting time and when the runnable runs.
     */
    private void expandPinyinList() {
        if (null != titledContactLists) {
            // Posts one expansion per group; with 3 groups, runnables expanding 0, 1 and 2 are
            // queued.
            for (int i = 0; i < titledContactLists.size(); ++i) {
                if (localContactsListView != null && localContactsListView.getRefreshableView() != null) {
                    final int finalI = i;
                    localContactsListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (localContactsListView != null && localContactsListView.getRefreshableView() != null) {
                                localContactsListView.getRefreshableView().expandGroup(finalI);
                            }
                        }

                    });
                }
            }
        }
    }

    private void initTitleScrollBar() {
        contactScrollBar.init(titledContactLists, onScrolling);
    }

    /**
     * Used by contactScrollBar; onStart and onScrolling both select the group under the bar's
     * position.
     */
    private ContactScrollBar.OnScrolling onScrolling = new ContactScrollBar.OnScrolling() {

        @Override
        public void onStart(int scrollTo) {
            localContactsListView.getRefreshableView().setSelectedGroup(getScrollPosition(scrollTo));
        }

        @Override
        public void onScrolling(int scrollTo) {
            localContactsListView.getRefreshableView().setSelectedGroup(getScrollPosition(scrollTo));
        }

        @Override
        public void onEnd() {
        }

        // Any negative position becomes minus the header count; for example, -5 with one header
        // view gives -1. Non-negative positions pass through as group indexes.
        private int getScrollPosition(int scrollTo) {
            if (scrollTo < 0) {
                return 0 - localContactsListView.getRefreshableView().getHeaderViewsCount();
            } else {
                return scrollTo;
            }
        }
    };

    public void notifyList() {
        if (localAdapter != null) {
            localAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: setDatas comes before the expansions are posted, and the scroll bar is
     * reinitialized after the data. If the adapter is null, the old list is kept but the scroll
     * bar is still reinitialized with it.
     */
    public void notifyListForDataChange() {
        if (localAdapter != null) {
            titledContactLists = getTitledLocalContactLists();
            localAdapter.setDatas(titledContactLists);
            expandPinyinList();
            localAdapter.notifyDataSetChanged();
        }
        if (localContactsListView != null) {
            localContactsListView.onRefreshComplete();
            initTitleScrollBar();
        }
    }

    @Override
    protected boolean isNeedShowPreTitleForFragment() {
        return true;
    }
}
