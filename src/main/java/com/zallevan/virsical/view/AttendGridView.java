/*
 * Shows a five-column grid of attendee contacts, each tile showing a name (or the mobile number
 * when the name is blank) and a photo, with an optional trailing "add" tile. Contacts enter
 * through addAttends or setAttends and leave through remove. After each change the code calls
 * refresh and then reports the new count to OnAttendChange. onMeasure fixes the view's height from
 * the tile count, capped at showRowsCount rows. Tapping the add tile goes to OnAddClickListener.
 * Tapping a contact either opens a number-select dialog whose Remove button calls remove, or is
 * forwarded to OnAttendChange.onClick. Subclasses can swap the adapter, item layout, numbers and
 * default selection.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表
 */
public class AttendGridView extends GridView {

	/**
	 * Backing list, null until the first add or set; the adapter and click handler read it
	 * directly, so every change must be followed by refresh to keep the grid in step.
	 */
	private List<ContactsUser> contactses;

	/**
	 * Caps how many overflow names setAttends lists in its toast; the rest are only counted.
	 */
	protected static final int SHOW_REMOVED_USER_COUNT = 5;// 超出上限时,提示中最多列出的被移除人数
	/**
	 * The row arithmetic in the height and scroll methods divides by this, so it must match the
	 * column count set in init.
	 */
	private static final int COLUMNS_COUNT = 5;

	private static final int SHOW_ROWS_COUNT = 2;

	public static final int MAX_ATTEND_COUNT = 50000;// 最多的参会人数

	private AttendsAdapter mAdapter;

	/**
	 * Called from init, which runs inside every constructor, so a subclass override executes
	 * before that subclass's own field initializers.
	 */
	protected AttendsAdapter createAttendAdapter() {
		return new AttendsAdapter();
	}

	/**
	 * Produces one tile per contact plus, when showAddIcon is set, one extra tile at the end.
	 */
	protected class AttendsAdapter extends BaseAdapter {

		/**
		 * 是否显示末尾的加号
		 * 默认false
		 */
		private boolean showAddIcon = false;

		public void setShowAddIcon(boolean showAddIcon){
			this.showAddIcon = showAddIcon;
		}

		@Override
		public int getCount() {
			// For example, 3 contacts with the add icon give 4 tiles, and position 3 is the add
			// tile.
			int count = contactses != null ? (contactses.size()) : 0;
			if (showAddIcon) {
				count += 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 判断该位置是否为末尾的"添加"图标
		 * 
		 * @param position
		 * @return
		 */
		protected boolean isAddIconPosition(int position) {
			// The add tile can only ever be the last position, and only while the flag is set.
			return showAddIcon && position == getCount() - 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views keep their ViewHolder in the tag, so the two child lookups happen
			// only once per inflated view.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(getLayoutResId(), parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.contact_select_grid_item_name_tv);
				holder.photo = (ImageView) convertView.findViewById(R.id.contact_select_grid_item_photo_iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This is checked first because the add tile's position equals the list size, which
			// would be out of range for get.
			if (isAddIconPosition(position)) {
				holder.name.setText("");
				PicassoUtil.displayDrawable(holder.photo, R.drawable.message_btn_add2);
			} else {
				ContactsUser contacts = contactses.get(position);
				if (contacts != null) {
					if (StringUtil.isBlank(contacts.getName())) {
						holder.name.setText(contacts.getMobile());
					} else {
						holder.name.setText(contacts.getName());
					}
					PicassoUtil.displayPhoto(holder.photo, contacts);
				}
			}
			return convertView;
		}

		protected ContactsUser getContactByPosition(int position) {
			// Returns null for the add-tile position, whose index equals the list size.
			if (position < contactses.size()) {
				return contactses.get(position);
			}
			return null;
		}

		/**
		 * An override must keep the two child view ids that getView looks up.
		 */
		protected int getLayoutResId() {
			return R.layout.attend_grid_item;
		}

		public class ViewHolder {
			public TextView name;
			public ImageView photo;
		}
	}

	public AttendGridView(Context context) {
		super(context);
		init();
	}

	public AttendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AttendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 用于判断选择联系人或群组时,联系人是否已被选择<br>
	 * 
	 * @param t
	 * @return
	 */
	public boolean isSelectContacts(ContactsUser t) {
		// Matches by user id: t's id is passed through StringUtil.null2blank and compared with
		// each entry's id, and the loop returns on the first match.
		if (contactses == null || t == null) {
			return false;
		}
		for (ContactsUser t2 : contactses) {
			if (StringUtil.null2blank(t.getUserId()).equals(t2.getUserId())) {
				return true;
			}
		}
		return false;
	}

	private int showRowsCount = SHOW_ROWS_COUNT;
	/**
	 * Pixel height of one row, read from a dimension resource in init; all height and scroll math
	 * multiplies by it.
	 */
	private int rowHeight = 0;

	public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
		this.mOnAddClickListener = onAddClickListener;
	}

	public void setOnAttendChange(OnAttendChange onAttendChange) {
		this.mOnAttendChange = onAttendChange;
	}

	/**
	 * 默认需要显示号码选择,<br>
	 * 传false可以不需要,
	 * 
	 * @param enabelSelect
	 */
	public void setEnabelSelectNumber(boolean enabelSelect) {
		enabelSelectNumber = enabelSelect;
	}

	private boolean enabelSelectNumber = true;

	/**
	 * 添加参会人 超出MAX_ATTEND_COUNT不会添加到列表中,但会发送提示<br>
	 * 如果列表中已有该联系人则不会添加<br>
	 * 
	 * @param user
	 */
	public void addAttends(ContactsUser user) {
		if (user == null) {
			return;
		}
		if (contactses == null) {
			contactses = new ArrayList<ContactsUser>();
		}
		// The duplicate check runs before the limit check and uses ContactsUser.equals through
		// List.contains.
		if (isHadAdd(user)) {
			Util.sendToast(getContext().getString(R.string.attend_had_add_error));
			return;
		}
		if (contactses.size() >= MAX_ATTEND_COUNT) {
			Util.sendToast(getContext().getString(R.string.remove_attend_more_than_max_can_not_add, MAX_ATTEND_COUNT));
			return;
		}
		contactses.add(user);
		refresh();
		// The count callback fires only after a contact was actually added.
		if (mOnAttendChange != null) {
			mOnAttendChange.onCountChange(contactses.size());
		}
	}

	/**
	 * 添加参会人 超出MAX_ATTEND_COUNT不会添加到列表中,但会发送提示<br>
	 * 如果列表中已有该联系人则不会添加<br>
	 * 
	 * @param list
	 */
	public void addAttends(List<ContactsUser> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (contactses == null) {
			contactses = new ArrayList<ContactsUser>();
		}
		// Because contains checks the growing list, duplicates within the incoming list are
		// skipped as well, and they are skipped without a toast.
		for (ContactsUser user : list) {
			if (isHadAdd(user)) {
				continue;
			}
			// Reaching the limit ends the whole loop with a single toast rather than one toast per
			// rejected contact.
			if (contactses.size() >= MAX_ATTEND_COUNT) {
				Util.sendToast(getContext().getString(R.string.remove_attend_more_than_max_can_not_add, MAX_ATTEND_COUNT));
				break;
			}
			contactses.add(user);
		}
		// Refresh and the count callback run even when every entry was skipped.
		refresh();
		if (mOnAttendChange != null) {
			mOnAttendChange.onCountChange(contactses.size());
		}
	}

	private boolean isHadAdd(ContactsUser user) {
		if (user != null && contactses != null) {
			return contactses.contains(user);
		}
		return false;
	}

	/**
	 * 设置参会人 超出MAX_ATTEND_COUNT的部分不会添加,并发送提示<br>
	 * 
	 * @param attends
	 */
	public void setAttends(List<ContactsUser> attends) {
		if (contactses == null) {
			contactses = new ArrayList<ContactsUser>();
		}
		// A null argument keeps the current list, but it still refreshes and reports the count.
		if (attends != null) {
			contactses.clear();
			StringBuffer mStringBuffer = new StringBuffer();
			for (int i = 0; i < attends.size(); i++) {
				// For 50003 entries, indices 0 to 49999 are kept, the names of the 3 overflow
				// entries are collected, and the toast reports 3 removed.
				if (i < MAX_ATTEND_COUNT) {
					contactses.add(attends.get(i));
				} else if (i < MAX_ATTEND_COUNT + SHOW_REMOVED_USER_COUNT && attends.get(i) != null) {
					mStringBuffer.append(",");
					mStringBuffer.append(attends.get(i).getName());
				}
			}
			// Each collected name is preceded by a comma, so substring(1) drops only the leading
			// one.
			if (attends.size() > MAX_ATTEND_COUNT) {
				Util.sendToast(getContext().getString(R.string.remove_attend_more_than_max, MAX_ATTEND_COUNT,
						mStringBuffer.substring(1), attends.size() - MAX_ATTEND_COUNT));
			}
		}
		refresh();
		if (mOnAttendChange != null) {
			mOnAttendChange.onCountChange(contactses.size());
		}
	}

	/**
	 * Returns the live list, so changes made through it bypass refresh and the callbacks.
	 */
	public List<ContactsUser> getAttends() {
		return contactses;
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	protected int getHeightByCount() {
		int count = mAdapter.getCount();
		if (count == 0) {
			return 0;
		} else {
			// The count includes the add tile. For example, 12 tiles need (11/5)+1 = 3 rows, which
			// the default cap of 2 reduces to 2 rows.
			return rowHeight * Math.min(((count - 1) / COLUMNS_COUNT) + 1, showMaxRowCount());
		}
	}

	protected int getTotalHeightByCount() {
		int count = mAdapter.getCount();
		if (count == 0) {
			return 0;
		} else {
			// Same row count as above, but without the cap; this is the full content height.
			return rowHeight * (((count - 1) / COLUMNS_COUNT) + 1);
		}
	}

	/**
	 * 获得列表当前已滚动的纵向距离
	 * 
	 * @return
	 */
	protected int getCurrentScrollY() {
		int firstPosition = getFirstVisiblePosition() / COLUMNS_COUNT;
		View item = getChildAt(0);
		int top = item.getTop();
		// For example, if first visible position 10 falls in row 2 and the first child's top is
		// -15, the result is 2*rowHeight+15. The method needs at least one child.
		return firstPosition * rowHeight - top;
	}

	public void setShowRowsCount(int rows) {
		this.showRowsCount = rows;
	}

	protected int showMaxRowCount() {
		return showRowsCount;
	}

	private void init() {
		rowHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.attend_grid_view_row_height);
		this.setNumColumns(COLUMNS_COUNT);
		mAdapter = createAttendAdapter();
		setAdapter(mAdapter);
		// The add tile is tested before indexing because its position lies past the end of
		// contactses.
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter.isAddIconPosition(position)) {
					onClickAdd();
					return;
				}
				onClickItem(contactses.get(position));
			}
		});
	}

	protected void onClickAdd() {
		if (mOnAddClickListener != null) {
			mOnAddClickListener.onClickAdd();
		}
	}

	/**
	 * 点击item时,如果允许该动作,则会显示号码选择对话框,否则回调OnAttendChange.onClick()
	 * 
	 * @param currentSelect
	 */
	protected void onClickItem(ContactsUser currentSelect) {
		if (enabelSelectNumber) {
			showNumberSelectDialog(currentSelect);
		} else {
			if (mOnAttendChange != null) {
				mOnAttendChange.onClick(currentSelect);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getHeightByCount();
		// An empty grid measures 0 with no padding, so it takes no space at all.
		if (height != 0) {
			height += getPaddingBottom() + getPaddingTop();
		}
		// EXACTLY makes the grid ignore its parent's height constraints and stay at the capped row
		// height, scrolling internally for the remaining rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	private OnAddClickListener mOnAddClickListener;
	private OnAttendChange mOnAttendChange;

	public interface OnAddClickListener {

		/**
		 * 点击了最后一个"+"按钮,此回调只会在环境允许"+"按钮时才执行
		 */
		void onClickAdd();
	}

	public interface OnAttendChange {

		/**
		 * 点击某个参会人<br>
		 * 不显示号码选择对话框时,点击列表会直接回调此方法
		 * 
		 * @param currentSelected
		 */
		void onClick(ContactsUser currentSelected);

		/**
		 * 点击号码选择对话框中的移除按钮,或调用remove()移除参会人后回调
		 * 
		 * @param removedContacts
		 */
		void onRemove(ContactsUser removedContacts);

		/**
		 * 数量变化回调
		 * 
		 * @param count
		 */
		void onCountChange(int count);
	}

	/**
	 * 弹出号码选择框<br>
	 * 选择联系人后显示当前联系人的号码,并提供移除按钮
	 * 
	 * @param contacts
	 */
	protected void showNumberSelectDialog(final ContactsUser contacts) {
		if (contacts == null) {
			return;
		}
		getValidNumberTypes(contacts);
		String[] nums = getValidNumbers(contacts);
		int defSelect = getSelectNumbersIndex(contacts);
		// Options come from getValidNumbers and the preselected index from getSelectNumbersIndex,
		// so subclasses control both.
		new VSelectDialog.Builder(getContext()).setTitle(contacts.getName()).setSubTitle("")
				.setItems(nums, null, defSelect, new VSelectDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Choosing a number only redraws the grid; this dialog callback does
							// not store the selected index.
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Util.print("选择号码时出现异常" + e.getMessage());
						}
					}
				}).setExternalButton(getContext().getString(R.string.btn_remove), new VSelectDialog.OnExternalClickListener() {

					@Override
					public void onClickExternalBt() {
						remove(contacts);
					}
				}).show();
	}

	protected Integer[] getValidNumberTypes(ContactsUser con) {
		Integer[] types = { 0 };
		return types;
	}

	protected String[] getValidNumbers(ContactsUser con) {
		// By default each contact has exactly one option, its mobile number.
		String[] s = { con.getMobile() };
		return s;
	}

	public void remove(ContactsUser contacts) {
		// Removal uses ContactsUser.equals; onRemove and then onCountChange fire even if the
		// contact was not in the list.
		contactses.remove(contacts);
		refresh();
		if (mOnAttendChange != null) {
			mOnAttendChange.onRemove(contacts);
			mOnAttendChange.onCountChange(contactses.size());
		}
	}

	protected int getSelectNumbersIndex(ContactsUser contacts) {
		return 0;
	}
}
