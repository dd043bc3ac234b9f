/*
 * Shows the user's custom contact groups in a drag-sortable list, with an edit mode in which
 * groups can be reordered, renamed, deleted or added. getData fills customGroups from
 * CustomContactsManage, and DeptsAdapter draws that same list, so every change (drop, add, rename,
 * delete) edits customGroups and then calls notifyDataSetChanged. The toolbar right button flips
 * the adapter's isEdit flag. The toolbar return and the back key leave edit mode through
 * tryStopEditMode, which saves the order only if a drop happened. Each change the caller may care
 * about sets RESULT_OK, and child screens report back through onActivityResult keyed by the three
 * request codes.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.VAlertDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 自定义联系人分组
 */
@EActivity(R.layout.activity_custom_contacts_group)
public class CustomContactsGroupActivity extends BaseActivityWithPattern {
	/**
	 * Request codes tell onActivityResult which child screen returned; they only need to differ
	 * from each other.
	 */
	private static final int REQUEST_CODE_ADD_GROUP_NAME = 10;
	private static final int REQUEST_CODE_MODIFY_GROUP_NAME = 11;
	private static final int REQUEST_CODE_EDIT_GROUP_CHILDS = 12;
	@ViewById(R.id.custom_group_lv)
	protected DragSortListView dragSortListView;
	@ViewById(R.id.no_data_tv)
	protected NoDataView noDataView;
	@ViewById(R.id.add_group_btn)
	protected Button addGroupBtn;
	/**
	 * Shared by the adapter, the drop listener and the result handlers; it is null until getData
	 * assigns it, and getCount treats that as zero rows.
	 */
	private List<CustomGroup> customGroups;
	private DeptsAdapter mAdapter;
	private DragSortController mController;
	/**
	 * Set by a real drop and cleared when edit mode starts, so tryStopEditMode saves the order
	 * only when something was moved during this edit session.
	 */
	private boolean hasSort;

	/**
	 * Launches CustomContactsGroupActivity_, the subclass that sets the layout and binds the views
	 * before init runs.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, CustomContactsGroupActivity_.class);
		context.startActivity(intent);
	}

	@SuppressWarnings("unused")
	@AfterViews
	protected void init() {
		initToolbar();
		initList();
		getData();
		// With isEdit still false this only calls updateViewsByEditMode, showing the Edit label
		// and hiding the add button; it must follow initList because it reads mAdapter.
		tryStopEditMode();
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	private void initToolbar() {
		setToolbarTitle(R.string.contact_common_modify_btn);
	}

	@SuppressWarnings("unused")
	@Click(R.id.add_group_btn)
	protected void addGroup() {
		CustomGroupCreateActivity.startCreate(this, REQUEST_CODE_ADD_GROUP_NAME);
	}

	@Override
	protected void onToolbarReturnClick() {
		// A first press while editing only leaves edit mode (saving any new order); the screen
		// closes only when not editing.
		if (!tryStopEditMode()) {
			finish();
		}
	}

	@Override
	protected boolean onBackKeyDown() {
		// Returning true consumes the back key, so leaving edit mode does not also close the
		// screen.
		if (!tryStopEditMode()) {
			return super.onBackKeyDown();
		}
		return true;
	}

	private View.OnClickListener onRightBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mAdapter.isEdit) {
				tryStopEditMode();
			} else {
				startEditMode();
			}
			updateViewsByEditMode();
		}
	};

	/**
	 * Returns true only when it actually left edit mode, which the back and return handlers use to
	 * decide whether the press was consumed. Example: after dragging row 2 to row 0 in edit mode,
	 * hasSort is true, so the order is saved and RESULT_OK set before the views switch back.
	 */
	private boolean tryStopEditMode() {
		if (mAdapter.isEdit) {
			mAdapter.setEditMode(false);
			if (hasSort) {
				saveGroupOrd();
				setResult(Activity.RESULT_OK);
			}
			updateViewsByEditMode();
			return true;
		}
		updateViewsByEditMode();
		return false;
	}

	private void saveGroupOrd() {
		// The list is passed in its current element order, which is the order the drops produced.
		CustomContactsManage.getInstance().saveGroupsOrder(customGroups);
	}

	private void startEditMode() {
		mAdapter.setEditMode(true);
		// A new edit session starts with no pending order change.
		hasSort = false;
		updateViewsByEditMode();
	}

	private void updateViewsByEditMode() {
		// 更新toolbar
		int editBtn = mAdapter.isEdit ? R.string.btn_finish : R.string.btn_edit;
		// The listener is set again on each call, and the label reads Finish while editing and
		// Edit otherwise.
		showToolbarRightBtn(editBtn, onRightBtnClick);
		// 修改增加删除按钮
		addGroupBtn.setVisibility(mAdapter.isEdit ? View.VISIBLE : View.GONE);
	}

	private void initList() {
		initDrag();
		mAdapter = new DeptsAdapter();
		dragSortListView.setAdapter(mAdapter);
		dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position indexes customGroups directly, since the adapter's rows map one-to-one
				// onto that list and getItem returns null.
				CustomGroup customGroup = customGroups.get(position);
				onGroupItemClick(customGroup);
			}
		});
		// The NoDataView shows whenever getCount is zero, including before the groups load.
		dragSortListView.setEmptyView(noDataView);
	}

	/**
	 * Protected so the select screen can replace what a tap does.
	 */
	protected void onGroupItemClick(CustomGroup customGroup) {
		// edit mode, 进入编辑此项
		if (mAdapter.isEdit()) {
			modifyGroupName(customGroup);
		} else {
			enterGroup(customGroup);
		}
	}

	private void modifyGroupName(CustomGroup customGroup) {
		CustomGroupModifyActivity.startModify(this, customGroup, REQUEST_CODE_MODIFY_GROUP_NAME);
	}

	private void enterGroup(CustomGroup customGroup) {
		CustomUserListActivity.start(this, customGroup, REQUEST_CODE_EDIT_GROUP_CHILDS);
	}

	private void getData() {
		// The returned list is assigned at once; the callback's list replaces it later, and only
		// then does the adapter redraw.
		customGroups = CustomContactsManage.getInstance().updateAllGroupWithUser(
				new CustomContactsManage.OnGroupLoadFinish() {

					@Override
					public void onSuccess(List<CustomGroup> customGroups) {
						CustomContactsGroupActivity.this.customGroups = customGroups;
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(String error) {
						// On failure the list assigned earlier stays in place and only a toast is
						// shown.
						ToastUtils.sendErrorVToast(error);
					}
				});
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// A drop back onto the same row changes nothing and leaves hasSort false.
			if (from == to) {
				return;
			}
			Util.print("from is:" + from + "---to is: " + to);
			// 更改移动后的顺序
			CustomGroup item = customGroups.get(from);
			// Remove then insert at the target index: for [A,B,C,D], from 0 to 2 gives [B,C,D] and
			// then [B,C,A,D].
			customGroups.remove(from);
			customGroups.add(to, item);

			mAdapter.notifyDataSetChanged();
			hasSort = true;
		}
	};

	private void initDrag() {
		// The controller serves as both the float view manager and the touch listener, so it
		// decides when a touch becomes a drag.
		dragSortListView.setDropListener(onDrop);
		mController = buildController(dragSortListView);
		dragSortListView.setFloatViewManager(mController);
		dragSortListView.setOnTouchListener(mController);
		dragSortListView.setDragEnabled(true);
	}

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		// Drags start only from drag_iv, which getView shows only in edit mode, so rows can be
		// sorted only while editing even though dragging is enabled.
		controller.setDragHandleId(R.id.drag_iv);
		// Rows cannot be flung away; groups are deleted only through the delete icon.
		controller.setRemoveEnabled(false);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DOWN);
		return controller;
	}

	/**
	 * Draws the outer customGroups list; the outer class reads isEdit directly to pick toolbar
	 * labels and click behaviour.
	 */
	public class DeptsAdapter extends BaseAdapter {

		private boolean isEdit = false;

		@Override
		public int getCount() {
			// Null before the first load, so the list shows no rows and the empty view appears.
			if (customGroups == null) {
				return 0;
			}
			return customGroups.size();
		}

		public void setEditMode(boolean isEdit) {
			this.isEdit = isEdit;
			notifyDataSetChanged();
		}

		public boolean isEdit() {
			return isEdit;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DeptsAdapter.ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(R.layout.contact_manager_dept_row, parent, false);
				holder = new DeptsAdapter.ViewHolder();
				holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
				holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.dragIv = (ImageView) convertView.findViewById(R.id.drag_iv);
				convertView.setTag(holder);
			} else {
				holder = (DeptsAdapter.ViewHolder) convertView.getTag();
			}

			CustomGroup customGroup = customGroups.get(position);
			if (customGroup == null) {
				return convertView;
			}
			holder.deleteIv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			holder.dragIv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			holder.nameView.setText(customGroup.getGroupName());
			// A new listener is set on each bind and captures this row's position, so the icon
			// deletes the group at that index when tapped.
			holder.deleteIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					alertDelete(customGroups.get(position));
				}
			});
			return convertView;
		}

		public class ViewHolder {
			private ImageView deleteIv;
			private TextView nameView;
			private ImageView dragIv;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the list as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_ADD_GROUP_NAME:
				// The created group is read from the "ext_custom_group" extra and appended at the
				// end of the list.
				CustomGroup addCustomGroup = (CustomGroup) data.getSerializableExtra("ext_custom_group");
				customGroups.add(addCustomGroup);
				mAdapter.notifyDataSetChanged();
				setResult(Activity.RESULT_OK);
				break;
			case REQUEST_CODE_MODIFY_GROUP_NAME:
				CustomGroup modifyCustomGroup = (CustomGroup) data.getSerializableExtra("ext_custom_group");
				updateListForModify(modifyCustomGroup);
				setResult(Activity.RESULT_OK);
				break;
			// Changing a group's members leaves the group list as it is; the caller is only told
			// something changed.
			case REQUEST_CODE_EDIT_GROUP_CHILDS:
				setResult(Activity.RESULT_OK);
				break;
			default:
				break;
		}
	}

	/**
	 * Finds the group by id and copies in the new name; null2blank keeps equals from being called
	 * on a null id in the list. The first match is renamed and the loop stops, and an id with no
	 * match changes nothing.
	 */
	private void updateListForModify(CustomGroup customGroup) {
		if (customGroup != null && customGroups != null) {
			for (CustomGroup mCustomGroup : customGroups) {
				if (StringUtil.null2blank(mCustomGroup.getGroupId()).equals(customGroup.getGroupId())) {
					mCustomGroup.setGroupName(customGroup.getGroupName());
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Deletion runs only after the dialog's positive button, and the row is removed from
	 * customGroups only after the manager reports success.
	 */
	private void alertDelete(final CustomGroup customGroup) {
		new VAlertDialog.Builder(this)
				.setTitle(R.string.contact_common_group_delete_alert)
				.setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The progress bar is hidden in both callbacks, so it never stays up after
						// a reply.
						showProgBar(R.string.progress_deleting);
						// 删除
						CustomContactsManage.getInstance().deleteGroup(customGroup,
								new CustomContactsManage.OnGroupDeleteFinish() {

									@Override
									public void onSuccess(CustomGroup group) {
										hideProgBar();
										customGroups.remove(customGroup);
										mAdapter.notifyDataSetChanged();
										setResult(Activity.RESULT_OK);
									}

									@Override
									public void onFailed(String error) {
										hideProgBar();
										ToastUtils.sendErrorVToast(error);
									}
								});
					}
				}).show();
	}
}
