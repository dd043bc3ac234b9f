/*
 * Shows the administrator contacts as a list. Once views are bound, it sets the toolbar title,
 * loads the admins once from ContactDataUpdate, binds them through an inner adapter and opens the
 * contact detail screen for a tapped row. The NoDataView is set as the list's empty view, so it
 * replaces the list whenever the adapter reports zero rows, which includes a null admin list.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.view.CircleImageView;
import com.zallevan.virsical.view.NoDataView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_admin_list)
public class AdminListActivity extends BaseActivityWithPattern {

    @ViewById(R.id.admin_lv)
    protected ListView listView;
    @ViewById(R.id.notdataview)
    protected NoDataView noDataView;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Runs only after listView and noDataView have been injected; calling it earlier would leave
     * those fields null.
     */
    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.setting_contact_admin_title);
        initList();
    }

    private void initList() {
        // Kept final so the click listener indexes the very list the adapter shows, which keeps a
        // row position equal to the list index.
        final List<ContactsUser> admins = ContactDataUpdate.getInstance().loadAllAdmins();
        AdminAdapter adminAdapter = new AdminAdapter(AdminListActivity.this, admins);
        listView.setAdapter(adminAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactDetialActivity.start(AdminListActivity.this, admins.get(position));
            }
        });
        // The list shows this view in its place when getCount returns 0.
        listView.setEmptyView(noDataView);
    }

    private class AdminAdapter extends BaseAdapter {

        /**
         * Caches a row's child views on the row itself, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            public CircleImageView ivIcon;
            public TextView tvName;
            public TextView tvNumber;
            public CheckBox checkBox;
            public RadioButton checkRb;
            public RelativeLayout layoutName;
        }
        private List<ContactsUser> mDatas;

        public AdminAdapter(Activity activity, List<ContactsUser> datas) {
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, which makes the empty view appear instead of
            // throwing.
            return mDatas == null ? 0 : mDatas.size();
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
            ViewHolder holder = null;
            // Inflates and looks up children only when there is no recycled row; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.admin_list_personal_row, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
                holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
                holder.checkRb = (RadioButton) convertView.findViewById(R.id.select_rb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactsUser user = mDatas.get(position);
            if (user != null) {
                PicassoUtil.displayPhoto(holder.ivIcon, user);
                holder.tvName.setText(user.getName());
                // Clears the number when it should be hidden, so a recycled row does not keep the
                // number of the user it showed before.
                holder.tvNumber.setText(user.showMobile() ? user.getMobile() : "");
            }
            return convertView;
        }

    }

}
