/*
 * Search screen over the user's collections. init loads all items from CollectionModel, attaches a
 * CollectionAdapter to resultInfos and wires the search toolbar. Each query filters the full list
 * case-insensitively by content, decrypting encrypted text first, or by sender name, sorts the
 * matches and refills resultInfos in place so the adapter sees them. Taps open the detail screen
 * and long presses open the option menu from CollectionBaseActivity; a deletion is removed from
 * both lists and reported to the caller with RESULT_OK.
 */
package com.zallevan.virsical.activity.message.collection.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection_search)
public class CollectionSearchActivity extends CollectionBaseActivity {
	@ViewById(R.id.search_toolbar)
	protected SearchToolbar searchToolbar;
	@ViewById(R.id.listview)
	protected ListView listView;
	@ViewById(R.id.relat_no_search)
	protected RelativeLayout noDataLayout;

	/**
	 * Full list searched by each query; it may be replaced when CollectionModel finishes updating.
	 */
	private List<CollectionVO> allCollectionInfos;
	/**
	 * Same instance handed to the adapter; it is only cleared and refilled, never reassigned, so
	 * the adapter keeps reading it.
	 */
	protected List<CollectionVO> resultInfos = new ArrayList<CollectionVO>();

	private CollectionAdapter collectionAdapter;

	private CollectionVO lastClickVo;

	@AfterViews
	protected void init() {
		// initList must run before any search can happen, because searchGroup notifies the adapter
		// it creates.
		initData();
		initList();
		initToolbar();
	}

	private void initToolbar() {
		searchToolbar.setHint(getString(R.string.search_collection_hint));
		searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {
			@Override
			public void onSearchStr(CharSequence content) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				searchGroup(content.toString());
			}

			@Override
			public void onSearchClear() {
				// Clearing the query hides both the list and the empty view, leaving neither
				// shown.
				noDataLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}

			@Override
			public void onReturnClick() {
				finish();
			}
		});
	}

	/**
	 * 按内容或发送者名称（忽略大小写）筛选收藏
	 * @param content
	 */
	private void searchGroup(String content) {
		// With nothing loaded yet, every query shows the empty view without touching resultInfos.
		if (allCollectionInfos == null || allCollectionInfos.isEmpty()) {
			showNoResult();
			return;
		}

		List<CollectionVO> sorted = new ArrayList<CollectionVO>();
		for (CollectionVO collection : allCollectionInfos) {
			String text = collection.getCollectionItem().getContent();
			if (collection.getContentType() == ContentType.TEXT_CYBER_AES) {
				text = AESUtil.Decrypt(text);
			}
			// Substring match after lowercasing both sides, with null text treated as blank; e.g.
			// the query "Ann" matches the content "anna says hi".
			if (StringUtil
					.null2blank(text)
					.toLowerCase()
					.indexOf(content.toLowerCase()) >= 0) {
				sorted.add(collection);
				// Skipping the sender check keeps an item from being added twice when both content
				// and sender match.
				continue;
			}
			if (StringUtil.null2blank(
					collection.getCollectionItem().getSenderName())
					.toLowerCase()
					.indexOf(content.toLowerCase()) >= 0) {
				sorted.add(collection);
			}
		}

		// Matches are ordered by CollectionVO's own compareTo before being shown.
		Collections.sort(sorted);
		resultInfos.clear();
		resultInfos.addAll(sorted);
		collectionAdapter.notifyDataSetChanged();
		// The empty view appears only when a query matches nothing; the list was made visible by
		// the toolbar callback beforehand.
		if(resultInfos.isEmpty()){
			showNoResult();
		}
	}

	private void showNoResult() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void initList() {
		collectionAdapter = new CollectionAdapter(this, resultInfos);
		listView.setAdapter(collectionAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewCollection(resultInfos.get(position));
				lastClickVo = resultInfos.get(position);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				popupOption(resultInfos.get(position));
				return true;
			}
		});
	}

	private void initData() {
		// updateData's return value is used at once, and onFinish later replaces the whole list
		// reference; onFailed keeps whatever was returned.
		allCollectionInfos = CollectionModel.getInstance().updateData(new CollectionModel.OnUpdateListener() {
			@Override
			public void onFinish(List<CollectionVO> collectionVOs) {
				allCollectionInfos = collectionVOs;
			}

			@Override
			public void onFailed(String errorMsg) {

			}
		});
	}

	@Override
	protected void onDeleteSuccess(CollectionVO collectionVO) {
		if (collectionVO == null) return;
		// In each list only the first entry whose id equals the deleted item's non-null id is
		// removed.
		for (Iterator<CollectionVO> iterator = allCollectionInfos.iterator(); iterator.hasNext();) {
			CollectionVO current = iterator.next();
			if (collectionVO.getCollectionItem().getId() != null
					&& collectionVO.getCollectionItem().getId().equals(current.getCollectionItem().getId())) {
				iterator.remove();
				break;
			}
		}
		for (Iterator<CollectionVO> iterator = resultInfos.iterator(); iterator.hasNext();) {
			CollectionVO current = iterator.next();
			if (collectionVO.getCollectionItem().getId() != null
					&& collectionVO.getCollectionItem().getId().equals(current.getCollectionItem().getId())) {
				iterator.remove();
				break;
			}
		}
		collectionAdapter.notifyDataSetChanged();
		// RESULT_OK tells the screen that opened this search that the collection changed.
		setResult(RESULT_OK);
	}

}
