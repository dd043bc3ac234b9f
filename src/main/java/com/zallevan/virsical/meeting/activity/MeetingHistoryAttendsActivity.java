/*
 * Lets the user pick meeting attendees from a list of past contacts loaded from the server, with a
 * pull-down gesture reloading it. Rows whose user id matches a contact passed in the intent extra
 * start out checked. Tapping a row's checkbox toggles it in the selection, and the toolbar finish
 * button returns the selection as ContactsUser objects under the same extra key. The add button
 * opens a screen for adding an external contact, and a successful return reloads the list.
 */
package com.zallevan.virsical.meeting.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.meeting.model.MeetingHistoryAttends;
import com.zallevan.virsical.protocol.result.MeetingHistoryAttendsResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 会议历史联系人
 *
 */

@EActivity(R.layout.activity_meeting_history_attends)
public class MeetingHistoryAttendsActivity extends BaseActivityWithPattern
{
	/**
	 * The adapter reads mData and newSelected directly, so these fields and the list view are tied
	 * together.
	 */
	@ViewById(R.id.history_lv)
	protected PullToRefreshListView pullToRefreshListView;

	/**
	 * 数据
	 */
	private List<MeetingHistoryAttends> mData = new ArrayList<>();

	/**
	 * 适配器
	 */
	private HistoryAttendsAdapter mAdapter;

	/**
	 * 已选择
	 */
	private List<MeetingHistoryAttends> newSelected = new ArrayList<>();

	/**
	 * 是否已加载过数据
	 */
	private boolean mLoaded = false;

	/**
	 * One key serves for both input (the initial selection) and output (the returned selection).
	 */
	public static final String EXT_SELECT_ATTENDS_CONTACTS = "ext_select_attends_contacts";

	private static final int REQUEST_CODE_ADD = 1012;

	@AfterViews
	protected void init()
	{
		super.showToolbarRightBtn(R.string.btn_finish, clickFinish);

		initListView();
		getData();
	}

	@Click(R.id.add_btn)
	protected void clickAdd()
	{
		// onActivityResult reloads the list when this screen returns RESULT_OK.
		startActivityForResult(new Intent(this, MeetingAddExternalActivity_.class), REQUEST_CODE_ADD);
	}

	private View.OnClickListener clickFinish = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			// getSelectContacts returns an ArrayList, which is Serializable, so the cast holds.
			intent.putExtra(EXT_SELECT_ATTENDS_CONTACTS, (Serializable) getSelectContacts());
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private void initListView()
	{
		mAdapter = new HistoryAttendsAdapter();
		pullToRefreshListView.setAdapter(mAdapter);

		pullToRefreshListView.showNoDataView();
		pullToRefreshListView.setMode(1);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener()
		{
			@Override
			public void onPullDownToRefresh()
			{
				getData();
			}

			// Left empty: the whole list comes in one request, so there is nothing to page.
			@Override
			public void onPullUpToRefresh()
			{
			}
		});
	}

	private void getData()
	{
		pullToRefreshListView.setRefreshing();
		new ObjectNetworkHelper<MeetingHistoryAttendsResult>(
				new RequestListener<MeetingHistoryAttendsResult>()
				{
					@Override
					public void success(@NonNull MeetingHistoryAttendsResult obj)
					{
						// Skipped on the first load so the caller's preselection is used as passed
						// in.
						if (mLoaded)
						{
							getIntent().putExtra(EXT_SELECT_ATTENDS_CONTACTS, (Serializable) getSelectContacts());
						}
						mData.clear();
						// A null result list leaves mData empty, so getCount reports 0 rows.
						if (obj.getResObj() != null)
						{
							mData.addAll(obj.getResObj());
						}
						// The selection is rebuilt from the extra after every load; after the first
						// load the extra holds the current selection, so toggles are kept.
						initSelect();
						mLoaded = true;
						mAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onError(String errorCode, String errorDes)
					{
						ToastUtils.sendErrorVToast(errorDes);
						// On error mData and the selection are left as they were, so the old list
						// stays on screen.
						pullToRefreshListView.onRefreshComplete();
					}
				}).sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/findFcUser", null, this);
	}

	private void initSelect()
	{
		newSelected.clear();
		// A missing extra gives null, and the early return leaves nothing selected.
		List<ContactsUser> userList = (List<ContactsUser>) getIntent().
				getSerializableExtra(EXT_SELECT_ATTENDS_CONTACTS);

		if (userList == null)
		{
			return;
		}

		for (ContactsUser contactsUser : userList)
		{
			for (MeetingHistoryAttends attends : mData)
			{
				// Matching is by user id, so if two rows share an id, one passed contact selects
				// both of them.
				if (StringUtil.null2blank(contactsUser.getUserId()).equals(attends.getUserId()))
				{
					newSelected.add(attends);
				}
			}
		}
	}

	private List<ContactsUser> getSelectContacts()
	{
		List<ContactsUser> data = new ArrayList<>();

		for (MeetingHistoryAttends attends : newSelected)
		{
			// Order follows newSelected: matches rebuilt from the extra first, then rows in the
			// order they were checked.
			data.add(attends.buildContactsUser());
		}

		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add screen triggers no reload.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		switch (requestCode)
		{
			case REQUEST_CODE_ADD:
				getData();
				break;
			default:
				break;
		}
	}

	@Override
	protected int showToolBarWithTitleRes()
	{
		return R.string.meeting_history_attends_title;
	}

	/**
	 * 历史联系人适配器
	 */
	private class HistoryAttendsAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return null == mData ? 0 : mData.size();
		}

		@Override
		public Object getItem(int i)
		{
			// getItem and getItemId are placeholders; rows are filled straight from mData by
			// position.
			return null;
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their holder in the view tag, so the child views are looked up
			// only once per row view.
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.meeting_history_attends_row, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.holder(position);
			return convertView;
		}
	}

	/**
	 * item处理
	 */
	private class ViewHolder
	{
		private CheckBox selectCb;
		private TextView nameTv;
		private TextView numberTv;

		public ViewHolder(View item)
		{
			nameTv = (TextView) item.findViewById(R.id.name_tv);
			numberTv = (TextView) item.findViewById(R.id.number_tv);
			selectCb = (CheckBox) item.findViewById(R.id.select_cb);
		}

		public void holder(int position)
		{
			final MeetingHistoryAttends historyAttends = mData.get(position);
			if (historyAttends != null)
			{
				nameTv.setText(historyAttends.getUserName());
				numberTv.setText(historyAttends.getMobile());

				// Checked state and listener are reset on every bind, because a recycled row may
				// still show another contact's state and point to it.
				selectCb.setChecked(isSelect(historyAttends));
				selectCb.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Setting the result of swpSelect keeps the checkbox in step with
						// newSelected, whatever the click itself did.
						selectCb.setChecked(swpSelect(historyAttends));
					}
				});
			}
		}
	}

	/**
	 * 是否被选中
	 *
	 * @param historyAttends 历史联系人
	 * @return 是否被选中
	 */
	private boolean isSelect(MeetingHistoryAttends historyAttends)
	{
		// A linear scan that uses MeetingHistoryAttends equality, which is why initSelect adds the
		// very objects held in mData.
		return newSelected.contains(historyAttends);
	}

	/**
	 * 交换已选择/未选择
	 *
	 * @param historyAttends 历史联系人
	 * @return 切换后是否被选中
	 */
	private boolean swpSelect(MeetingHistoryAttends historyAttends)
	{
		// For example, a checked row is removed and reported as false, and an unchecked one is
		// appended and reported as true.
		if (isSelect(historyAttends))
		{
			newSelected.remove(historyAttends);
			return false;
		}
		else
		{
			newSelected.add(historyAttends);
			return true;
		}
	}
}
