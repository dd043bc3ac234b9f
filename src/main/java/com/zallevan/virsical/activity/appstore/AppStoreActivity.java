/*
 * Screen that lists every app returned by the server in one expandable group, with
 * pull-to-refresh. After the views are bound, init sets up the toolbar and the list adapter, then
 * asks AppManager for the server list. The pull-to-refresh listener repeats that request. The
 * AppManager callback stops the refresh spinner, wraps the apps in a single category, hands it to
 * the adapter and expands every group. A successful load also replaces AppManager's shared
 * home-page list.
 */
package com.zallevan.virsical.activity.appstore;

import android.view.KeyEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.adapter.InstalledAllAdapter;
import com.zallevan.virsical.activity.appstore.model.AppCategory;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.model.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的应用列表
 */
@EActivity(R.layout.activity_app_store_installed)
public class AppStoreActivity extends BaseActivityWithPattern {

    /**
     * Bound by view id, so the field name has to match the layout id.
     */
    @ViewById
    PullToRefreshExpandableListView installed_apps_listview;

    private InstalledAllAdapter installedAppsAdapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place on each load.
     */
    List<AppCategory> list = new ArrayList<>();

    /**
     * Runs only after the views are bound. The steps are ordered because the adapter must exist
     * before the first server reply reaches getInstallApps.
     */
    @AfterViews
    void init() {
        initToolBar();
        initView();
        getInstallAppData();
    }

    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.app_list_title));
        // The right-side buttons are hidden. The sort button gets a label and an empty click
        // handler, so it does nothing even if shown.
        toolbar_right_ivbtn.setImageBitmap(null);
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.GONE);
        toolbar_right_btn.setText(getString(R.string.app_Sort));
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView() {
        installedAppsAdapter = new InstalledAllAdapter(this);
        // Removes the default group arrow. Groups are expanded in code, not by tapping.
        installed_apps_listview.getRefreshableView().setGroupIndicator(null);
        installed_apps_listview.getRefreshableView().setAdapter(installedAppsAdapter);
        installed_apps_listview.setOnRefreshListener(onRefreshListener);
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            getInstallAppData();
        }
    };

    private void getInstallAppData() {
        AppManager.getInstance().getAppsByServer(onGotInstallApps);
    }

    /**
     * Replaces the list contents, then expands every group before notifying, so the groups appear
     * open after each load.
     */
    private void getInstallApps(List<AppCategory> appBriefList) {
        list.clear();
        list.addAll(appBriefList);
        installedAppsAdapter.setList(list);
        expanAll();
        installedAppsAdapter.notifyDataSetChanged();
    }

    private AppManager.OnGotInstallApps onGotInstallApps = new AppManager.OnGotInstallApps() {
        @Override
        public void onGot(List<App> installApps) {
            installed_apps_listview.onRefreshComplete();
            // All apps go into one category titled with the main application tab string, so the
            // list always has exactly one group.
            getInstallApps(Collections.singletonList(new AppCategory(getString(R.string.main_tab_application), installApps)));
        }

        @Override
        public void onGotFiled(String errMsg) {
            // A failed load only stops the spinner and keeps the previously shown list.
            installed_apps_listview.onRefreshComplete();
        }
    };

    /**
     * Expands groups 0 to size-1 of the current list, which is a single group after a load.
     */
    private void expanAll() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                installed_apps_listview.getRefreshableView().expandGroup(i);
            }
        }
    }

    /**
     * Back finishes the screen directly and consumes the event. Other keys use the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
