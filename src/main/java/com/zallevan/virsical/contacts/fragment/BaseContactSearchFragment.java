/*
 * Search screen for contacts. When the views are set up, it builds a list adapter through subclass
 * hooks, attaches it to the result list and listens to the search toolbar. The candidate list is
 * filled lazily on the first typed query: phone contacts, enterprise contacts, or a merge of those
 * with groups, depending on the search type. Each query then filters the list through the adapter
 * and switches between the result list and the empty-result layout. resetSearch clears the query
 * and the candidates, so the next query reloads them.
 */
package com.zallevan.virsical.contacts.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainSearchContactsAdapter;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoneFooterViewForMainTab;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment (R.layout.fragment_contacts_search)
public class BaseContactSearchFragment extends BaseContactFragment {
	protected MainSearchContactsAdapter mAdapter;

	public static final int SEARCH_TYPE_LOCAL = 0; //搜索通讯录
	public static final int SEARCH_TYPE_ENTERPRISE = 1; //搜索企业通讯录
	public static final int SEARCH_TYPE_ALL = 2; //搜索全部

	// init reads this once for the hint and row layout, and initSearchData reads it on every
	// refill, so changing it after setup changes the data but not the hint.
	private int searchType = SEARCH_TYPE_ALL; //默认搜索全部

	/**
	 * 是否为选择固定号码的状态
	 */
	protected boolean isNeedShowInputNumberView() {
		return getActivity() != null && getActivity().getIntent() != null
				&& "action_select_with_input_number".equals(getActivity().getIntent().getAction());
	}

	//本地搜索
	public void setSearchLocalType() {
		this.searchType = SEARCH_TYPE_LOCAL;
	}

	//公司搜索
	public void setSearchEnterpriseType() {
		this.searchType = SEARCH_TYPE_ENTERPRISE;
	}

	//混合搜索
	public void setSearchAllType() {
		this.searchType = SEARCH_TYPE_ALL;
	}

	public int getSearchType() {
		return searchType;
	}

	// Hook for subclasses; this base returns null, and initList then skips the adapter, footer and
	// toolbar listeners entirely.
	protected MainSearchContactsAdapter getAdapter(List<ContactsUser> list, int rowLayout){
		return null;
	}

	protected int getRowLayout(int searchType){
		return 0;
	}

	@ViewById (R.id.search_lv)
	protected ListView searchListView;

	@ViewById(R.id.search_toolbar)
	protected SearchToolbar searchToolbar;

	@ViewById(R.id.relat_no_search)
	protected RelativeLayout noResultLayout;
	
	private List<ContactsUser> mSearchDatas = new ArrayList<>();
	
	@AfterViews
	protected void init() {
		searchListView.setItemsCanFocus(false);

		initList();
		searchToolbar.initViews();
		searchToolbar.setHint(getSearchHint());
		searchToolbar.deleteKey();
	}

	private String getSearchHint(){
		switch (searchType) {
			case SEARCH_TYPE_LOCAL:
				return getString(R.string.search_hint_local);
			case SEARCH_TYPE_ENTERPRISE:
				return getString(R.string.search_hint_ent);
			default:
				return getString(R.string.search_hint_all);
		}
	}
	
	private void initList() {
		mAdapter = getAdapter(mSearchDatas, getRowLayout(searchType));
		// When the subclass hook gives no adapter, the toolbar listener is never installed, so
		// typing has no effect.
		if (mAdapter != null && searchListView != null) {
			mAdapter.setOnSearchResult(new MainSearchContactsAdapter.OnSearchResult() {

				@Override
				public void onSearch(int count) {
					if (isNeedShowInputNumberView()) {
						mAdapter.getCount();
					}
				}
			});
			searchListView.setAdapter(mAdapter);
			searchListView.addFooterView(new NoneFooterViewForMainTab(getActivity()));
			
			searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {
				@Override
				public void onSearchStr(CharSequence s) {
					// Loads candidates on the first query after creation or after resetSearch. If
					// every source is empty, the list stays empty and loading is retried on each
					// keystroke.
					if (mSearchDatas.isEmpty()) {
						initSearchData();
					}
					if (mAdapter != null && s != null) {
						int search = mAdapter.search(s.toString());
						// A count of 0 shows the empty-result layout and hides the list; for
						// example, a count of 3 hides the layout and shows the list.
						noResultLayout.setVisibility(search == 0?View.VISIBLE:View.GONE);
						searchListView.setVisibility(search == 0?View.GONE:View.VISIBLE);
					} else {
						noResultLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onSearchClear() {
					if (mAdapter != null) {
						// An empty query is passed to the adapter to drop the previous filter
						// before both views are hidden.
						mAdapter.search("");
					}
					noResultLayout.setVisibility(View.GONE);
					searchListView.setVisibility(View.GONE);
				}

				@Override
				public void onReturnClick() {
					Util.hideKeyboard(getActivity());
					getContactsActivity().returnContactFragment();
				}
			});
		}
	}
	
	private void initSearchData(){
		mSearchDatas.clear();
		// Any exception while reading sources, such as addAll on a null list, is printed and
		// leaves whatever was already added.
		try {
			switch (searchType) {
				case SEARCH_TYPE_LOCAL:
					mSearchDatas.removeAll(getContactsActivity().getPhoneContacts());
					mSearchDatas.addAll(getContactsActivity().getPhoneContacts());
					break;
				case SEARCH_TYPE_ENTERPRISE:
					mSearchDatas.removeAll(getContactsActivity().getEntPersonalContacts());
					mSearchDatas.addAll(getContactsActivity().getEntPersonalContacts());
					break;
				case SEARCH_TYPE_ALL:
					searchAllDataByAction();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索所有数据
	 */
	private void searchAllDataByAction() {
		// 公司员工
		List<ContactsUser> entPersonalContacts = getContactsActivity().getEntPersonalContacts();
		if (entPersonalContacts != null) {
			mSearchDatas.addAll(entPersonalContacts);
		}
		// 手机联系人
		if (getContactsActivity().isNeedShowLocalContacts()) {
			List<LocalContactUser> phoneContacts = getContactsActivity().getPhoneContacts();
			if (phoneContacts != null) {
				// removeAll before addAll stops an entry equal to one already added from another
				// source from appearing twice; a phone contact equal to an enterprise contact ends
				// up once, as the phone entry.
				mSearchDatas.removeAll(phoneContacts);
				mSearchDatas.addAll(phoneContacts);
			}
		}
		// 群组
		if (getContactsActivity().isNeedShowGroupContacts()) {
			List<GroupContactUser> allGroupContacts = GroupDataUpdate.INSTANCE.getAllGroupContacts();
			if (allGroupContacts != null) {
				mSearchDatas.removeAll(allGroupContacts);
				mSearchDatas.addAll(allGroupContacts);
			}
		}
	}

	// Clears the toolbar key and drops cached candidates so the next query reloads them from the
	// activity; notifyList then redraws the adapter.
	public void resetSearch(){
		Util.print("重置搜索通讯录");
		if (searchToolbar != null) {
			searchToolbar.deleteKey();
		}
		mSearchDatas.clear();
		notifyList();
	}
	
	@Override
	public void notifyList() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void notifyListForDataChange() {
	}
}
