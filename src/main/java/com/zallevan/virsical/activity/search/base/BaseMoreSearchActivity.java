/*
 * Hosts a search screen whose toolbar drives a result list. Once the views are bound, init gives
 * the toolbar the subclass's hint and its callbacks, then fills it with the keyword passed in the
 * launching intent. Subclasses supply the hint and run the actual search in onSearch. That method
 * returns the number of results, which decides whether the list or the no-result view is shown.
 */
package com.zallevan.virsical.activity.search.base;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.view.SearchToolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more_search)
public abstract class BaseMoreSearchActivity extends BaseActivityWithPattern {

	/**
	 * Intent extra name under which callers pass the starting keyword; initKey reads it only after
	 * the toolbar callbacks are registered.
	 */
	public static final String EXT_SEARCH_KEY = "ext_search_key";

	@ViewById(R.id.search_toolbar)
	protected SearchToolbar searchToolbar;

	@ViewById(R.id.search_lv)
	protected ListView search_lv;

	@ViewById(R.id.relat_no_search)
	protected RelativeLayout noResultView;

	protected ListView getListView() {
		return search_lv;
	}

	@AfterViews
	protected void init() {
		searchToolbar = (SearchToolbar) findViewById(R.id.search_toolbar);
		searchToolbar.setHint(getSearchHint());
		searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {

			@Override
			public void onSearchStr(CharSequence keyword) {
				// A count of 0 hides the list and shows the no-result view; any other count shows the list.
				if (BaseMoreSearchActivity.this.onSearch(keyword) == 0) {
					search_lv.setVisibility(View.GONE);
					noResultView.setVisibility(View.VISIBLE);
				}else {
					search_lv.setVisibility(View.VISIBLE);
					noResultView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSearchClear() {
				search_lv.setVisibility(View.GONE);
				noResultView.setVisibility(View.GONE);
			}

			@Override
			public void onReturnClick() {
				finish();
			}
		});

		initKey();
	}

	private void initKey() {
		Intent intent = getIntent();
		String key = intent.getStringExtra(EXT_SEARCH_KEY);
		setKey(key);
	}

	/**
	 * Subclasses may override this to change how the starting keyword is applied; the base version
	 * only hands it to the toolbar, and a missing extra arrives here as null.
	 */
	protected void setKey(String key) {
		searchToolbar.setKey(key);
	}

	/**
	 * 搜索关键字
	 * @param keyword
     * @return 搜索出的结果列表数量
     */
	protected abstract int onSearch(CharSequence keyword);

	protected abstract String getSearchHint();
}
