/*
 * Home-page fragment that shows a rotating banner above a grid of apps and launches the app that
 * is tapped. After the views are bound, init creates the grid adapter and banner, requests a fresh
 * server list and a banner update, and fills the grid right away from the stored app list. When
 * the server reply arrives, its callback replaces installedApps and refreshes the grid again.
 * Tapping a placeholder or an out-of-range cell opens AppStoreActivity_ for a result, and tapping
 * a real app goes through AppManager.startApp.
 */
package com.zallevan.virsical.activity.appstore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.adapter.AppGridAdapter;
import com.zallevan.virsical.activity.appstore.banner.AppBannerCacheManage;
import com.zallevan.virsical.activity.appstore.banner.AppBannerItem;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的应用页,首页应用中心页
 */
@EFragment(R.layout.activity_appstore_home)
public class AppStoreFragment extends BaseFragment {
    /**
     * Request code for starting AppStoreActivity_ from the grid.
     */
    public static final int ADD_INSTALLED_APPS = 10;
    @ViewById(R.id.main_apps_gv)
    protected NoScrollGridView gridView;//显示我的应用
    @ViewById(R.id.convenientBanner)
    protected ConvenientBanner convenientBanner;
    private AppGridAdapter gridAdapter;
    //我的应用
    private List<App> installedApps = new ArrayList<>();
    private List<AppBannerItem> items;

    @AfterViews
    protected void init() {
        initViews();
        initHeaderView();
        // The server request is sent before the stored list is loaded. The callback arrives later
        // and overwrites whatever the stored list put in the grid.
        updateCommonApps();
        installedApps = AppManager.getInstance().getCachedAllApps();
        notifyGird();
    }

    private void updateCommonApps() {

        AppManager.OnGotInstallApps onGotCommonApps = new AppManager.OnGotInstallApps() {
            @Override
            public void onGot(List<App> commons) {
                installedApps = commons;
                // A failed server call is ignored, and the grid keeps the stored list.
                notifyGird();
            }

            @Override
            public void onGotFiled(String errMsg) {
            }
        };
        //将已经安装的和相关应用列表缓存到本地
        AppManager.getInstance().getAppsByServer(onGotCommonApps);
        //更新广告条
        AppBannerCacheManage.getInstance().updateBanner();
    }

    private void initViews() {
        //初始化我的应用容器
        gridAdapter = new AppGridAdapter(getContext(), installedApps);
        gridView.setAdapter(gridAdapter);
        initListener();
    }

    private void initHeaderView() {
        // The banner uses the items cached at this moment. updateBanner is not awaited, so new
        // banners appear only when this method runs again.
        items = AppBannerCacheManage.getInstance().getItems();
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, items)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator_focused, R.drawable.ic_page_indicator});
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check ignores clicks for positions that the current items list no
                // longer has.
                if (items != null && !items.isEmpty() && position < items.size()) {
                    String linkPath = items.get(position).getLinkPath();
                    if (StringUtil.isNotBlank(linkPath)) {
                        Uri uri = Uri.parse(linkPath);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    public void notifyGird() {
        // Replaces the adapter's list with the current reference each time. This is needed because
        // installedApps is reassigned rather than refilled.
        gridAdapter.setAppsList(installedApps);
        gridAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (installedApps == null || position >= installedApps.size() || position < 0 || StringUtil.null2blank(installedApps.get(position).getIcon()).equals("http://ico_add")) {
                    Intent toMyappActivity = new Intent(getActivity(), AppStoreActivity_.class);
                    startActivityForResult(toMyappActivity, ADD_INSTALLED_APPS);
                    return;
                }
                App viewObj = installedApps.get(position);
                if (viewObj == null) {
                    return;
                }
                AppManager.getInstance().startApp(getActivity(), viewObj);
            }
        });
    }

    @Override
    public void onResume() {
        //开始轮播
        convenientBanner.startTurning(5000);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
