/*
 * Lists ContactsUser entries with a checkbox each and keeps the chosen ones in a set that survives
 * rebinding and list replacement. Each bind restores the checkbox from that set. A tap updates the
 * set first and then reports the change to the OnSelectChange callback given at construction, so
 * the callback sees the adapter's state already updated. Set membership follows ContactsUser's
 * equals and hashCode.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：日程共享人员视图适配器。
 */
public class CalenderShareAdapter extends BaseAdapter {

    private List<ContactsUser> contactses = new ArrayList<ContactsUser>();
    /**
     * Not cleared by setContactses, so a contact chosen before the list is replaced stays checked
     * when an equal contact appears in the new list.
     */
    private Set<ContactsUser> checkedContacts = new HashSet<ContactsUser>();
    private Context context;
    private boolean flag = false;
    private OnSelectChange mOnSelectChange;

    public CalenderShareAdapter(Context context, OnSelectChange mOnSelectChange) {
        this.context = context;
        this.mOnSelectChange = mOnSelectChange;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<ContactsUser> getContactses() {
        return contactses;
    }

    public void setContactses(List<ContactsUser> contactses) {
        // The list view only picks up the new entries once the adapter is notified of the change.
        this.contactses = contactses;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows, so getView is never asked for a position in a
        // null list.
        if (contactses == null || contactses.size() <= 0) {
            return 0;
        }
        return contactses.size();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_list_personal_select_row, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            holder.tvPhone = (TextView) convertView
                    .findViewById(R.id.contact_list_personal_number_tv);
            holder.tvJob = (TextView) convertView.findViewById(R.id.multiJob);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The phone number view is hidden on every row.
        holder.tvPhone.setVisibility(View.GONE);
        final ContactsUser contact = contactses.get(position);
        ImageView iconIv = holder.ivIcon;
        holder.tvName.setText(contact.getName());

        // Only the exact string "1" shows the job marker; null or any other value hides it.
        if ("1".equals(contact.getExtraJob())) {
            holder.tvJob.setVisibility(View.VISIBLE);
        } else {
            holder.tvJob.setVisibility(View.GONE);
        }
        // setChecked does not fire the click listener, so restoring the state here never calls the
        // callback; only a real tap does.
        holder.cbSelect.setChecked(checkedContacts.contains(contact));
        // A new listener is attached on each bind so it captures this position's contact,
        // replacing the one left from the row's previous use.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = ((CheckBox) v).isChecked();
                if (select) {
                    checkedContacts.add(contact);
                } else {
                    checkedContacts.remove(contact);
                }
                // The callback is optional; when it is null, the set still changes.
                if (mOnSelectChange != null) {
                    if (select) {
                        mOnSelectChange.select(contact);
                    } else {
                        mOnSelectChange.remove(contact);
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvPhone;
        TextView tvJob;
        CheckBox cbSelect;
    }

    public interface OnSelectChange {
        /**
         * 选择改变时动作。
         */
        void select(ContactsUser user);

        /**
         * 去除选择时动作。
         */
        void remove(ContactsUser user);
    }

}
