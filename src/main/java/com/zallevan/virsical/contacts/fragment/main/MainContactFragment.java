/*
 * Main contacts tab: a pull-to-refresh list whose header rows open the enterprise, phone-contact
 * and group views, followed by the custom contact groups from the hosting activity. Setup adds the
 * headers, sets the adapter, fills it from the activity's custom root node and requests an update
 * of all custom groups through CustomContactsManage. A successful update, or a return from the
 * manage screen, asks ContactsCacheManager to rebuild custom contacts. When called,
 * notifyListForDataChange reloads the adapter from the current node. The activity decides which
 * headers appear, and getGroupAction decides how group results are handled.
 */
package com.zallevan.virsical.contacts.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageGroupActivity_;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.adapter.main.MainCustomContactsAdapter;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.fragment.BaseContactFragment;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.contacts.manage.activity.CustomContactsGroupActivity_;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.view.NoFavoriteView;
import com.zallevan.virsical.view.NoneFooterViewForMainTab;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main_contact)
public class MainContactFragment extends BaseContactFragment {

    /**
     * Separate request codes keep the group screen result apart from the custom-group manage
     * result in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_GROUP = 10000;
    private static final int REQUEST_CODE_MANAGE_CUSTOM = 10001;

    @ViewById(R.id.contact_listview)
    protected PullToRefreshListView contactListView;

    protected MainCustomContactsAdapter mAdapter = null;

    /**
     * Empty-state view, shown as an extra list header only while the custom root node has no
     * children.
     */
    protected NoFavoriteView noFavoriteView;
    protected View rootView;

    protected MainCustomContactsAdapter getFavoriteAdapter() {
        return new MainCustomContactsAdapter(getActivity());
    }

    @AfterViews
    protected void init() {
        // Order matters: notifyListForDataChange does nothing until initList has set mAdapter, so
        // the cached custom groups appear before the update request is made.
        initList();
        notifyListForDataChange();
        updateCustomContacts();
    }

    protected void initList() {
        noFavoriteView = new NoFavoriteView(getActivity(), contactListView);
        addListViewHeaders();
        // 通讯录下方的留白
        contactListView.getListView().addFooterView(new NoneFooterViewForMainTab(getActivity()));
        mAdapter = getFavoriteAdapter();
        contactListView.setAdapter(mAdapter);
        contactListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullUpToRefresh() {
            }

            @Override
            public void onPullDownToRefresh() {
                // Pull-up does nothing. Pull-down re-requests custom groups, and the spinner is
                // stopped in onFailed or by notifyListForDataChange.
                updateCustomContacts();
            }
        });
    }

    private void updateCustomContacts() {
        CustomContactsManage.getInstance().updateAllGroupWithUser(new CustomContactsManage.OnGroupLoadFinish() {

            @Override
            public void onSuccess(List<CustomGroup> myGroup) {
                // On success only the custom-contacts cache rebuild is started; the refresh
                // spinner keeps running until notifyListForDataChange calls onRefreshComplete.
                ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_CUSTOM);
            }

            @Override
            public void onFailed(String response) {
                // The view may already be destroyed when the callback arrives, since
                // MainContactFragment_ nulls contactListView in onDestroyView.
                if (contactListView != null) {
                    contactListView.onRefreshComplete();
                }
            }
        });
    }

    /*
    * 添加ListView头部  分组、企业联系人和个人联系人
    */
    protected void addListViewHeaders() {
        // 企业通讯录
        addEnterpriseContactsHeader();

        // 个人手机通讯录
        if (getContactsActivity().isNeedShowLocalContacts()) {
            addPhoneContactsHeader();
        }

        // 群组
        if (getContactsActivity().isNeedShowGroupContacts()) {
            addGroupHeader();
        }

        // Headers show in the order added: enterprise first, then the optional phone and group
        // entries, this splitter row, and the optional custom-group header just above the custom
        // groups.
        addHeaderSpliteView();


        if (getContactsActivity().isNeedShowCustomContacts()) {
            addCustomContactsHeader();
        }

    }

    private void addCustomContactsHeader() {
        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // the edit button opens the custom group manager under REQUEST_CODE_MANAGE_CUSTOM.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.contact_custom_header_row, contactListView.getRefreshableView(), false);
        headerView.findViewById(R.id.custom_modify_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CustomContactsGroupActivity_.class), REQUEST_CODE_MANAGE_CUSTOM);
            }
        });
        contactListView.getRefreshableView().addHeaderView(headerView);
    }

    /*
    * 添加公司通讯录item
    * */
    protected void addEnterpriseContactsHeader() {
        View headerView = getHeaderView();
        // getHeaderView stores the name TextView in the row's tag, which saves a second lookup
        // here.
        TextView headerNameTv = (TextView) headerView.getTag();
        headerNameTv.setText(R.string.contact_company);
        ImageView imgIv = (ImageView) headerView.findViewById(R.id.contact_header_image_iv);
        imgIv.setImageResource(R.drawable.con_ico_enterprise);
        //设置点击动作
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContactsActivity().showEnterpriseContactsFragment();
            }
        });
        contactListView.getRefreshableView().addHeaderView(headerView);
    }

    private void addGroupHeader() {
        View headerView = getHeaderView();
        TextView headerNameTv = (TextView) headerView.getTag();
        headerNameTv.setText(R.string.contact_group);
        ImageView imgIv = (ImageView) headerView.findViewById(R.id.contact_header_image_iv);
        imgIv.setImageResource(R.drawable.con_ico_group);
        contactListView.getRefreshableView().addHeaderView(headerView);
        //设置点击动作
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageGroupActivity_.class);
                // onActivityResult reads a returned group only when this action is select, so with
                // the base value view any group result is ignored.
                intent.setAction(getGroupAction());
                startActivityForResult(intent, REQUEST_CODE_OPEN_GROUP);
            }
        });
    }

    protected String getGroupAction(){
        return "view";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GROUP:
                if ("select".equals(getGroupAction()) && data != null) {
                    // The group passed back under select.group.info is null if the extra is
                    // missing, and is forwarded as is.
                    GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("select.group.info");
                    getContactsActivity().onSelectOneGroup(groupInfo);
                }
                break;

            case REQUEST_CODE_MANAGE_CUSTOM:
                // The custom groups may have changed in the manage screen, so the cache rebuild
                // starts the same way as after a successful update.
                ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_CUSTOM);
                break;

            default:
                break;
        }
    }

    /*
   * 添加个人联系人item
   * */
    protected void addPhoneContactsHeader() {
        View headerView = getHeaderView();
        TextView headerNameTv = (TextView) headerView.getTag();
        headerNameTv.setText(R.string.contact_type_psersonal);
        ImageView imgIv = (ImageView) headerView.findViewById(R.id.contact_header_image_iv);
        imgIv.setImageResource(R.drawable.con_ico_phone);
        //设置点击动作
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContactsActivity().showLocalContactsFragment();
            }
        });
        contactListView.getRefreshableView().addHeaderView(headerView);
    }

    private View getHeaderView() {
        // Each call inflates a fresh row, so every header is a separate view with its own click
        // listener.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.contact_header_row, contactListView.getRefreshableView(), false);
        TextView headerNameTv = (TextView) headerView.findViewById(R.id.contact_header_row_name_tv);
        headerView.setTag(headerNameTv);
        return headerView;
    }

    protected void addHeaderSpliteView() {
        View splite = getActivity().getLayoutInflater().inflate(R.layout.contact_splite_row, contactListView.getRefreshableView(), false);
        contactListView.getRefreshableView().addHeaderView(splite);
    }

    @Override
    public void notifyList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void notifyListForDataChange() {
        if (mAdapter != null && contactListView != null) {
            CustomNode customRootNode = getCustomRootNode();
            // With no custom data yet, the adapter, spinner and empty-state header stay as they
            // were.
            if (customRootNode == null) {
                return;
            }
            mAdapter.setNodes(customRootNode);
            mAdapter.notifyDataSetChanged();
            contactListView.onRefreshComplete();
            if (contactListView != null) {
                // Removing first keeps the empty-state header from being added twice. It is
                // re-added only when the root has null or zero children, for example after the
                // last custom group is gone.
                contactListView.getRefreshableView().removeHeaderView(noFavoriteView);
                if (customRootNode.getChildren() == null || customRootNode.getChildren().size() == 0) {
                    contactListView.getRefreshableView().addHeaderView(noFavoriteView);
                }
            }
        }
    }
}
