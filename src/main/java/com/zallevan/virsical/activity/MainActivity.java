package com.zallevan.virsical.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.appstore.CustomModuleType;
import com.zallevan.virsical.activity.meeting.MeetingQueryFragment;
import com.zallevan.virsical.activity.message.MessageFragment;
import com.zallevan.virsical.activity.mysign.SignFragmentCallback;
import com.zallevan.virsical.activity.mysign.SignMainFragment;
import com.zallevan.virsical.activity.mysign.TeamKaoActivitySignNew;
import com.zallevan.virsical.activity.personal.AppUpdate;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.activity.search.SearchActivity_;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BlankActivity_;
import com.zallevan.virsical.base.BlankFragment_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainContactsSearchFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment_;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment_;
import com.zallevan.virsical.maintab.MainTabCacheManager;
import com.zallevan.virsical.maintab.MainTabEnum;
import com.zallevan.virsical.maintab.dto.MainTabDto;
import com.zallevan.virsical.meeting.h5.MeetingH5Fragment;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.push.PushManage;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.ContactsSelectView;
import com.zallevan.virsical.webapp.WebAppActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Main tabbed screen. Tabs come from mainTabs in cache order, and each tab's position is its index
 * there. A tab is either a known module (CustomModuleType) or an H5 tab whose app id maps to
 * CustomModuleType.NULL.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseContactsActivity {

	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	public static final String ACTION_VIEW_NEW_MESSAGE = "action.view.new.message";
	public static final String EXT_NEW_MESSAGE_MAP = "ext_new_message_sessions";
	@ViewById(R.id.select_view)
	ContactsSelectView contactsSelectView;
	private Indicator indicator;
	private SViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private TabAdapter mTabAdapter;
	private List<MainTabDto> mainTabs;
	private MessageUpdateReceiver mMessageUpdateReceiver;
	private PopupWindow popupWindow;
	private MessageFragment messageFragment;
	private MeetingQueryFragment meetingQueryFragment;
	private SignMainFragment signMainFragment;
	private MeetingH5Fragment meetingH5Fragment;

	private boolean isSignAdmin = false;
	private OnClickListener onSignAdminCalendarClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, TeamKaoActivitySignNew.class));
		}
	};
	private OnClickListener onSignCalendarClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (findSignFragment() != null) {
				findSignFragment().startSignCal();
			}
		}
	};
	private OnClickListener onScanClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
			startActivity(intent);
		}
	};

	private OnClickListener onSearchMessageClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, SearchActivity_.class));
		}
	};

	private OnClickListener onSearchContactsClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startSearchContacts();
		}
	};

	private OnClickListener onMessageAddClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			popupShortcutWindow(v);
		}
	};

	private OnClickListener onCreateMeetingClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (findMeetingFragment() != null) {
				findMeetingFragment().createNew();
			}
		}
	};

	@AfterViews
	void init() {
		BaseApplication.startInit();

		mainTabs = MainTabCacheManager.getInstance().getMainTabs();
		initData();
		ActivityManagerUtil.getInstance().pushActivity(this);
		initView();
		// Must run after initView, because getCurrentModule reads viewPager and mainTabs.
		refreshToolbarByTab(getCurrentModule());
		initReceiver();
		initContact();
		CheckNewVersion();
		startService();

		// Deferred until after the pager's first layout so its fragments have been built. Before
		// that, messageFragment is null and checkNewMsgAction returns without acting.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				checkNewMsgAction(getIntent());
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkNewMsgAction(intent);
	}

	private void checkNewMsgAction(Intent intent) {
		// With no message fragment yet, the intent is dropped, not retried.
		if (findMessageFragment() == null) {
			return;
		}
		if (ACTION_VIEW_NEW_MESSAGE.equals(intent.getAction())) {
			final int msgtabindex = getPositionByModule(CustomModuleType.MESSAGE);
			if (msgtabindex == -1) {
				return;
			}
			// Jumps to the message tab without the page-scroll animation.
			indicatorViewPager.setCurrentItem(msgtabindex, false);
			messageFragment.scorllToTop();
			@SuppressWarnings("unchecked")
			HashMap<String, Message> msgmap = (HashMap<String, Message>) intent.getSerializableExtra(
					EXT_NEW_MESSAGE_MAP);
			// Opens the conversation directly only when exactly one session has new messages. With
			// several, the user is left at the top of the message list.
			if (msgmap != null && msgmap.size() == 1) {
				Iterator<Message> ite = msgmap.values().iterator();
				Message onlymsg = ite.next();
				messageFragment.startMessageActivity(onlymsg);
			}
		}
	}

	private void startService() {
		PushManage.initPushByPlatForm(this);
	}

	private void CheckNewVersion() {
		AppUpdate update = new AppUpdate(this);
		update.setShowToast(false);
		update.checkNewVersionToUpdate();
	}

	private void initView() {
		viewPager = (SViewPager) findViewById(R.id.main_viewPager);
		indicator = (Indicator) findViewById(R.id.main_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		mTabAdapter = new TabAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(mTabAdapter);
		// Swiping is off, so pages change only through tab clicks. This lets tabs that open an
		// activity never become the current page.
		viewPager.setCanScroll(false);

		// Keeps the current page plus four on each side alive, so up to 9 tabs keep their
		// fragments. The cached fragment fields depend on those fragments staying attached.
		viewPager.setOffscreenPageLimit(4);

		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				onPageChange(currentItem);
			}
		});

		// Start on the first tab that is shown inside the pager
		for (int i = 0; i < mainTabs.size(); i++) {
			final MainTabDto tab = mainTabs.get(i);
			CustomModuleType type = CustomModuleType.getFrom(tab.getAppId());
			// H5 tabs (NULL) and tabs that open an activity are skipped. If every tab is skipped,
			// the pager stays on index 0.
			if (type != CustomModuleType.NULL) {
				if (!type.clickOpenActivity()) {
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}
	}

	private void onPageChange(int currentItem) {
		showOrHideSelectView();
		refreshToolbarByTab(getCurrentModule());
	}

	/**
	 * Shows the right-hand toolbar buttons for the given module. A button left visible by the
	 * previous tab stays visible unless its case hides it.
	 */
	private void refreshToolbarByTab(CustomModuleType currentModule) {
		hideToolbarReturnButton();

		switch (currentModule) {
			// H5 tabs and any type without its own case get no right-hand buttons.
			case NULL:
			default:
				hideToolbarRightBtn();
				hideToolbarRightImage2Btn();
				hideToolbarRightImageBtn();
				setToolbarTitle(currentModule.getTabName());
				break;

			case SETTING:
				hideToolbarRightBtn();
				hideToolbarRightImage2Btn();
				showToolbarRightImageBtn(R.drawable.saoyisao, onScanClick);
				setToolbarTitle(currentModule.getTabName());
				break;

			case CONTACTS:
				hideToolbarRightBtn();
				hideToolbarRightImage2Btn();
				showToolbarRightImageBtn(R.drawable.message_btn_search, onSearchContactsClick);
				setToolbarTitle(currentModule.getTabName());
				break;

			case MESSAGE:
				hideToolbarRightBtn();
				showToolbarRightImageBtn(R.drawable.message_btn_search, onSearchMessageClick);
				showToolbarRightImage2Btn(R.drawable.message_btn_add, onMessageAddClick);
				setMessageTitle();
				break;

			case APPS:
				hideToolbarRightBtn();
				hideToolbarRightImage2Btn();
				hideToolbarRightImageBtn();
				setToolbarTitle(currentModule.getTabName());
				break;

			case MEETING:
				hideToolbarRightBtn();
				hideToolbarRightImage2Btn();
				showToolbarRightImageBtn(R.drawable.message_btn_add, onCreateMeetingClick);
				setToolbarTitle(currentModule.getTabName());
				break;

			case ATTENDANCE:
				showToolbarRightImage2Btn(R.drawable.mysign_ico_cal, onSignCalendarClick);
				// The image button here depends on isSignAdmin, which the sign fragment sets
				// through its callback.
				showSignAdmin();
				// Uses the current user's name when the contacts cache has it, otherwise the tab
				// name.
				ContactsUser user = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
				if (user != null) {
					setToolbarTitle(user.getName());
				} else {
					setToolbarTitle(currentModule.getTabName());
				}
				break;
		}
	}

	private void showSignAdmin() {
		// The admin callback can arrive while another tab is showing. This check keeps the admin
		// button off other tabs.
		if (isSignAdmin && getCurrentModule() == CustomModuleType.ATTENDANCE) {
			showToolbarRightImageBtn(R.drawable.tip_all_iv, onSignAdminCalendarClick);
		} else {
			hideToolbarRightImageBtn();
		}
	}

	// 设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		// bgAlpha dims the whole window. 1.0 means fully opaque and 0.7 means dimmed while the
		// popup is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	private void popupShortcutWindow(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = mLayoutInflater.inflate(R.layout.activity_main_pop_plus, null);
		LinearLayout groupLy = (LinearLayout) popView.findViewById(R.id.main_pop_group_ly);
		LinearLayout followLy = (LinearLayout) popView.findViewById(R.id.main_pop_follow_ly);
		LinearLayout qrCodeLy = (LinearLayout) popView.findViewById(R.id.main_pop_qr_code_ly);
		LinearLayout castLy = (LinearLayout) popView.findViewById(R.id.main_pop_cast_ly);

		// The popup is created focusable.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(null);

		int dx = 0;
		if (LanguageSetting.isCurrentChinese()) {
			dx = 122;
		} else {
			dx = 130;
		}
		// The negative x offset moves the popup left of its anchor. The shift is wider when the
		// language is not Chinese.
		popupWindow.showAsDropDown(view, 0 - PlatformUtil.dip2px(dx), 0);

		// Every way of closing the popup goes through dismiss, so this listener is what undoes the
		// 0.7 dim below.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		backgroundAlpha(0.7f);

		setListener(groupLy);
		setListener(followLy);
		setListener(qrCodeLy);
		// The cast entry is optional in the layout, so it gets a listener only when present.
		if (castLy != null) {
			setListener(castLy);
		}

		// A touch on the popup's root, outside the entries' own click handling, closes the popup.
		popView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});
	}

	/**
	 * One listener shared by every popup entry, dispatching on the clicked view's id. Each path
	 * ends by dismissing the popup, which restores the window alpha.
	 */
	private void setListener(LinearLayout linearLayout) {
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (v.getId()) {
					case R.id.main_pop_group_ly:
						intent.setClass(MainActivity.this, CaptureActivity.class);
						startActivity(intent);
						break;
					case R.id.main_pop_follow_ly:
						SelectContactsActivity.start(MainActivity.this, null, 0, "action_select_create_group");
						break;
					case R.id.main_pop_qr_code_ly:
						// Falls back to the blank activity when the "MYQRC" app is unknown or has
						// a blank install URL.
						App qrCodeApp = AppManager.getInstance().getAppById("MYQRC");
						if (qrCodeApp != null && StringUtil.isNotBlank(qrCodeApp.getInstallUrl())) {
							WebAppActivity.launchApp(MainActivity.this, qrCodeApp.getInstallUrl(), qrCodeApp.getName());
						} else {
							startActivity(new Intent(MainActivity.this, BlankActivity_.class));
						}
						break;
					case R.id.main_pop_cast_ly:
						// Starting the cast settings screen can throw, for example when no
						// activity handles it. The error is only printed.
						try {
							Intent intentCast = new Intent(Settings.ACTION_CAST_SETTINGS);
							startActivity(intentCast);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				popupWindow.dismiss();
			}
		});
	}

	private void setMessageTitle() {
		long count = MessageDataManager.INSTANCE.getNotReadCount();
		// A positive count is appended to the title, so 3 unread gives "Title(3)".
		if (count > 0) {
			setToolbarTitle(MainTabEnum.MESSAGE.getTitle() + "(" + count + ")");
		} else {
			setToolbarTitle(MainTabEnum.MESSAGE.getTitle());
		}
	}

	/**
	 * Builds tab views and pages in mainTabs order. Position always indexes mainTabs.
	 */
	private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private LayoutInflater inflater;

		public TabAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return mainTabs.size();
		}

		private class ViewHolder {
			public ImageView iv;
			public TextView nametv, counttv;
		}

		@Override
		public View getViewForTab(final int position, View convertView, ViewGroup container) {
			ViewHolder viewHolder;
			View view;
			// Reused tab views carry their ViewHolder in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.activity_main_tab, container, false);
				viewHolder.iv = (ImageView) view.findViewById(R.id.main_tab_iv);
				viewHolder.nametv = (TextView) view.findViewById(R.id.main_tab_tv);
				viewHolder.counttv = (TextView) view.findViewById(R.id.main_tab_nuread);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			final MainTabDto mainTab = mainTabs.get(position);
			final CustomModuleType customModuleType = CustomModuleType.getFrom(mainTab.getAppId());

			if (customModuleType == CustomModuleType.NULL) {
				viewHolder.nametv.setText(findH5TabName(mainTab));
				viewHolder.iv.setImageResource(findH5TabIcon(mainTab));
			} else {
				viewHolder.nametv.setText(customModuleType.getTabName());
				viewHolder.iv.setImageResource(customModuleType.getTabIcon());
			}

			// Only the message tab shows an unread badge. All others hide it.
			if (customModuleType == CustomModuleType.MESSAGE) {
				showNotReadCount(viewHolder.counttv);
			} else {
				viewHolder.counttv.setVisibility(View.GONE);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An H5 tab with a URL launches the web app and never changes the page.
					// Without a URL it continues to the normal handling below.
					if (customModuleType == CustomModuleType.NULL && StringUtil.isNotBlank(mainTab.getAppUrl())) {
						WebAppActivity.launchApp(MainActivity.this, mainTab.getAppUrl(), findH5TabName(mainTab));
						return;
					}

					if (customModuleType.clickOpenActivity()) {
						startActivity(new Intent(MainActivity.this, customModuleType.getActivity()));
					} else {
						if (getCurrentModule() != customModuleType) {
							viewPager.setCurrentItem(position);
						} else {
							// Clicking the message tab while it is already current scrolls to the
							// unread messages instead.
							if (customModuleType == CustomModuleType.MESSAGE && findMessageFragment() != null) {
								findMessageFragment().scorllToNotReadMsg();
							}
						}
					}
				}
			});
			return view;
		}

		private void showNotReadCount(TextView counttv) {
			long count = MessageDataManager.INSTANCE.getNotReadCount();
			if (count > 0) {
				counttv.setVisibility(View.VISIBLE);
				// The badge is capped, so 12345 unread shows "9999+".
				if (count > 9999) {
					counttv.setText("9999+");
				} else {
					counttv.setText(count + "");
				}
			} else {
				counttv.setVisibility(View.GONE);
			}
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			MainTabDto tab = mainTabs.get(position);
			CustomModuleType customModuleType = CustomModuleType.getFrom(tab.getAppId());
			Fragment fragment;
			String tabName;
			if (customModuleType == CustomModuleType.NULL) {
				fragment = buildH5Fragment(position);
				tabName = findH5TabName(tab);
			} else {
				fragment = buildModuleFragment(customModuleType, position);
				tabName = customModuleType.getTabName();
			}
			Bundle bundle = new Bundle();
			bundle.putString(INTENT_STRING_TABNAME, tabName);
			bundle.putInt(INTENT_INT_INDEX, position);
			fragment.setArguments(bundle);
			return fragment;
		}
	}


	/**
	 * Does nothing when topActivity is null.
	 */
	public static void restart() {
		if (topActivity != null) {
			topActivity.startActivity(new Intent(topActivity, MainActivity_.class).setFlags(Intent
					.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		}
	}

	/**
	 * Checks run in order and the first match wins. Anything unmatched is labelled as "other", and
	 * findH5TabIcon below follows the same order.
	 */
	private String findH5TabName(MainTabDto tab) {
		final String appId = tab.getAppId();
		if (CustomModuleType.isSimilarMeeting(appId)) {
			return getString(R.string.main_tab_meeting);
		} else if (CustomModuleType.isSimilarVisitor(appId)) {
			return getString(R.string.main_tab_visitor);
		} else if (CustomModuleType.isSimilarWorkSpace(appId)) {
			return getString(R.string.main_tab_workspace);
		} else {
			return getString(R.string.main_tab_other);
		}
	}

	private int findH5TabIcon(MainTabDto tab) {
		final String appId = tab.getAppId();
		if (CustomModuleType.isSimilarMeeting(appId)) {
			return R.drawable.maintab_meeting_selector;
		} else if (CustomModuleType.isSimilarVisitor(appId)) {
			return R.drawable.maintab_visitor_selector;
		} else if (CustomModuleType.isSimilarWorkSpace(appId)) {
			return R.drawable.maintab_space_selector;
		} else {
			return R.drawable.maintab_app_store_selector;
		}
	}

	/**
	 * H5 tabs only get a blank placeholder page, since clicking them launches a web app.
	 */
	private Fragment buildH5Fragment(int position) {
		return new BlankFragment_();
	}

	/**
	 * The contacts page reuses the base activity's contacts fragment. Every other module is
	 * created through its fragment class's no-argument constructor. If reflection fails, a blank
	 * page is returned instead.
	 */
	private Fragment buildModuleFragment(CustomModuleType customModuleType, int position) {
		try {
			Fragment f;
			if (customModuleType == CustomModuleType.CONTACTS) {
				f = getContactsFragment();
			} else {
				f = customModuleType.getTabFragment().newInstance();
			}
			// Keeps typed references so toolbar actions can reach these fragments. The casts
			// assume each module's fragment class matches the field type.
			switch (customModuleType) {
				case MESSAGE:
					messageFragment = (MessageFragment) f;
					break;
				case MEETING:
					meetingQueryFragment = (MeetingQueryFragment) f;
					break;
				case ATTENDANCE:
					signMainFragment = (SignMainFragment) f;
					// Lets the sign fragment toggle the admin button and clear the toolbar images.
					signMainFragment.setCallback(new SignFragmentCallback() {
						@Override
						public void showAdminBtn(boolean isAdmian) {
							isSignAdmin = isAdmian;
							showSignAdmin();
						}

						@Override
						public void hideToolButtons() {
							hideToolbarRightImage2Btn();
							hideToolbarRightImageBtn();
						}
					});
					break;
				default:
					break;
			}
			return f;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return new BlankFragment_();
	}

	@Override
	protected MainContactFragment createContactsFragment() {
		return new MainContactFragment_();
	}

	@Override
	protected MainLocalContactsFragment createLocalContactsFragment() {
		return new MainLocalContactsFragment_();
	}

	@Override
	protected MainEnterpriseContactsFragment createEnterpriseContactsFragment() {
		return new MainEnterpriseContactsFragment_();
	}

	@Override
	protected BaseContactSearchFragment createSearchContactsFragment() {
		return new MainContactsSearchFragment_();
	}

	@Override
	public void showLocalContactsFragment() {
		super.showLocalContactsFragment();
		showToolbarReturnButton();
	}

	@Override
	public void showEnterpriseContactsFragment() {
		super.showEnterpriseContactsFragment();
		showToolbarReturnButton();
	}

	@Override
	protected void showTitleByCurrentFragment(String title) {
		setToolbarTitle(title);
	}

	@Override
	protected void resetTitleByInit() {
		hideToolbarReturnButton();
		refreshToolbarByTab(getCurrentModule());
	}

	/**
	 * Requires mainTabs to be non-empty. With no tabs, the get call throws.
	 */
	private CustomModuleType getCurrentModule() {
		return CustomModuleType.getFrom(mainTabs.get(viewPager.getCurrentItem()).getAppId());
	}

	@Override
	protected void onToolbarReturnClick() {
		returnContactFragment();
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	@Override
	protected boolean isNeedCheckNetworkStatus() {
		return true;
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.container_layout;
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver.
		unregisterReceiver(mMessageUpdateReceiver);
		super.onDestroy();
	}

	private void initData() {
	}

	private void initReceiver() {
		mMessageUpdateReceiver = new MessageUpdateReceiver();
		// Both actions lead to the same refresh of the title and badges.
		IntentFilter itFilter = new IntentFilter("action_unread_count_change");
		itFilter.addAction("action_syn_message_had_revoke");
		registerReceiver(mMessageUpdateReceiver, itFilter);
	}

	private class MessageUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_unread_count_change".equals(intent.getAction())
					|| "action_syn_message_had_revoke".equals(intent.getAction())) {
				refreshUnReadCount();
			}
		}
	}

	/**
	 * The title is only rewritten while the message tab is current. Badges refresh on every tab,
	 * because notifyDataSetChanged rebuilds the tab views.
	 */
	public void refreshUnReadCount() {
		Util.print("refreshDatarefreshData: refresh message data...");
		if (getCurrentModule() == CustomModuleType.MESSAGE) {
			setMessageTitle();
		}
		indicatorViewPager.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Counts can change while other screens are in front, so they are refreshed on every
		// return.
		refreshUnReadCount();
		super.onResume();
	}

	private void initContact() {
		contactsSelectView.setOnSelectLayoutListener(new ContactsSelectView.OnSelectLayoutListener() {
			@Override
			public void onConfirmSelect(List<ContactsUser> contactsUserList) {
				popupNewDialog();
			}

			@Override
			public void onRemoveSelect(ContactsUser contactsUser) {
				onContactsRemove(contactsUser);
			}

			@Override
			public void onClearSelect() {
				onContactsClear();
			}
		});
	}

	@Override
	public ContactsUser selectContacts(ContactsUser contactsUser) throws ContactsSelectException {
		final ContactsUser cu = super.selectContacts(contactsUser);
		if (cu != null) {
			contactsSelectView.addContacts(cu);
			showOrHideSelectView();
		}
		return cu;
	}

	@Override
	public ContactsUser deSelectContacts(ContactsUser contactsUser) {
		final ContactsUser cu = super.deSelectContacts(contactsUser);
		if (cu != null) {
			contactsSelectView.removeContacts(cu);
			showOrHideSelectView();
		}
		return cu;
	}

	@Override
	public List<ContactsUser> clearSelectContacts() {
		List<ContactsUser> list = super.clearSelectContacts();
		contactsSelectView.removeContactsList(list);
		showOrHideSelectView();
		return list;
	}

	private void showOrHideSelectView() {
		final List<ContactsUser> selectedList = contactsSelectView.getSelectContacts();
		// The selection bar shows only on the contacts tab, and only with at least one selected
		// contact.
		if (getCurrentModule() == CustomModuleType.CONTACTS && selectedList != null && selectedList.size() != 0) {
			contactsSelectView.setVisibility(View.VISIBLE);
		} else {
			contactsSelectView.setVisibility(View.GONE);
		}
	}

	private boolean hasFirstBackDown = false;

	/**
	 * Back is handled in this order: the base class first, then clearing a visible selection, then
	 * stepping back in the H5 meeting page. Otherwise the app goes home. It always returns true,
	 * so back never finishes this activity.
	 */
	@Override
	protected boolean onBackKeyDown() {
		if (super.onBackKeyDown()) {
			return true;
		}

		if (contactsSelectView.getVisibility() != View.GONE) {
			clearSelectContacts();
			return true;
		}

		// meetingH5Fragment stays null until findMeetingH5Fragment has found it.
		if (getCurrentModule() == CustomModuleType.MEETING4 && findMeetingH5Fragment() != null) {
			if (meetingH5Fragment.canGoback()) {
				meetingH5Fragment.goBack();
				return true;
			}
		}

		// Back on the main screen sends the app to the background instead of closing it
		Util.jumpHome(this);

		return true;
	}

	/**
	 * Clears hasFirstBackDown 1000 ms after scheduling. The reset runs on the Timer's own thread.
	 */
	private void startFinishStatusTimer() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hasFirstBackDown = false;
			}
		}, 1000);
	}

	@Override
	protected void onNetworkChange(boolean isConnected) {
		if (findMessageFragment() != null) {
			findMessageFragment().onNetworkChange(isConnected);
		}
	}

	/**
	 * Returns the first tab of that module, or -1 when the tab list has none.
	 */
	private int getPositionByModule(CustomModuleType type) {
		for (int i = 0; i < mainTabs.size(); i++) {
			final MainTabDto tab = mainTabs.get(i);
			if (CustomModuleType.getFrom(tab.getAppId()) == type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * When the cached field is unset, the fragment is looked up from the adapter by tab index.
	 * Returns null when there is no message tab.
	 */
	private MessageFragment findMessageFragment() {
		if (messageFragment == null) {
			final int msgIndex = getPositionByModule(CustomModuleType.MESSAGE);
			if (msgIndex == -1) {
				return null;
			}
			messageFragment = (MessageFragment) mTabAdapter.getExitFragment(msgIndex);
		}
		return messageFragment;
	}

	private MeetingQueryFragment findMeetingFragment() {
		if (meetingQueryFragment == null) {
			final int queryIndex = getPositionByModule(CustomModuleType.MEETING);
			if (queryIndex == -1) {
				return null;
			}
			meetingQueryFragment = (MeetingQueryFragment) mTabAdapter.getExitFragment(queryIndex);
		}
		return meetingQueryFragment;
	}

	private SignMainFragment findSignFragment() {
		if (signMainFragment == null) {
			final int signIndex = getPositionByModule(CustomModuleType.ATTENDANCE);
			if (signIndex == -1) {
				return null;
			}
			signMainFragment = (SignMainFragment) mTabAdapter.getExitFragment(signIndex);
		}
		return signMainFragment;
	}

	private MeetingH5Fragment findMeetingH5Fragment() {
		if (meetingH5Fragment == null) {
			final int meetingIndex = getPositionByModule(CustomModuleType.MEETING4);
			if (meetingIndex == -1) {
				return null;
			}
			// A failed lookup or cast is swallowed and leaves the result null.
			try {
				meetingH5Fragment = (MeetingH5Fragment) mTabAdapter.getExitFragment(meetingIndex);
			} catch (Exception e) {
				// ignore
			}
		}
		return meetingH5Fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the H5 meeting fragment when one exists, whatever
		// the request code.
		meetingH5Fragment = findMeetingH5Fragment();
		if (meetingH5Fragment != null) {
			meetingH5Fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
