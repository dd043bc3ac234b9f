/*
 * Lets the user choose which members of a group are admins and saves that choice on the server.
 * initViews reads the GroupInfo passed under "ext_group_info" and finishes at once if it is
 * absent; otherwise it sets up the toolbar and lists the group's members. Tapping a row toggles
 * that member in GroupAdminAdapter's selection. Save checks the selection size and posts the ids.
 * On success it rewrites every member's admin flag, returns the updated GroupInfo as the result,
 * and closes.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupAdminAdapter;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_room_admin)
public class MessageGroupAdminActivity extends BaseActivity {

  @NonNull
  private GroupInfo groupInfo;
  private GroupAdminAdapter mAdapter;
  @ViewById(R.id.room_user_admin_list)
  ListView memberListView;
  
  @AfterViews
  void initViews() {
    // The caller must put a Serializable GroupInfo under this key; without it the activity
    // finishes before mAdapter is ever created.
    groupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
    if (groupInfo == null) {
      finish();
      return;
    }
    initToolBar();
    initList();
  }

  private void initToolBar() {
    setToolbarTitle(R.string.message_group_admin_title);
    showToolbarRightBtn(R.string.btn_save, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // initViews builds the list right after the toolbar, so mAdapter is already set by the
        // time this button can be tapped.
        Set<String> selects = mAdapter.getSelects();
        attampAddAdmin(selects);
      }
    });
  }

  private void attampAddAdmin(Set<String> selects) {
    // Only 1 to 4 selected ids are sent. An empty set shows one warning, and a set of 5 or more
    // shows another; in both cases no request is made.
    if (selects.isEmpty()) {
      ToastUtils.sendWarningVToast(R.string.message_group_need_admin);
    } else if (selects.size() > 4) {
      ToastUtils.sendWarningVToast(R.string.message_group_admin_more_than5);
    } else {
      addGroupAdmin(selects);
    }
  }

  private void initList() {
    mAdapter = new GroupAdminAdapter(this, groupInfo.getMembers());
    memberListView.setAdapter(mAdapter);
    memberListView.setOnItemClickListener(onItemClickListener );
  }

  @Override
  protected boolean showToolBar() {
    return true;
  }
  
  private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The list has no header, so position indexes straight into groupInfo.getMembers(), the same
      // list the adapter was built from.
      Member item = groupInfo.getMembers().get(position);
      String userId = item.getUserId();
      // Taps on the current user's own row are ignored, so that member's selection stays as the
      // adapter first set it.
      if (!PrefName.getCurrUserId().equals(userId)) {
        mAdapter.changeSelectMember(userId);
      }
    }
  };
  
  protected void setResultOk() {
    Intent data = new Intent();
    data.putExtra("ext_group_info", groupInfo);
    setResult(RESULT_OK, data);
  }
  
  private void addGroupAdmin(final Set<String> selects) {
    // Builds a comma-separated id list by prefixing each id with a comma and cutting the first
    // one. For example, {"a","b"} becomes ",a,b" and then "a,b". The set's iteration order decides
    // the order, and substring(1) cannot fail because empty sets are rejected earlier.
    StringBuffer sb = new StringBuffer();
    for (String s : selects) {
      sb.append(",");
      sb.append(s);
    }

    showProgBar(getString(R.string.message_group_pro));
    ReverseRegisterNetworkHelper nethelper = new ReverseRegisterNetworkHelper();
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupInfo.getId());
    params.put("userId", sb.substring(1));
    nethelper.setRequestListener(new RequestListener<JSONObject>() {

      @Override
      public void success(JSONObject result) {
        hideProgBar();
        // The local GroupInfo is changed only after the server accepts, so a failed request leaves
        // every admin flag as it was.
        setAdminToGroupInfo(selects);
        setResultOk();
        finish();
      }

      @Override
      public void onError(String status, String error) {
        hideProgBar();
        ToastUtils.sendErrorVToast(error);
      }
    });
    nethelper.sendPostRequest(PrefName.getServerUrl() + "/vclient/group/updateGroupAdmin", params, this);

  }
  
  /**
   * Each member is set to 1 or 0, so the selection replaces the previous admin list instead of
   * adding to it.
   */
  private void setAdminToGroupInfo(Set<String> selects) {
    for (Member m : groupInfo.getMembers()) {
      m.setIsAdmin(selects.contains(m.getUserId()) ? 1 : 0);
    }
  }
  
}
