/*
 * Base list adapter for contact screens whose count, item, id and view methods return placeholders
 * (0 or null), so subclasses supply real rows, using the three build helpers for person rows. Each
 * helper reuses a row's ViewHolder through the view tag, reads the user's online status from
 * UserOnlineStatusCache, and shows the photo, name, admin badge, mobile number and extra-job
 * label. Selection state lives in the BaseContactsActivity: multi-select rows toggle through
 * selectContactsNotify/deSelectContactsNotify and then redraw, single-select rows call
 * selectOneContacts, and tapping an avatar opens the contact detail screen.
 */
package com.zallevan.virsical.contacts.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.online.OnlineStatus;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CircleImageView;
import com.zallevan.virsical.view.ContactsStatusIv;

public class ContactsBaseAdapter extends BaseAdapter {
    /**
     * The owning activity holds the selection state, the layout inflater and the checkbox
     * drawable, and is the context used to open detail screens.
     */
    protected BaseContactsActivity baseContactsActivity;

    public ContactsBaseAdapter(BaseContactsActivity baseContactsActivity) {
        this.baseContactsActivity = baseContactsActivity;
    }

    /**
     * Used directly, this adapter shows an empty list; subclasses override these four methods.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * 开始详情
     *
     * @param contactsUser
     */
    protected void startDetail(ContactsUser contactsUser) {
        // A null user is ignored and no detail screen opens.
        if (null != contactsUser) {
            ContactDetialActivity.start(baseContactsActivity, contactsUser);
        }
    }

    protected Drawable getCheckBoxDrawable() {
        return baseContactsActivity.getCheckBoxDrawable();
    }

    protected void initSelectClickView(final ContactsUser contactsUser, View rowView, CircleImageView ivIcon, final CheckBox cbSelected) {
        final boolean checkBoxState;
        // A user who was selected before this screen opened is locked when the activity disables
        // removing former selections: the checkbox is disabled and the row gets no toggle
        // listener.
        if (baseContactsActivity.disableFormerRemove() && baseContactsActivity.isFormerSelected(contactsUser)) {
            checkBoxState = false;
        } else {
            checkBoxState = true;
        }
        cbSelected.setEnabled(checkBoxState);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the user's selection; when selecting fails, the activity throws
                // ContactsSelectException and its message is shown as a toast.
                if (baseContactsActivity.isSelect(contactsUser)) {
                    baseContactsActivity.deSelectContactsNotify(contactsUser);
                } else {
                    try {
                        baseContactsActivity.selectContactsNotify(contactsUser);
                    } catch (ContactsSelectException e) {
                        Util.sendToast(e.getMessage());
                    }
                }
                // Redraws every row so all checkboxes match the activity's state; this also runs
                // when selecting failed.
                ContactsBaseAdapter.this.notifyDataSetChanged();
            }
        };
        // Passing null clears a toggle listener left on a recycled row from an earlier user.
        rowView.setOnClickListener(checkBoxState ? listener : null);
        // The avatar opens the detail screen even when the row toggle is locked.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetail(contactsUser);
            }
        });
    }

    protected View buildMainPersonalView(View convertView, ViewGroup parent, final ContactsUser contactsUser) {
        ViewHolder holder = null;
        // Inflates the row once and caches its child views in the tag; a recycled convertView must
        // come from this same method, or the tag cast fails (for example, with a
        // DepartmentViewHolder).
        if (null == convertView) {
            convertView = baseContactsActivity.getLayoutInflater().inflate(R.layout.contact_list_personal_main_row,
                    parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            holder.statusIv = (ContactsStatusIv) convertView.findViewById(R.id.status_iv);
            holder.adminIv = (ImageView) convertView.findViewById(R.id.contact_list_personal_admin_iv);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            holder.layoutName = (RelativeLayout) convertView.findViewById(R.id.name_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            holder.tvJob = (TextView) convertView.findViewById(R.id.multiJob);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null user the view comes back unbound and may still show a recycled row's old
        // data.
        if (null != contactsUser) {
            // 根据id获取状态缓存
            OnlineStatus status = UserOnlineStatusCache.getInstance().getStatus(contactsUser.getUserId());
            // 根据用户信息generator图片
            holder.statusIv.setUserStatus(status);
            PicassoUtil.displayPhoto(holder.ivIcon, contactsUser, status);
            holder.tvName.setText(contactsUser.getName());
            boolean showAdmin = false;
            // The admin flag is a boxed value and is null-checked before unboxing; the badge shows
            // only when it equals 1, so 0 or null hides it.
            if (null != contactsUser.getAdminDeptFlag())
                showAdmin = 1 == contactsUser.getAdminDeptFlag();
            holder.adminIv.setVisibility(showAdmin ? View.VISIBLE : View.GONE);
            // Writes an empty string rather than leaving a recycled row's number in place.
            holder.tvNumber.setText(contactsUser.showMobile() ? contactsUser.getMobile() : "");
            boolean selected = baseContactsActivity.isSelect(contactsUser);

            // 带checkbox选择
            holder.checkBox.setButtonDrawable(getCheckBoxDrawable());
            holder.checkBox.setChecked(selected);  // 带checkbox选择
            // The extra-job label shows only when getExtraJob is exactly "1"; calling equals on
            // the literal also covers null.
            holder.tvJob.setVisibility("1".equals(contactsUser.getExtraJob()) ? View.VISIBLE : View.GONE);
            // Listeners are wired last, after the checked state is set, on every bind, so a
            // recycled row gets this user's handlers.
            initSelectClickView(contactsUser, convertView, holder.ivIcon, holder.checkBox);
        }
        return convertView;
    }

    /**
     * Same binding as buildMainPersonalView, but uses the select-row layout and keeps that
     * layout's checkbox drawable.
     */
    protected View buildSelectPersonalView(View convertView, ViewGroup parent, final ContactsUser contactsUser) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = baseContactsActivity.getLayoutInflater().inflate(R.layout.contact_list_personal_select_row,
                    parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            holder.statusIv = (ContactsStatusIv) convertView.findViewById(R.id.status_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            holder.adminIv = (ImageView) convertView.findViewById(R.id.contact_list_personal_admin_iv);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            holder.layoutName = (RelativeLayout) convertView.findViewById(R.id.name_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            holder.tvJob = (TextView) convertView.findViewById(R.id.multiJob);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != contactsUser) {
            // 根据id获取状态缓存
            OnlineStatus status = UserOnlineStatusCache.getInstance().getStatus(contactsUser.getUserId());
            // 根据用户信息generator图片
            holder.statusIv.setUserStatus(status);
            PicassoUtil.displayPhoto(holder.ivIcon, contactsUser, status);
            holder.tvName.setText(contactsUser.getName());
            boolean showAdmin = false;
            if (null != contactsUser.getAdminDeptFlag())
                showAdmin = 1 == contactsUser.getAdminDeptFlag();
            holder.adminIv.setVisibility(showAdmin ? View.VISIBLE : View.GONE);
            holder.tvNumber.setText(contactsUser.showMobile() ? contactsUser.getMobile() : "");
            boolean selected = baseContactsActivity.isSelect(contactsUser);
            holder.checkBox.setChecked(selected);
            holder.tvJob.setVisibility("1".equals(contactsUser.getExtraJob()) ? View.VISIBLE : View.GONE);
            initSelectClickView(contactsUser, convertView, holder.ivIcon, holder.checkBox);

        }

        return convertView;
    }

    /**
     * Single-choice row: a radio button instead of a checkbox, and tapping the row picks this user
     * as the single selection.
     */
    protected View buildSelectOnePersonalView(View convertView, ViewGroup parent, final ContactsUser contactsUser) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = baseContactsActivity.getLayoutInflater().inflate(R.layout.contact_list_personal_row, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            holder.statusIv = (ContactsStatusIv) convertView.findViewById(R.id.status_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            holder.adminIv = (ImageView) convertView.findViewById(R.id.contact_list_personal_admin_iv);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            holder.checkRb = (RadioButton) convertView.findViewById(R.id.select_rb);
            holder.tvJob = (TextView) convertView.findViewById(R.id.multiJob);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != contactsUser) {
            // 根据id获取状态缓存
            OnlineStatus status = UserOnlineStatusCache.getInstance().getStatus(contactsUser.getUserId());
            // 根据用户信息generator图片
            holder.statusIv.setUserStatus(status);
            PicassoUtil.displayPhoto(holder.ivIcon, contactsUser, status);
            holder.tvName.setText(contactsUser.getName());
            boolean showAdmin = false;
            if (null != contactsUser.getAdminDeptFlag())
                showAdmin = 1 == contactsUser.getAdminDeptFlag();
            holder.adminIv.setVisibility(showAdmin ? View.VISIBLE : View.GONE);
            holder.tvJob.setVisibility("1".equals(contactsUser.getExtraJob()) ? View.VISIBLE : View.GONE);
            holder.tvNumber.setText(contactsUser.showMobile() ? contactsUser.getMobile() : "");

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDetail(contactsUser);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not refresh here, so the radio buttons only change on the
                    // next redraw of the list.
                    baseContactsActivity.selectOneContacts(contactsUser);
                }
            });
            // Uses reference equality, so the radio is checked only when the activity holds this
            // very object, not an equal copy.
            holder.checkRb.setChecked(contactsUser == baseContactsActivity.getSelectOneContacts());

        }
        return convertView;
    }

    private boolean isSelect(ContactsUser users) {
        return baseContactsActivity.isSelect(users);
    }

    /**
     * Shared by all three row layouts; fields whose view a layout lacks stay null, for example
     * checkRb in the main row and layoutName in the single-choice row.
     */
    public class ViewHolder {
        public CircleImageView ivIcon;
        public ContactsStatusIv statusIv;
        public TextView tvName;
        public ImageView adminIv;
        public TextView tvNumber;
        public CheckBox checkBox;
        public RadioButton checkRb;
        public RelativeLayout layoutName;
        public TextView tvJob;
    }
}
