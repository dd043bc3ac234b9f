/*
 * Shows the apps fetched from the server in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. init runs once the views are bound: it sets the title, binds the adapter to
 * mApps and starts the first load. Each successful load, including one from pull-down, clears and
 * refills mApps in place and notifies the adapter. A failed load shows a toast and leaves the list
 * unchanged.
 */
package com.zallevan.virsical.activity.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.adapter.AppAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 应用列表 Activity
 */
@EActivity(R.layout.activity_app_list)
public class AppListActivity extends BaseActivityWithPattern {
    // 应用列表视图
    @ViewById(R.id.app_lv)
    PullToRefreshListView appListView;

    /**
     * Created in initList over mApps; getData notifies it after each load.
     */
    private AppAdapter mAppAdapter;

    /**
     * The same list object is handed to the adapter, so getData changes it in place rather than
     * replacing it.
     */
    private List<App> mApps = new ArrayList<>();

    @AfterViews
    protected void init() {
        initToolbar();
        initList();
        getData();
    }

    // 初始化标题栏
    private void initToolbar() {
        setToolbarTitle(R.string.app_list_title);
    }

    // 初始化列表
    private void initList () {
        mAppAdapter = new AppAdapter(this, mApps);
        appListView.setAdapter(mAppAdapter);
        // The empty-state view is shown until the first load completes.
        appListView.showNoDataView();
        appListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getData();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        appListView.setOnItemClickListener(onAppClickListener);
    }

    // 应用点击监听
    private AdapterView.OnItemClickListener onAppClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition,
                                long id) {
            // 减去列表头部视图数量得到数据下标
            final int position = rawPosition - appListView.getRefreshableView().getHeaderViewsCount();
            // With one header, a raw position of 3 maps to index 2, while a tap on the header
            // gives -1 and is ignored.
            if(position < mApps.size() && position >= 0) {
                startInfoActivity(mApps.get(position));
            }
        }

    };

    // 获取应用列表数据
    private void getData() {
        AppManager.getInstance().getAppsByServer(new AppManager.OnGotInstallApps() {
            @Override
            public void onGot(List<App> list) {
                // The list is cleared even when the server returns null, which leaves the list
                // empty.
                mApps.clear();
                if(list != null) {
                    mApps.addAll(list);
                }
                mAppAdapter.notifyDataSetChanged();
                // The refresh indicator is stopped in both the success and failure paths.
                appListView.onRefreshComplete();
            }
            @Override
            public void onGotFiled(String message) {
                ToastUtils.sendErrorVToast(message);
                appListView.onRefreshComplete();
            }
        });
    }

    protected void startInfoActivity(App app) {
        // Starts AppDetailActivity_, which binds its views before running the detail screen's
        // setup, and passes the App under the key "appInfo".
        Intent appDetail = new Intent(this, AppDetailActivity_.class);
        Bundle args = new Bundle();
        args.putSerializable("appInfo", app);
        appDetail.putExtras(args);
        startActivity(appDetail);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
