/*
 * Shows a swipeable walkthrough of HELPER_IMG_COUNT help pages, with a circle indicator that
 * tracks the current page. The inner adapter builds each page as a HelperFragment when the pager
 * asks for it. Once the views are bound, initView registers the activity with ActivityManagerUtil,
 * attaches the adapter and the indicator, and stores the "hasShowHelp" preference as true.
 */
package com.zallevan.virsical.activity.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.PreferencesUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_helper)
public class HelperActivity extends FragmentActivity {
	@ViewById(R.id.page_indicator)
	CirclePageIndicator indicator;
	@ViewById
	ViewPager helper_pager;

	/**
	 * Total page count, and also the 1-based index of the only page that getItem flags to show the
	 * closing button.
	 */
	private static final int HELPER_IMG_COUNT = 4;

	@AfterViews
	void initView() {
		ActivityManagerUtil.getInstance().pushActivity(this);
		HelperPagerAdapter adapter = new HelperPagerAdapter(
				getSupportFragmentManager());
		helper_pager.setAdapter(adapter);
		// The indicator reads the page count from the pager's adapter, so the adapter must be set
		// on the pager before this call.
		indicator.setViewPager(helper_pager);
		// The flag is written as soon as the pages are set up, not when the user reaches the last
		// page.
		PreferencesUtils.setPubBoolean("hasShowHelp", true);
	}

	public class HelperPagerAdapter extends FragmentPagerAdapter {

		public HelperPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new HelperFragment();
			Bundle args = new Bundle();
			// Pages are numbered from 1. Position 0 gets index 1, and position 3 gets index 4,
			// which equals HELPER_IMG_COUNT and so also gets the show-button flag.
			args.putInt(HelperFragment.ARG_INT_HELPER_INDEX, position + 1);
			if (position + 1 == HELPER_IMG_COUNT) {
				args.putBoolean(HelperFragment.ARG_BOOL_SHOW_BUTTON, true);
			}
			args.putInt(HelperFragment.ARG_INT_HELPER_INDEX, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return HELPER_IMG_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returning null means the pages have no titles.
			return null;
		}
	}

}
