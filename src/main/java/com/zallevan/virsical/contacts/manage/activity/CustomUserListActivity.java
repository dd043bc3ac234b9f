/*
 * Screen that lists the members of one contact group and lets the user add or remove them. init
 * reads the group from the intent, sets up the toolbar and list, and loads members through
 * CustomContactsManage. The manager may return a list at once and later replace it from its
 * callback. Adding goes through SelectContactsActivity, back into onActivityResult, then
 * createUsers; removing goes through a two-step dialog and deleteUser. Each successful add and
 * each confirmed removal sets RESULT_OK. mCustomUser is the one list that the adapter, the
 * long-click handler and both change paths read and modify.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.contacts.manage.CustomUserVO;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.VAlertDialog;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：常用联系人 - 组成员列表
 */
@EActivity(R.layout.activity_custom_contacts_user)
public class CustomUserListActivity extends BaseActivityWithPattern {

    private static final String EXT_GROUP_INFO = "ext_group_id";
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_USER = 10;

    @ViewById(R.id.user_lv)
    protected ListView mUserListview;
    @ViewById(R.id.no_data_tv)
    protected NoDataView noDataView;
    /**
     * May be null until the manager returns data; the adapter's count treats null as empty.
     */
    private List<CustomUserVO> mCustomUser;
    private CustomGroup mCustomGroup;
    private CustomUserAdapter mAdapter;

    public static void start(Activity activity, CustomGroup customGroup, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomUserListActivity_.class)
                .putExtra(EXT_GROUP_INFO, customGroup), requestCode);
    }

    @AfterViews
    protected void init() {
        mCustomGroup = (CustomGroup) getIntent().getSerializableExtra(EXT_GROUP_INFO);
        // Without a group there is nothing to show, so the screen closes before any view setup
        // runs.
        if (mCustomGroup == null) {
            finish();
            return;
        }
        initToolbar();
        // initList must run before updateData, because updateData calls
        // mAdapter.notifyDataSetChanged.
        initList();
        updateData();
    }

    private void updateData() {
        // The notify below shows the returned list at once. If the callback fires later, its list
        // replaces that one wholesale. A failure keeps whatever list was returned first.
        mCustomUser = CustomContactsManage.getInstance().updateUserByDeptId(mCustomGroup.getGroupId(), new CustomContactsManage.OnUserLoadFinish() {
            @Override
            public void onSuccess(List<CustomUserVO> customUsers) {
                mCustomUser = customUsers;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    private void initList() {
        mAdapter = new CustomUserAdapter();
        mUserListview.setAdapter(mAdapter);
        mUserListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCustomUser directly, the same list that getView draws
                // from.
                alertActionDialog(mCustomUser.get(position));
                return true;
            }
        });
        // The list shows noDataView whenever the adapter count is 0, including when mCustomUser is
        // null.
        mUserListview.setEmptyView(noDataView);
    }

    private void alertActionDialog(final CustomUserVO customUserVO) {
        new VSelectDialog.Builder(this).setItems(new String[]{getString(R.string.btn_delete)}, null,
                new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // The dialog has only one item, so position 0 is the delete action.
                        if (position == 0) {
                            alertToDelete(customUserVO);
                        }
                    }
                }).show();

    }

    private void alertToDelete(final CustomUserVO customUserVO) {
        new VAlertDialog.Builder(this)
                .setTitle(R.string.contact_common_user_delete_alert)
                .setPositiveButton(R.string.btn_remove, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed from the local list right away, without waiting for
                        // the delete to finish. RESULT_OK then tells the caller that the
                        // membership changed.
                        CustomContactsManage.getInstance().deleteUser(customUserVO.getCustomUser());
                        mCustomUser.remove(customUserVO);
                        mAdapter.notifyDataSetChanged();
                        setResult(RESULT_OK);
                    }
                })
                .show();
    }

    private void initToolbar() {
        setToolbarTitle(mCustomGroup.getGroupName());
        showToolbarRightBtn(R.string.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns its choice to onActivityResult under REQUEST_CODE_ADD_USER.
                SelectContactsActivity.start(CustomUserListActivity.this, null, REQUEST_CODE_ADD_USER,
                        "action_select_add_to_customs");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_USER: {
                addContacts(BaseContactsActivity.Selected.loadSelected(data));
            }
            break;
        }
    }

    private void addContacts(List<ContactsUser> selected) {
        showProgBar(R.string.progress_saving);
        // New members are appended only after the manager reports success, using the VOs it
        // returns rather than the selected ContactsUser objects.
        CustomContactsManage.getInstance().createUsers(mCustomGroup.getGroupId(), selected, new CustomContactsManage.OnUserSubmitFinish() {
            @Override
            public void onSuccess(List<CustomUserVO> list) {
                mCustomUser.addAll(list);
                mAdapter.notifyDataSetChanged();
                hideProgBar();
                setResult(RESULT_OK);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.sendErrorVToast(msg);
                hideProgBar();
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    private class CustomUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCustomUser != null ? mCustomUser.size() : 0;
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
            // A fresh row is inflated only when there is nothing to recycle. Its child views are
            // cached in a ViewHolder tag so that recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contact_list_personal_row, parent, false);
                holder = new ViewHolder();
                holder.photoIv = convertView.findViewById(R.id.contact_list_personal_photo_iv);
                holder.nameTv = convertView.findViewById(R.id.contact_list_personal_name_tv);
                holder.numberTv = convertView.findViewById(R.id.contact_list_personal_number_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CustomUserVO vo = mCustomUser.get(position);
            if (vo != null) {
                holder.nameTv.setText(vo.getContactsUser().getName());
                holder.numberTv.setText(vo.getContactsUser().getMobile());
                PicassoUtil.displayPhoto(holder.photoIv, vo.getContactsUser());
            }
            return convertView;
        }

        public class ViewHolder {
            private ImageView photoIv;
            private TextView nameTv;
            private TextView numberTv;
        }
    }
}
