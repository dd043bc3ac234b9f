/*
 * Caches the app store's banner items in a static list and saves them as JSON in preferences under
 * banner.item.array. The singleton, created on first use, loads the saved JSON when it is
 * constructed. updateBanner fetches getWorkZoneLoopPics from the server and, on success, replaces
 * the list and saves it back. getItems returns a copy of the cached items, or four built-in
 * placeholder banners when nothing is cached.
 */
package com.zallevan.virsical.activity.appstore.banner;

import android.support.annotation.NonNull;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AppBannerCacheManage {

	private static final String PREF_SAVED_ITEM_ARRAY = "banner.item.array";
	private static List<AppBannerItem> items = new ArrayList<>();
	private static AppBannerCacheManage appBannerCacheManage;

	public static AppBannerCacheManage getInstance() {
		if(appBannerCacheManage == null){
			appBannerCacheManage = new AppBannerCacheManage();
		}
		
		return appBannerCacheManage;
	}

	private AppBannerCacheManage () {
		pref2List();
		
		// Ensures items is non-null after construction, whatever the saved JSON parsed to.
		if(items == null){
			items = new ArrayList<>();
		}
	}

	/**
	 * 更新banner列表
	 *
	 */
	public void updateBanner(){
		new ObjectNetworkHelper(new RequestListener<AppBannerResult>() {
			@Override
			public void success(@NonNull AppBannerResult result) {
				// Cleared before refilling, so a success with null resObjs leaves items empty.
				// list2Pref then saves nothing, and the older JSON is loaded again on the next
				// construction.
				items.clear();
				
				if(result.getResObjs() != null){
					items.addAll(result.getResObjs());
				}
				
				list2Pref();
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				Util.print("更新banner 失败+"+errorMessage);
			}
		}).sendGETRequest(PrefName.getServerUrl() + "/vclient/appMgr/getWorkZoneLoopPics", null, null);
		
	}

	public List<AppBannerItem> getItems() {
		if(items==null || items.isEmpty()){
			return defaultItems();
		}
		
		// Returns a copy, so callers cannot change the cached list.
		return new ArrayList<>(items);
	}
	
	@NonNull
	private List<AppBannerItem> defaultItems(){
		List<AppBannerItem> items = new ArrayList<>();
		
		items.add(new AppBannerItem("http://www.demo.example", R.drawable.home_ad01));
		items.add(new AppBannerItem("http://www.demo.example", R.drawable.home_ad02));
		items.add(new AppBannerItem("http://www.demo.example", R.drawable.home_ad03));
		items.add(new AppBannerItem("http://www.demo.example", R.drawable.home_ad04));
		
		return items;
	}

	private void pref2List() {
		str2List(PreferencesUtils.getString(BaseApplication.getContext(), PREF_SAVED_ITEM_ARRAY));
	}


	private void str2List(String json){
		if(StringUtil.isBlank(json)){
			return;
		}
		
		// Replaces the static list object itself, not just its contents.
		items = JSONUtils.fromJsonArray(json, AppBannerItem.class);
	}

	private void list2Pref() {
		// An empty list is never written, so the stored JSON always holds the last non-empty set.
		if(items==null || items.isEmpty()){
			return;
		}
		
		str2Pref(JSONUtils.toJsonString(items));
	}

	private void str2Pref(String str){
		PreferencesUtils.putString(BaseApplication.getContext(), PREF_SAVED_ITEM_ARRAY, str);
	}
}
